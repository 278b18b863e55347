/*
 * Network operations behind the pending screens: fetching pages of open and finished items,
 * uploading files and pictures, reading an item's processing record, and submitting a processing
 * step. Each call reports its result asynchronously through the given HttpListener rather than
 * returning a value.
 */
package com.welnefen.hzz.pending.model;

import com.welnefen.hzz.nohttp.HttpListener;

public interface IPendingModel {
    void getPendingDatas(HttpListener<String> listener, String pageNumber, String dept);

    void getPendingFinishDatas(HttpListener<String> listener, String pageNumber, String dept);

    void uploadFile(HttpListener<String> listener, String filePath);

    void uploadPicture(HttpListener<String> listener, String filePath, int what);

    void getSuperviseRecordData(HttpListener<String> listener, String id);

    void doCommit(HttpListener<String> listener, String processMode, String id,
                  String formId, String assignedUnit, String content, String resultPath, String filePath, String zgperson);

    void doCommit(HttpListener<String> listener, String processMode, String id,
                  String formId, String assignedUnit, String content, String resultPath, String filePath, String zgperson, String dept);
}
