/*
 * Declares what the patrol screens need from their data layer: two lookups of the saved server
 * address, plus calls that return nothing and instead deliver the server's reply to the
 * HttpListener<String> they are given. Several calls take a pId, which ties them to one patrol.
 */
package com.welnefen.hzz.patrol.model;

import com.esri.arcgisruntime.geometry.Point;
import com.welnefen.hzz.nohttp.HttpListener;

public interface IPatrolModel {
    String getBaseIp();//获取用户ip地址
    String getBasePort();//获取用户IP端口
    void getArcgisMapOutfallDatas(HttpListener<String> httpListener);//获取入河排污口地图数据
    void getArcgisMapWaterQualityPointDatas(HttpListener<String> httpListener,String filter);//获取水质地图数据
    void startPatroling(HttpListener<String> httpListener, String riverId,String userId,String xcsource);//开始巡查
    /**
     * The point supplies longitude as X and latitude as Y; length and distance are passed through
     * as text.
     */
    void uploadPatrolingData(HttpListener<String> httpListener, String pId, Point point, double angle,String length,String distance);//实时上传位置信息
    void finishPatroling(HttpListener<String> httpListener, String pId,String length);//结束巡查
    /**
     * what is a code the caller chooses and gets back with the result, so several uploads can
     * share one listener.
     */
    void uploadPicture(HttpListener<String> httpListener, String picturePath, int what);//上传图片
    void noQuestionCommit(HttpListener<String> httpListener, String pId,String longitude,String latitude,String photoPath,String questionType,String routerId,String operator);//巡查无问题
    void getResponsibilityChooseDatasByOrg(HttpListener<String> httpListener, String pageNumber, String pageSize, String rivername, String rivergovernorname,String orgAreaIds);//根据组织获取责任人信息
    void getResponsibilityChooseDatas(HttpListener<String> httpListener, String pageNumber, String pageSize, String rivername, String rivergovernorname);//获取责任人信息
    void questionCommit(HttpListener<String> httpListener, String processUnit, String xcType, String questionType, String latitude, String longitude, String desc, String photoPath, String handling, String status, String pId, String operator, String resultPath, String routerId);//巡查问题上报
    void getPatrolCount(HttpListener<String> httpListener);//获取巡河次数
    void getHzbChooseDatas(HttpListener<String> httpListener);//获取河长办数据
}
