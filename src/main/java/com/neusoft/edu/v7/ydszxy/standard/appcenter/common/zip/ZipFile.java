/*
 * Opens a zip file whose entry names are decoded with a chosen charset, for example "GBK" to match
 * ZipOutputStream.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Enumeration;

/**
 * 按指定编码读取文件名的Zip文件
 */
public class ZipFile extends java.util.zip.ZipFile {

    public ZipFile(File f, String encoding) throws IOException {
        super(f, Charset.forName(encoding));
    }

    /**
     * 所有项，元素为ZipEntry
     */
    public Enumeration getEntries() {
        // Returns a raw Enumeration so callers can cast each element to this package's ZipEntry.
        // Each nextElement wraps a new copy, so callers never receive the underlying entry object.
        final Enumeration<? extends java.util.zip.ZipEntry> e = entries();
        return new Enumeration() {
            public boolean hasMoreElements() {
                return e.hasMoreElements();
            }

            public Object nextElement() {
                return new ZipEntry(e.nextElement());
            }
        };
    }
}
