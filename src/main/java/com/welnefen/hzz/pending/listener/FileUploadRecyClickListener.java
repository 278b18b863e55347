/*
 * Callbacks for removing a listed file by position or adding one.
 */
package com.welnefen.hzz.pending.listener;

/**
 * 文件上传部分Recycler的父布局adapter的点击事件
 */
public interface FileUploadRecyClickListener {
    void deleteFile(int position);          //删除文件

    void addFile();                             //添加文件
}
