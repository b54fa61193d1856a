/*
 * Builds zip archives from a file, a directory tree or a list of files, and reads archives back by
 * extracting every entry, extracting one named entry, or summing uncompressed sizes. The public
 * zip overloads open a ZipOutputStream and pass it to the two private recursive zip methods, which
 * write one entry per file or directory, named relative to the root. Both extracting methods pass
 * every entry name through entryFile before creating anything. An entry that resolves outside the
 * target directory stops extraction with an IOException. Archives opened here read entry names as
 * GBK.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

/**
 * Zip解压类
 */
public class CZipUtil {

  /**
   * DESCRIPTION:zip文件
   * @param zipFileName String:zip文件名
   * @param inputFile File:要zip的内容
   * @throws Exception
   * @return void
   */
  public static void zip(String zipFileName, File inputFile) throws Exception {
    // The archive is written straight to the named path, and an existing file there is replaced.
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
    try {
      zip(out, inputFile, "");
      // Closes the last entry written by the recursion before the archive is finished.
      out.closeEntry();
    } finally {
      // Because close is in finally, it still runs when reading an input file throws.
      out.close();
    }
  }
  
  /**
   * DESCRIPTION:zip文件
   * @param zipFileName String:zip文件名
   * @param inputFileList List:要zip的内容列表
   * @throws Exception
   * @return void
   */
  public static void zip(String zipFileName, List inputFileList) throws Exception {
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
    try {
      // An empty base puts every listed file at the archive root under its plain name.
      zip(out, inputFileList, "");
      out.closeEntry();
    } finally {
      out.close();
    }
  }
  
  /**
   * DESCRIPTION:zip文件
   * @param os OutputStream:要压缩的输出流
   * @param inputFile File:要zip的内容
   * @throws Exception
   * @return void
   */
  public static void zip(OutputStream os, File inputFile) throws Exception {
    ZipOutputStream out = new ZipOutputStream(os);
    zip(out, inputFile, "");
    out.closeEntry();
    out.close();
  }
  
  /**
   * DESCRIPTION:zip文件
   * @param os OutputStream:要压缩的输出流
   * @param inputFileList List:要zip的内容列表
   * @throws Exception
   * @return void
   */
  public static void zip(OutputStream os, List inputFileList) throws Exception {
    ZipOutputStream out = new ZipOutputStream(os);
    zip(out, inputFileList, "");
    out.closeEntry();
    out.close();
  }

  /**
   * Writes a directory entry named base plus "/", which is just "/" when base is empty, then each
   * list element under that base. An element that is not a File fails the cast with
   * ClassCastException.
   */
  private static void zip(ZipOutputStream out, List f, String base) throws Exception {
    out.putNextEntry(new ZipEntry(base + "/"));
    base = base.length() == 0 ? "" : base + "/";
    for (int i = 0; i < f.size(); i++) {
      zip(out, (File)f.get(i), base + ((File)f.get(i)).getName());
    }
  }
  
  /**
   * Recurses depth first. For a directory d holding a.txt and a subfolder s with b.txt, the root
   * call with base "" writes "/", then "a.txt", then "s/", then "s/b.txt".
   */
  private static void zip(ZipOutputStream out, File f, String base) throws Exception {
    if (f.isDirectory()) {
      File[] fl = f.listFiles();
      out.putNextEntry(new ZipEntry(base + "/"));
      // An empty base stays empty, so the top-level directory's children get bare names with no
      // leading slash.
      base = base.length() == 0 ? "" : base + "/";
      for (int i = 0; i < fl.length; i++) {
        zip(out, fl[i], base + fl[i].getName());
      }
    }
    else {
      // At the top level base is empty, so a single zipped file is stored under its own name.
      // Deeper calls pass the full relative path instead.
      out.putNextEntry(new ZipEntry(base.length() == 0 ? f.getName() : base));
      FileInputStream in = new FileInputStream(f);
      try {
        int readLen = 0;
        byte[] buf = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1, and readLen limits each write to the
        // bytes actually read.
        while ((readLen = in.read(buf, 0, 1024)) != -1) {
          out.write(buf, 0, readLen);
        }
      } finally {
        in.close();
      }
    }
  }

  /**
   * Opens the archive with GBK names and returns the summed uncompressed size. Any failure is
   * printed and 0 is returned, the same value as an archive with no file entries.
   */
  public static long getUnZipSize(File inputFileStream) {
    long unzipSize = 0;
    try {
      ZipFile zipFile = new ZipFile(inputFileStream, "GBK");
      unzipSize = getUncompressedSize(zipFile);
      zipFile.close();
    } catch (Exception te) {
      te.printStackTrace();
    }
    return unzipSize;
  }

