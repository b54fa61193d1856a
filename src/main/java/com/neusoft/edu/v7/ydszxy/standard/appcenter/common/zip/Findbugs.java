package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

/* 解决FindBugs DM_DEFAULT_ENCODING 中的问题 这里直接指定字符编码。
*/
public class  Findbugs
{
  /**
   * Named charset so byte and string conversions never depend on the platform default.
   */
  public static final String CHARSET_UTF_8 = "UTF-8";
}
