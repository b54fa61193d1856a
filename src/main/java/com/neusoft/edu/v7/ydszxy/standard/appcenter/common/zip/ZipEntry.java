/*
 * Subclass of java.util.zip.ZipEntry; ZipFile.getEntries builds one from each underlying entry
 * through the copy constructor.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

/**
 * Zip文件中的一项（名称、是否目录、大小由java.util.zip.ZipEntry提供）
 */
public class ZipEntry extends java.util.zip.ZipEntry {

    public ZipEntry(String name) {
        super(name);
    }

    ZipEntry(java.util.zip.ZipEntry entry) {
        super(entry);
    }
}
