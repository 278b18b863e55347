/*
 * Declares the network calls for reporting a problem without a patrol: uploading a picture, and
 * committing a report that carries a photo path and location. The commit comes in two forms,
 * questionCommit and questionCommitToHzb, the second adding a dept id. Each result reaches the
 * given HttpListener.
 */
package com.welnefen.hzz.patrol.model;

import com.welnefen.hzz.nohttp.HttpListener;

public interface IQuestionReportWithNoPatrolModel {
    void uploadPicture(HttpListener<String> httpListener, String picturePath, int what);

    void questionCommit(HttpListener<String> httpListener, String processUnit, String processDepartment, String questionType, String currentLatitude, String currentLongitude, String questionDesc, String photoPath, String questionLevel, String questionStatus, String routerId, String methodType);

    void questionCommitToHzb(HttpListener<String> httpListener, String processUnit, String processDepartmentId, String questionType, String currentLatitude, String currentLongitude, String questionDesc, String photoPath, String questionLevel, String questionStatus, String routerId, String methodType, String deptId);
}
