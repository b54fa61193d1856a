package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

/**
 * An extra field of a zip archive entry.
 */
public interface ZipExtraField {
}
