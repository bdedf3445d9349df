/*
 * Builds app folders under a storage root and measures or deletes files and folders. The root is
 * the external storage path plus the FILEDIR manifest value when external storage is mounted,
 * otherwise the app cache directory. Each getXxxDir appends a fixed subfolder and creates it on
 * the way, except getImgCacheDir. fileDir is read once when the class loads, so
 * Application.getInstance must already return a usable context by the first use.
 */
package com.vallarex.framework.util;

import android.content.Context;
import android.os.Environment;

import com.vallarex.general.Application;

import java.io.File;
import java.io.FileInputStream;

/***
 * 存储器工具类.
 */
public class StorageUtil {


    //判断系统根据的地址
    private static String fileDir = DeviceInfo.getMetaData(Application.getInstance(), "FILEDIR").toString();


    public static long getFileSize(File file){
        long size=0;
        try {
            FileInputStream fis=null;
            if(file.exists()) {
                fis = new FileInputStream(file);
                // Size comes from available() on a freshly opened stream; a missing file or any
                // exception gives 0.
                size=fis.available();
                fis.close();
            }
        }catch (Exception e) {
            Logger.error(" get file size errors ");
        }
        return size;
    }

    public static void createCacheDirs(Context context){
        // makeDirs acts only when a path is missing, so calling it again on folders these getters
        // just created does nothing; imgCache is not created here.
        makeDirs(getPlayVideoCacheDir(context));
        makeDirs(getImagesDir(context));
        makeDirs(getDownloadDir(context));
        makeDirs(getVersionDir(context));
        makeDirs(getInitImgDir(context));
        makeDirs(getDownloadImgDir(context));
    }

    /**
     * 创建文件夹
     * @param dirPath
     */
    public static void makeDirs(String dirPath){
        File filePath = new File(dirPath);
        if (!filePath.exists()){
            // mkdirs also creates missing parents; its result is ignored, so a failed creation is
            // not reported.
            filePath.mkdirs();
        }
    }


    public static String getImagesDir(Context mContext){
        String storageRoot = getStorageRoot(mContext);
        // With an external root of /sdcard and FILEDIR /demo this yields /sdcard/demo/images/; no
        // separator is added before FILEDIR, so that value must carry its own leading slash.
        String  imgCacheDir = storageRoot + "/images/";
        makeDirs(imgCacheDir);
        return imgCacheDir ;
    }


    /**
     * 删除单个文件
     * @param filePath    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath){
        boolean flag = false;
        File file = new File(filePath);
        // A directory or a missing path returns false; only a regular file is deleted.
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    public static String getPlayVideoCacheDir(Context mContext){
        String storageRoot = getStorageRoot(mContext);
        String  playVideoCacheDir = storageRoot + "/playVideoCahce/";
        makeDirs(playVideoCacheDir);
        return playVideoCacheDir ;
    }

    public static boolean deleteDir(String filePath){
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Starting at true lets an empty directory go straight to deleting itself; the first child
        // that fails stops the loop, leaving later children and this directory in place.
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                //删除子目录
                flag = deleteDir(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }


    public static long getDirSize(String dirPath){
        File file = new File(dirPath);
        long dirSize=0;
        try {
            // Recurses into subfolders and adds getFileSize for files; a path that is neither
            // gives 0, and an exception returns the total counted so far.
            if(file.isDirectory()) {
                File[] children=file.listFiles();
                for (int i=0; i< children.length;i++) {
                    if(children[i].isDirectory())
                        dirSize+=getDirSize(children[i].getAbsolutePath());
                    else
                        dirSize+=getFileSize(children[i]);
                }
            }else if(file.isFile()){
                dirSize+=getFileSize(file);
            }

        }catch (Exception e) {
            Logger.error(" get dir size errors ");
        }
        return dirSize;
    }

    public static String getDownloadDir(Context mContext){
        String storageRoot = getStorageRoot(mContext);
        String  downloadDir = storageRoot + "/download/";
        makeDirs(downloadDir);
        return downloadDir ;
    }

    public static String getDownloadImgDir(Context mContext){
        String storageRoot = getStorageRoot(mContext);
        String  downloadImgDir = storageRoot + "/downloadImg/";
        makeDirs(downloadImgDir);
        return downloadImgDir ;
    }

    public static String getVersionDir(Context mContext) {
        String storageRoot = getStorageRoot(mContext);
        String versionDir = storageRoot + "/version/";
        makeDirs(versionDir);
        return versionDir ;
    }

    public static String getInitImgDir(Context mContext) {
        String storageRoot = getStorageRoot(mContext);
        String initImgDir = storageRoot + "/initImg/";
        makeDirs(initImgDir);
        return initImgDir ;
    }

    public static String getImgCacheDir(Context mContext) {
        String storageRoot = getStorageRoot(mContext);
        // Unlike the other folder getters this one does not call makeDirs, so the folder may not
        // exist yet.
        return storageRoot + "/imgCache/";
    }

    /**
     * 获取系统最后的打印日志Path.
     * @param mContext
     * @return
     */
    public static String getLogDir(Context mContext) {
        String storageRoot = getStorageRoot(mContext);
        String logDir = storageRoot + "/log/";
        makeDirs(logDir);
        return logDir ;
    }

    /**
     * 获取存储根目录.
     * @param mContext
     * @return
     */
    public static String getRootDir(Context mContext) {
        // Same path as getStorageRoot; no folder is created.
        return getStorageRoot(mContext);
    }

    /**
     * 获取系统的Root目录.
     * @param mContext
     * @return
     */
    public static String getStorageRoot(Context mContext) {
        // 优先获取SD卡的存储目录
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                ? Environment.getExternalStorageDirectory().getPath() + fileDir
                : mContext.getCacheDir().getPath();
    }
}
