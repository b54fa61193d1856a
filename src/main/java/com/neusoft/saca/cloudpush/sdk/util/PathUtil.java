/*
 * Builds and creates the on-disk locations used for pushed message content, all under a
 * "/neusoft/cloudpush/" tree on external storage or, when that is absent, the app's files
 * directory. The chosen storage root is cached in a static field on first use, and the per-type
 * path helpers resolve against that cached value. Per-type folders live under "data/<billno>/",
 * and individual files are named "<messageID>-<last url segment>". Web content is resolved to an
 * index.html inside the message's web folder. Calling initDirs or getSdkRootPath first with a
 * Context is what fills the storage cache from Context-aware logic.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;
import android.os.Environment;

import com.neusoft.saca.cloudpush.sdk.message.MessageType;

import java.io.File;
import java.io.FilenameFilter;

public class PathUtil
{
    private static final String audioPathName = "/audio/";
    private static final String filePathName = "/file/";
    private static final String imagePathName = "/image/";
    private static final String messagePathName = "/message/";
    private static final String videoPathName = "/video/";
    private static final String webPathName = "/web/";
    private static final String meetingPathName = "/meeting/";
    private static final String netdiskDownloadPathName = "/netdisk/";
    private static final String WEB_INDEX_FILE = "index.html";
    private static final String BASE_CLOUDPUSH_PATH = "/neusoft/cloudpush/";
    /**
     * Cached storage root, set once by getStorageDir or by the external-storage fallback in the
     * string helpers, and shared by every path method afterwards.
     */
    private static File storageDir = null;

    /**
     * Cached SDK directory; once non-empty it is returned without checking that the directory
     * still exists.
     */
    private static String sdkPathDir = "";

    /**
     * Creates the six per-type folders for this key plus the shared log folder, and fills the
     * storageDir cache as a side effect.
     */
    public static void initDirs(final String key, Context context)
    {
        initPath(MessageType.AUDIO, key, context);
        initPath(MessageType.IMAGE, key, context);
        initPath(MessageType.TXT, key, context);
        initPath(MessageType.VIDEO, key, context);
        initPath(MessageType.FILE, key, context);
        initPath(MessageType.WEBLINK, key, context);
        // log文件路径
        File logPath = new File(getStorageDir(context), BASE_CLOUDPUSH_PATH
                + "log/");

        if (!logPath.exists())
        {
            logPath.mkdirs();
        }
    }

    /**
     * 获得SDK 根目录
     */
    public static String getSdkRootPath(Context context)
    {
        if (!StringUtil.isEmpty(sdkPathDir))
        {
            return sdkPathDir;
        }
        // SDK文件路径
        File file = new File(getStorageDir(context), BASE_CLOUDPUSH_PATH
                + "sdk/");
        if (!file.exists())
        {
            file.mkdirs();
        }
        sdkPathDir = file.getAbsolutePath();
        // Appends "/" whenever the absolute path is longer than one character, so callers can
        // concatenate a file name directly onto the result.
        if (sdkPathDir.lastIndexOf("/") < sdkPathDir.length()
                && sdkPathDir.length() > 1) { // 表明最后没有一个/或者不是根路径"/"
            sdkPathDir += "/";
        }
        return sdkPathDir;
    }

    /**
     * These per-type getters have no Context and use the cached storageDir as it stands, so they
     * rely on an earlier call having chosen the root.
     */
    public static File getImagePath(String billno)
    {
        String path = getLocalPathFile(MessageType.IMAGE, billno);
        File imagepath = new File(storageDir, path);
        return imagepath;
    }

    public static File getAudioPath(String billno)
    {
        String path = getLocalPathFile(MessageType.AUDIO, billno);
        File audiopath = new File(storageDir, path);
        return audiopath;
    }

    public static File getFilePath(String billno)
    {
        String path = getLocalPathFile(MessageType.FILE, billno);
        File filepath = new File(storageDir, path);
        return filepath;
    }

    public static File getVideoPath(String billno)
    {
        String path = getLocalPathFile(MessageType.VIDEO, billno);
        File videopath = new File(storageDir, path);
        return videopath;
    }

    public static File getMessagePath(String billno)
    {
        String path = getLocalPathFile(MessageType.TXT, billno);
        File filepath = new File(storageDir, path);
        return filepath;
    }

    public File getWebPath(String billno)
    {
        String path = getLocalPathFile(MessageType.WEBLINK, billno);
        File webpath = new File(storageDir, path);
        return webpath;
    }

    private static File getStorageDir(Context context)
    {
        if (storageDir == null)
        {
            // The root is decided only once; later calls return the cached value even if storage
            // availability changes.
            File baseEx = Environment.getExternalStorageDirectory();
            if (baseEx.exists())
            {
                storageDir = baseEx; // sdcard路径
            }
            else
            {
                // sdcard 不存在,获取文件存储路径
                storageDir = context.getFilesDir();
            }
        }
        return storageDir;
    }

    private static File initPath(MessageType filetype, String key,
            Context context)
    {
        String path = getLocalPathFile(filetype, key);
        File pathdir = new File(getStorageDir(context), path);
        if (!pathdir.exists())
        {
            pathdir.mkdirs();
        }
        return pathdir;
    }

    public static File getTempPath(File oldpath)
    {
        File newpath = new File(oldpath.getAbsoluteFile() + ".tmp");
        return newpath;
    }

    /**
     * Maps a message type to its folder under the bill's data directory, e.g. IMAGE with billno
     * "42" gives "/neusoft/cloudpush/data/42/image/". Text-like types share the message folder,
     * and any unlisted type also keeps it through the initial value.
     */
    private static String getLocalPathFile(MessageType filetype, String billno)
    {
        String path = messagePathName;
        switch (filetype)
        {
        case NOTIFICATION:
        case COMMAND:
        case CONFIRM:
        case USERDEF:
        case LOCATION:
        case TXT:
            path = messagePathName;
            break;
        case WEBLINK:
            path = webPathName;
            break;
        case IMAGE:
            path = imagePathName;
            break;
        case AUDIO:
            path = audioPathName;
            break;
        case VIDEO:
            path = videoPathName;
            break;
        case FILE:
            path = filePathName;
            break;
        default:
            break;
        }
        path = BASE_CLOUDPUSH_PATH + "data/" + billno + path;
        return path;
    }

    public static String getLocalPathFile(MessageType filetype, String billno,
            long messageID, String url)
    {
        String path = getLocalPathFile(filetype, billno);

        if (url.contains("/"))
        {
            path += String.valueOf(messageID) + "-"
                    + url.substring(url.lastIndexOf("/") + 1);
        }
        else
        {
            path += String.valueOf(messageID) + "-" + url;
        }
        // Without a Context the fallback is always external storage; once set here, the value is
        // kept for all later calls.
        if (storageDir == null)
        {
            storageDir = Environment.getExternalStorageDirectory();
        }
        return new File(storageDir, path).getAbsolutePath();
    }

    public static String getLocalPathFileWeb(String billno, long messageID)
    {
        // 获取web根目录路径
        String rootPath = getLocalPathFile(MessageType.WEBLINK, billno);
        // Each message gets its own web folder named by its id, e.g. ".../data/42/web/7".
        rootPath += String.valueOf(messageID);
        // 获取本地文件目录
        if (storageDir == null)
        {
            storageDir = Environment.getExternalStorageDirectory();
        }
        File webpath = new File(storageDir, rootPath);
        return getWebIndexFile(webpath.getAbsolutePath());
    }

    /**
     * 获取web根路径下的index准确路径:保证实体的地址正确有效
     * 
     * @param webRoot
     */
    public static String getWebIndexFile(String webRoot)
    {
        File root = new File(webRoot);
        // Resolution order: root/index.html, then index.html inside the first immediate
        // subdirectory that has one, otherwise this default path even when it does not exist.
        File index = new File(root, "/" + WEB_INDEX_FILE); // 默认合理位置
        if (root.exists())
        {
            if (index.exists())
            {
                return index.getAbsolutePath();
            }
            else
            {
                File[] files = root.listFiles();
                for (File f : files)
                { // 遍历文件
                    if (f.isDirectory())
                    { // 子目录
                        // IndexFilter is an inner class, so an enclosing PathUtil instance is
                        // created just to construct it.
                        File[] indexs = f.listFiles(new PathUtil().new IndexFilter());
                        if (indexs.length > 0)
                        {
                            return indexs[0].getAbsolutePath();
                        }
                    }
                }
            }
        }
        return index.getAbsolutePath();
    }

    /**
     * 视频缩略图存储路径
     */
    public static String getLocalPathFileVideoThn(String billno, long messageID)
    {
        // 使用png格式
        String path = getLocalPathFile(MessageType.VIDEO, billno);
        // The thumbnail sits beside the video files as "<messageID>.png", e.g.
        // ".../data/42/video/7.png".
        path += String.valueOf(messageID) + ".png";
        if (storageDir == null)
        {
            storageDir = Environment.getExternalStorageDirectory();
        }
        return new File(storageDir, path).getAbsolutePath();
    }

    class IndexFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            return WEB_INDEX_FILE.equals(filename);
        }
    }
}
