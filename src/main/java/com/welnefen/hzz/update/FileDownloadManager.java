/*
 * Downloads an APK through the system DownloadManager and later installs it. startDownload
 * enqueues the request and returns an ID, checkDownLoading polls that ID for a coarse status, and
 * doInstallApk looks up the finished file by the same ID and opens the package installer. The
 * download ID is the only state linking the three calls, so the caller must keep it between them.
 */
package com.welnefen.hzz.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URI;

/**
 * 文件下载管理器
 */
public class FileDownloadManager {
    private Context context;
    /**
     * Service handle fetched once in the constructor; startDownload and doInstallApk both use it.
     */
    private DownloadManager dm;

    public FileDownloadManager(Context context) {
        this.context = context;
        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 开始下载
     * @return 返回下载的ID
     */
    public long startDownload(String url,String name,String describe){
        long downId;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 在通知栏中显示
        //保存到外部存储目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"hzt.apk");
        request.setTitle(name);
        request.setDescription(describe);
        request.setMimeType("application/vnd.android.package-archive");
        // The destination name is fixed, so every download lands in the public Downloads folder
        // under the same file name. The returned ID is what the later status and install queries
        // filter on.
        downId = dm.enqueue(request);
        return downId;
    }

    /**
     * 检测下载状态
     * @return 0下载中 1下载完成 2下载失败
     */
    public int checkDownLoading(long downID){
        DownloadManager.Query query = null;
        Cursor cursor = null;
        DownloadManager dManager = (DownloadManager) context.getSystemService(
                context.DOWNLOAD_SERVICE);
        query = new DownloadManager.Query().setFilterById(downID);
        cursor = dManager.query(query);
        // Status is collapsed to three codes: paused, pending and running give 0, successful gives
        // 1, and failed gives 2. An unmatched status, or an ID with no row, falls through to the
        // final return, so an unknown ID reads as a failure.
        if(cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(index);
            cursor.close();
            if(status == DownloadManager.STATUS_PAUSED){
                return 0;//暂停
            }
            if(status == DownloadManager.STATUS_PENDING){
                return 0;
            }//准备
            if(status == DownloadManager.STATUS_RUNNING){
                return 0;
            }//下载
            if(status == DownloadManager.STATUS_SUCCESSFUL){
                return 1;
            }//完成
            if(status == DownloadManager.STATUS_FAILED){
                return 2;
            }//失败
            if (cursor!=null) cursor.close();
        }

        return 2;
    }

    /**
     * 安装下载文件
     */
    public boolean doInstallApk(long downID){
        DownloadManager.Query query = null;
        Cursor cursor = null;
        query = new DownloadManager.Query().setFilterById(downID);
        cursor = dm.query(query);
        if(cursor != null){
            if(cursor.moveToFirst()){
                // COLUMN_LOCAL_URI holds a file: URI string for the saved download. It is turned
                // into a File so its existence can be checked before the installer is launched.
                String uriString = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                File file = new File(URI.create(uriString));
                if (file.exists()){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 24 on, a file: URI can't be handed to another app. The file is
                    // therefore wrapped in a content URI from the FileProvider, whose authority
                    // must match the manifest declaration, and read permission is granted to the
                    // installer.
                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(context, "com.welnefen.hzz.fileprovider", file);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    }else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    // Returns true once the installer is launched. It returns false when the
                    // cursor is null, has no row, or the file no longer exists.
                    context.startActivity(intent);
                    cursor.close();
                    return true;
                }else {
                    cursor.close();
                    return false;
                }
            }
            else {
                cursor.close();
                return false;
            }
        }else {
            return false;
        }
    }
}
