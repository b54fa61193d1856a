/*
 * Keeps one shared SQLiteOpenHelper for a local database with a LocalApp table and a
 * HuanxinUserInfo table, and stores, reads and updates avatar and nickname rows keyed by
 * ID_NUMBER. getInstance creates the helper once. It takes the schema version from an installed
 * package's versionCode when that package is found, and otherwise from the caller.
 * SQLiteOpenHelper compares that version with the stored one to choose between onCreate, onUpgrade
 * and onDowngrade. The save and lookup methods go through the static instance, so getInstance must
 * have been called before them.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.edu.api.user.HuanXinUserAvatarAndNick;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

/**
 * 作为应用程序中的私有成员存在，
 * 它负责创建数据库和维护数据库升级
 */
public class DatabaseHelper extends SQLiteOpenHelper{
    /**
     * Stays null until the first getInstance call, and is then reused for the life of the process.
     */
    private static DatabaseHelper instance = null;

    // 创建LocalApp表存储本地App
    private static String sqlLocalApp = "CREATE TABLE IF NOT EXISTS LocalApp ("
                                            +"ID INTEGER PRIMARY KEY, "
                                            +"strName VARCHAR, "
                                            +"strAppid VARCHAR,"
                                            +"strType INTEGER ,"
                                            +"strHtmlDownloadUrl VARCHAR,"
                                            +"strLogoUrl VARCHAR,"
                                            +"strContent VARCHAR, "
                                            +"strOwnerUserid VARCHAR,"
                                            +"strApkDownloadUrl VARCHAR,"
                                            +"strIpaDownloadUrl VARCHAR,"
                                            +"strLocalpath VARCHAR,"
                                            +"strVersion VARCHAR,"
                                            +"sort INTEGER,"
                                            +"strAuthority VARCHAR,"
                                            +"strSize VARCHAR,"
                                            +"strApkPackageName VARCHAR,"
                                            +"strReleaseTime VARCHAR,"
                                            +"strUploadTime VARCHAR,"
                                            +"strDownloadCount VARCHAR,"
                                            +"strUploadUserid VARCHAR,"
                                            +"strState VARCHAR,"
                                            +"strBeiyong1 VARCHAR,"
                                            +"strBeiyong2 VARCHAR,"
                                            +"strBeiyong3 VARCHAR,"
                                            +"strBeiyong4 VARCHAR"
                                        +");";
    
    // 创建 HuanxinUserInfo 表存储HuanxinUserInfo
    private static String sqlHuanxinUserInfo = "CREATE TABLE IF NOT EXISTS HuanxinUserInfo ("
                                            +"ID_NUMBER INTEGER PRIMARY KEY, "
                                            +"AVATAR_S_ID VARCHAR, "
                                            +"USER_ID VARCHAR,"
                                            +"USER_NAME VARCHAR,"
                                            +"strBeiyong2 VARCHAR,"
                                            +"strBeiyong3 VARCHAR,"
                                            +"strBeiyong4 VARCHAR"
                                            +");";

