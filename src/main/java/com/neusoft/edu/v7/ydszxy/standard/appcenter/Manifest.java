/*
 * Holds the app's custom permission name as a string constant for code.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
  }
}
