package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

import java.util.zip.ZipException;

/**
 * An extra field that can parse the contents of the zip archive's
 * central directory entry.
 */
public interface CentralDirectoryParsingZipExtraField 
    extends ZipExtraField {

    /**
     * A buffer of bytes representing the extra field in the zip
     * archive's central directory element.
     * @param buffer the buffer to read data from
     * @param offset offset into buffer to read data
     * @param length the length of data
     * @throws ZipException on error
     */
    void parseFromCentralDirectoryData(byte[] buffer, int offset, 
        int length) throws ZipException; 

}