  /**
   * DESCRIPTION:解缩压
   * @throws IOException
   * @return void
   */
  public static void UnZip(File inputFileStream, String outputDirectory)
      throws IOException {
    // A null file, or a null or empty directory, returns quietly without touching the disk.
    if (inputFileStream == null || outputDirectory == null || "".equals(outputDirectory)){
      return;
    }
    // The trailing slash matters because entryFile builds each path by plain string concatenation
    // of the directory and the entry name.
    if (!outputDirectory.endsWith("/")) {
      outputDirectory += "/";
    }
    File fOutputDir = new File(outputDirectory);
    if(!fOutputDir.exists()){
      fOutputDir.mkdir();
    }
    ZipFile zipFile = null;
    InputStream in = null;
    FileOutputStream out = null;
    try {
      zipFile = new ZipFile(inputFileStream, "GBK");
      Enumeration e = zipFile.getEntries();
      ZipEntry z;
      byte buffer[] = new byte[1024];
      while (e.hasMoreElements()) {
        z = (ZipEntry) e.nextElement();
        String name = z.getName();
        // Each entry is checked before anything is written for it. An escaping name aborts the
        // call, and the entries before it stay extracted.
        File f = entryFile(outputDirectory, name);
        if (z.isDirectory()) {
          f.mkdirs();
        }
        else {
          // Parent directories are created here because a file entry may come before its directory
          // entry, or without one.
          File f1 = f.getParentFile();
          if(f1!=null && f1.exists() == false){
            f1.mkdirs();
          }
          in = zipFile.getInputStream(z);
          out = new FileOutputStream(f);
          int readLen = 0;
          while ((readLen = in.read(buffer, 0, 1024)) != -1) {
            out.write(buffer, 0, readLen);
          }
          out.close();
          // Setting the streams to null after closing stops the finally block from closing them
          // again.
          out = null;
          in.close();
          in = null;
        }
      }
    }
    finally {
      // Close failures are caught one by one, so a failing close on out still lets in and zipFile
      // be closed.
      if(out != null){
        try {
          out.close();
        }
        catch (Exception e) {
        }
      }
      if(in != null){
        try {
          in.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (zipFile != null) {
        try {
          zipFile.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Compares canonical paths, so "..", "." and links are resolved first. With outputDirectory
   * "/data/out/", the name "a/b.txt" gives "/data/out/a/b.txt" and passes, while "../x" gives
   * "/data/x", which neither equals "/data/out" nor starts with the prefix "/data/out/" and
   * throws.
   */
  private static File entryFile(String outputDirectory, String name) throws IOException {
    String dirPath = new File(outputDirectory).getCanonicalPath();
    File f = new File(outputDirectory + name);
    String filePath = f.getCanonicalPath();
    String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    if (!filePath.equals(dirPath) && !filePath.startsWith(prefix)) {
      throw new IOException("Zip entry is outside of the target directory: " + name);
    }
    return f;
  }

  /**
   * DESCRIPTION:判断压缩包中是否包括指定的文件
   * @param zipFile ZipFile
   * @param fileName String
   * @throws IOException
   * @return boolean
   */
  public static boolean hasIcon(ZipFile zipFile, String fileName)
      throws IOException {
    // Scans the entries in order and stops at the first non-directory entry whose name exactly
    // equals fileName. fileName must not be null when the archive has file entries.
    Enumeration e = zipFile.getEntries();
    boolean hasCorrectIcon = false;
    ZipEntry z;
    while (e.hasMoreElements()) {
      z = (ZipEntry) e.nextElement();
      if (z.isDirectory() == false) {
        if(fileName.equals(z.getName())){
          hasCorrectIcon = true;
          break;
        }
      }
    }
    return hasCorrectIcon;
  }

  /**
   * DESCRIPTION:解缩压
   * @param zipFile 压缩文件
   * @param outputDirectory 解压的目标目录
   * @throws Exception
   * @return String
   */
  public static String UnZip(ZipFile zipFile,String outputDirectory,String fileName,long totalSize) throws Exception {
    // Writes only the entry whose name equals fileName, placing it inside outputDirectory, and
    // returns its path. It returns null when no file entry matches. The caller owns zipFile and
    // must close it.
    String configFilePath = null;
    try {
      long size = 0;
      Enumeration e = zipFile.getEntries();
      ZipEntry z;
      
      if(outputDirectory.endsWith("/") == false){
        outputDirectory  += "/";
      }
      File fOutputDir = new File(outputDirectory);
      if(!fOutputDir.exists()){
        fOutputDir.mkdir();
      }
      while (e.hasMoreElements()) {
        z = (ZipEntry) e.nextElement();
        String name = z.getName();
        // entryFile runs for every entry, not just the wanted one, so any escaping name in the
        // archive fails the whole call.
        File f = entryFile(outputDirectory, name);
        if (!z.isDirectory()) {
          if(fileName.equals(z.getName())){
            InputStream in = zipFile.getInputStream(z);
            // Only outputDirectory itself is created here, so the wanted entry's own parent
            // folders must already exist.
            FileOutputStream out = new FileOutputStream(f);
            try {
              int readLen = 0;
              byte buf[] = new byte[1024];
              while ((readLen = in.read(buf, 0, 1024)) != -1) {
                out.write(buf, 0, readLen);
              }
            } finally {
              out.close();
              in.close();
            }
            configFilePath = f.getPath();
          } else {
            if (!z.isDirectory()) {
              size += z.getSize();
            }
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      // The stack trace is printed, then the same exception is rethrown to the caller.
      throw e;
    }
    return configFilePath;
  }
  
  /**
   * DESCRIPTION:计算压缩包中所有文件解压后的总大小
   * @param zipFile
   * @return long
   */
  public static long getUncompressedSize(ZipFile zipFile) {
    // Adds getSize of each non-directory entry. Any exception while reading entries is printed and
    // makes the result 0.
    try {
      Enumeration e = zipFile.getEntries();
      ZipEntry z;
      long size = 0;
      while (e.hasMoreElements()) {
        z = (ZipEntry) e.nextElement();
        if (z.isDirectory() == false) {
          if (z.isDirectory()) {
            continue;
          }
          size += z.getSize();
        }
      }
      return size;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }
}
