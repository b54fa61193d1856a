/*
 * Provides zip helpers for extracting an archive into a directory, checking whether a file name
 * looks like a zip or gz archive, and inflating a base64 text payload. upZipFile walks the archive
 * entries in order and rejects any entry whose path contains a ".." segment before anything is
 * written for it. It then hands file entries to getRealFileName, which builds and creates parent
 * folders. decompress undoes a "ZIP:" wrapper by base64-decoding the body and running it through
 * an Inflater.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.util.Base64;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil
{

    private static final String TAG = "ZipUtil";

    private ZipUtil()
    {
    }

    /**
     * 实现对zip包文件的解压操作。
     * 
     * @param zipFile
     *            zip文件。
     * @param path
     *            文件存放路径
     * @return 是否解压成功。
     */
    public static boolean upZipFile(File zipFile, String path)
    {
        // Becomes true only after every entry has been processed; any IOException during
        // extraction leaves it false, and earlier entries stay on disk.
        boolean result = false;
        try
        {
            ZipFile zfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> zList = zfile.entries();
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements())
            {
                ze = zList.nextElement();
                if (!isEntryNameWithinBase(ze.getName()))
                {
                    zfile.close();
                    throw new IOException("Invalid zip entry name: "
                            + ze.getName());
                }
                if (ze.isDirectory())
                {
                    CPLog.d(TAG, "ze.getName() = " + ze.getName());
                    // The concatenated string is only logged; the directory itself is created with
                    // File(path, name).
                    String dirstr = path + ze.getName();
                    CPLog.d(TAG, "str = " + dirstr);
                    File f = new File(path, ze.getName());
                    // mkdir creates a single level; deeper missing parents for files are created
                    // later by getRealFileName.
                    f.mkdir();
                    continue;
                }
                CPLog.d(TAG, "ze.getName() = " + ze.getName());
                OutputStream os = new BufferedOutputStream(
                        new FileOutputStream(getRealFileName(path,
                                ze.getName())));
                InputStream is = new BufferedInputStream(
                        zfile.getInputStream(ze));
                int readLen = 0;
                while ((readLen = is.read(buf, 0, 1024)) != -1)
                {
                    os.write(buf, 0, readLen);
                }
                is.close();
                os.close();
            }
            zfile.close();
            result = true;
        }
        catch (UnsupportedEncodingException e)
        {
            CPLog.e(TAG, "ze.getName()", e);
        }
        catch (FileNotFoundException e)
        {
            CPLog.e(TAG, "ze.getName()", e);
        }
        catch (IOException e)
        {
            CPLog.e(TAG, "ze.getName()", e);
        }
        CPLog.d(TAG, "finished");
        return result;
    }

    /**
     * 给定根目录，返回一个相对路径所对应的 实际文件名.
     * 
     * @param baseDir
     *            指定根目录
     * @param absFileName
     *            相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public static File getRealFileName(String baseDir, String absFileName)
    {
        // Walks each segment except the last as a folder, e.g. base "/x" with "a/b/c.txt" creates
        // "/x/a/b" and returns "/x/a/b/c.txt"; a name without "/" maps straight under the base.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1)
        {
            for (int i = 0; i < dirs.length - 1; i++)
            {
                substr = dirs[i];
                ret = new File(ret, substr);
            }
            CPLog.d(TAG, "1ret = " + ret);
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
            CPLog.d(TAG, "2ret = " + ret);
        }
        else
            ret = new File(ret, absFileName);
        return ret;
    }

    private static boolean isEntryNameWithinBase(String name)
    {
        if (name == null)
        {
            return false;
        }
        // Both "/" and "\" are treated as separators, so "a\..\b" is rejected as well; a null name
        // is also rejected.
        for (String part : name.split("[/\\\\]"))
        {
            if ("..".equals(part))
            {
                return false;
            }
        }
        return true;
    }

    /** 判断是否是zip文件 */
    public static boolean isZipFile(String filePathName)
    {
        String fileName = new File(filePathName).getName();
        String zip = fileName;
        // The extension is taken only when the first dot is not at position 0. "a.tar.gz" yields
        // "gz" (true), ".zip" stays whole and is false, and a bare name "zip" is compared as is
        // and returns true.
        if (fileName.indexOf(".") > 0)
        {
            zip = zip.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        }
        if ("zip".equalsIgnoreCase(zip) || "gz".equalsIgnoreCase(zip))
        {
            return true;
        }
        return false;
    }

    /**
     * 压缩数据解析，base64
     * 
     * 格式：ZIP:"base64data"
     * 
     * @param base64data
     */
    public static String decompress(String base64data)
    {
        if (base64data == null || base64data.indexOf("ZIP:") < 0)
        {
            return base64data;
        }
        else
        {
            // Strips the five characters 'ZIP:"' and the closing quote, e.g. 'ZIP:"eJw="' leaves
            // "eJw="; the prefix is assumed to begin the string.
            String data = base64data.substring(5, base64data.length() - 1); // 去头去尾
            byte[] zipdata = SacaBase64.decode(data, Base64.NO_WRAP);
            // 解压数据
            Inflater decompresser = new Inflater();
            decompresser.reset();
            decompresser.setInput(zipdata);
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    zipdata.length);
            try
            {
                byte[] buf = new byte[1024];
                // Stops when the stream ends or when no bytes come out and more input is needed,
                // which signals a truncated payload; bytes inflated so far are kept.
                while (!decompresser.finished())
                {
                    int i = decompresser.inflate(buf);
                    if (i == 0 && decompresser.needsInput())
                    {
                        break; // 数据不完整
                    }
                    out.write(buf, 0, i);
                }
                zipdata = out.toByteArray();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            decompresser.end();
            // Bytes are turned into text with the platform default charset.
            return new String(zipdata);
        }
    }
}