    /**
     * Private, so new helpers come only through getInstance.
     */
    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
          super(context, name, factory, version);
    }


    public static DatabaseHelper getInstance(Context context,
            String name, SQLiteDatabase.CursorFactory factory, int version){
        // Later calls return the existing helper and ignore every argument, including a different
        // name or version.
        if(instance == null){

            PackageInfo info = null;
            try {
                info = context.getApplicationContext()
                        .getPackageManager()
                        .getPackageInfo("com.neusoft.edu.v6.ydszxy.shanghaijiaoweitest.appcenter", 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Thrown when that package is not installed. info then stays null and the caller's
                // version is used.
                e.printStackTrace();
            }
            if(info != null) {
                // Example: a stored version of 7 and a versionCode of 5 make SQLiteOpenHelper call
                // onDowngrade when the database is opened.
                instance = new DatabaseHelper(context, name, factory,info.versionCode);
            } else {
                instance = new DatabaseHelper(context, name, factory,version);
            }
        }
        return instance;
    }

    /**
     * Runs when the database file has no version yet. Both statements use IF NOT EXISTS, so
     * running them again after drapAll has no conflict.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        MyLogUtils.d("database", "onCreate Enter");

        db.execSQL(sqlLocalApp);
        db.execSQL(sqlHuanxinUserInfo);


    }

    /**
     * Only logs, so on an upgrade the existing tables and rows are kept unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MyLogUtils.d("database", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ".");

    }


    /**
     * Drops before creating, because with IF NOT EXISTS the old tables would otherwise stay in
     * place. All stored rows are lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        drapAll(db);
        onCreate(db);
    }

    /**
     * 数据库版本降级时将原有表进行删除 
     * @param db
     */
    private void drapAll(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS LocalApp");
        db.execSQL("DROP TABLE IF EXISTS HuanxinUserInfo");
    }





    /**
     * 关闭游标
     * @param oCursor
     */
    private static void closeCursor(Cursor oCursor)
    {
        // Exceptions from close are swallowed so that a finally block calling this cannot throw.
        if(oCursor!=null)
        {
            try
            {
                oCursor.close();
            }
            catch (Exception e)
            {
                //// do nothing
            }
        }
    }






    /**
     * 存储环信用户的用户信息 HuanXinUserAvatarAndNick
     * 
     * @param userinfo
     * @return 新插入记录的id，失败时为-1
     */
    public synchronized Integer saveHuanxinUserAvatarAndNick(HuanXinUserAvatarAndNick userinfo){
        // Uses the shared instance, so this throws NullPointerException if getInstance has not
        // run. The method synchronizes on this, which is the same object when the helper came from
        // getInstance.
        SQLiteDatabase db = instance.getWritableDatabase();
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("ID_NUMBER", userinfo.ID_NUMBER);
            values.put("USER_ID", userinfo.USER_ID);
            values.put("USER_NAME", userinfo.USER_NAME);
            values.put("AVATAR_S_ID", userinfo.AVATAR_S_ID);
            // ID_NUMBER is an INTEGER PRIMARY KEY, so a duplicate or non-integer value makes
            // insert return -1 instead of throwing.
            long row = db.insert("HuanxinUserInfo", null, values);

            // 获取刚刚添加的数据的id
            Cursor cursor = db.rawQuery("select last_insert_rowid() from HuanxinUserInfo",
                    null);
            // A failed insert keeps id at -1 even if the cursor has rows.
            if (row != -1 && cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;

    }

    /**
     * 获取HuanxinUserInfo 根据条件 用户条件 传进不同的 userid, 就会得到不同的环信用户所对应的 HuanxinUserInfo
     * 
     * @return
     */
    public HuanXinUserAvatarAndNick getHuanxinUserAvatarAndNickById(String userid) {
        
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            // The bound text is compared with an INTEGER-affinity column, and SQLite converts it
            // to a number first, so "42" matches the row 42.
            cursor = db.rawQuery("select * from HuanxinUserInfo where ID_NUMBER =?",
                    new String[] {userid});
            // ID_NUMBER is the primary key, so at most one row matches.
            if (cursor.moveToFirst()) {
                HuanXinUserAvatarAndNick huanxinUser = new HuanXinUserAvatarAndNick();
                
                huanxinUser.ID_NUMBER = cursor.getString((cursor.getColumnIndex("ID_NUMBER")));
                huanxinUser.USER_ID = cursor.getString((cursor.getColumnIndex("USER_ID")));
                huanxinUser.USER_NAME = cursor.getString((cursor.getColumnIndex("USER_NAME")));
                huanxinUser.AVATAR_S_ID = cursor.getString((cursor.getColumnIndex("AVATAR_S_ID")));
                // Returning inside try still runs finally, so the cursor is closed.
                return huanxinUser;
            }
        } catch (Exception e) {
            // Errors are printed and end in the same null result as a missing row.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        MyLogUtils.v("DatabaseHelper", "getHuanxinUserAvatarAndNickById Leave|");
        return null;
    }

    /**
     * 更新某一环信用户所对应的HuanxinUserInfo
     * 
     * @param huanxinUser
     */
    public void updateHuanxinUserAvatarAndNick(HuanXinUserAvatarAndNick huanxinUser) {
        // Uses this rather than instance. When no row has that ID_NUMBER, nothing changes and no
        // row is inserted.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("update HuanxinUserInfo set ID_NUMBER=?, USER_ID=?, USER_NAME=?, AVATAR_S_ID=? where ID_NUMBER=?",
                new Object[] { huanxinUser.ID_NUMBER, huanxinUser.USER_ID, huanxinUser.USER_NAME, huanxinUser.AVATAR_S_ID,
                huanxinUser.ID_NUMBER });

    }
}
