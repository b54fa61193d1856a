/*
 * Zip writer that encodes entry names in GBK, so its archives read back correctly with ZipFile
 * opened using "GBK".
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 以GBK编码写文件名的Zip输出流（与ZipFile(f, "GBK")读取相对应）
 */
public class ZipOutputStream extends java.util.zip.ZipOutputStream {

    public ZipOutputStream(OutputStream out) {
        super(out, Charset.forName("GBK"));
    }
}
