/*
 * Implements the patrol data layer with NoHttp. Every request method builds a string request on
 * the address from AppUtils.getBaseIp(), attaches the saved token as the Authorization header and
 * adds its parameters. It then hands the request to the CallServer singleton with a fixed request
 * code, and the reply arrives asynchronously at the caller's HttpListener. All calls except the
 * picture upload cast the context to Activity, so the model must be built with an Activity. Report
 * submissions read the patrol source from the dictionary cached in CCPAppManager, and some calls
 * also read the user id from the cached person info there.
 */
package com.welnefen.hzz.patrol.model;

import android.app.Activity;
import android.content.Context;

import com.esri.arcgisruntime.geometry.Point;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.bean.DataDictionaryBean;
import com.welnefen.hzz.nohttp.CallServer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.SharePreUtils;

import java.io.File;
import java.util.List;

public class PatrolModel implements IPatrolModel {
    /**
     * Held as a Context but cast to Activity on each CallServer.request call, so a non-Activity
     * context makes those calls throw ClassCastException.
     */
    private Context context;
    private SharePreUtils sharePreUtils;
    public PatrolModel(Context context){
        this.context=context;
        // The "hzz_user_file" preferences store is where the token, base_ip and base_port are
        // looked up.
        this.sharePreUtils=new SharePreUtils(context,"hzz_user_file");
    }

    @Override
    public String getBaseIp() {
        // Returns the stored base_ip, or an empty string if none was saved; the request methods
        // here build their URLs from AppUtils.getBaseIp() instead of this value.
        return sharePreUtils.getString("base_ip","");
    }

    @Override
    public String getBasePort() {
        return sharePreUtils.getString("base_port","");
    }

    @Override
    public void getArcgisMapOutfallDatas(HttpListener<String> httpListener) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/intoriveroutinfo/fcIntoriveroutB/selectAllIntoRiverOutInfo", RequestMethod.GET);
        // An unsaved token is sent as an empty Authorization header instead of failing here.
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // Each call in this class passes its own fixed request code, except the two responsibility
        // queries, which both use 11.
        CallServer.getInstance().request((Activity)context,4,request,httpListener);
    }

    @Override
    public void getArcgisMapWaterQualityPointDatas(HttpListener<String> httpListener,String filter) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/sectionhistory/fcSectionHistory/getAllSectionsInfo", RequestMethod.GET);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        CallServer.getInstance().request((Activity)context,5,request,httpListener);
    }

    @Override
    public void startPatroling(HttpListener<String> httpListener, String riverId,String userId,String xcsource) {
        // Sent as GET, so userid, riverid and xcsource travel as query parameters.
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/hzxc/start", RequestMethod.GET);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        request.add("userid",userId);
        request.add("riverid",riverId);
        request.add("xcsource",xcsource);
        CallServer.getInstance().request((Activity)context,12,request,httpListener);
    }

    @Override
    public void uploadPatrolingData(HttpListener<String> httpListener, String pId, Point point, double angle,String length,String distance) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/hzxc/location", RequestMethod.GET);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        request.add("pid",pId);
        // Coordinates become decimal text by string concatenation, with X sent as lng and Y as
        // lat: a point at X 120.5, Y 30.25 sends lng=120.5 and lat=30.25. A null point throws
        // NullPointerException here.
        request.add("lng",point.getX()+"");
        request.add("lat",point.getY()+"");
        // The angle is converted the same way, so 90 degrees goes out as "90.0".
        request.add("angle",angle+"");
        request.add("length",length);
        request.add("distance",distance);
        CallServer.getInstance().request((Activity)context,13,request,httpListener);
    }

    @Override
    public void finishPatroling(HttpListener<String> httpListener, String pId,String length) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/hzxc/end", RequestMethod.GET);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // The patrol id goes out under the name id here, while the location and report calls send
        // it as pid.
        request.add("id",pId);
        request.add("length",length);
        CallServer.getInstance().request((Activity)context,14,request,httpListener);
    }

    @Override
    public void uploadPicture(HttpListener<String> httpListener, String picturePath, int what) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/editorFile/fileUpload/fileUpload", RequestMethod.POST);
        // The directory parameter ends with the current time as formatted by AppUtils.formatTime,
        // so it changes with the moment of upload.
        request.add("directory","河道巡查/"+ AppUtils.formatTime(System.currentTimeMillis()));
        // Attaching a FileBinary makes NoHttp send the body as a multipart upload, which is why
        // this request is POST.
        request.add("file",new FileBinary(new File(picturePath)));
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // Uses uploadRequest, which takes no Activity, and adapts NoHttp's four-callback listener
        // to HttpListener by forwarding only success and failure with the caller's what; start and
        // finish are dropped.
        CallServer.getInstance().uploadRequest(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
               httpListener.onSucceed(what,response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                httpListener.onFailed(what,response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    public void noQuestionCommit(HttpListener<String> httpListener, String pId,String longitude,String latitude,String photoPath,String questionType,String routerId,String operator) {
        // Finds the patrol source: the first dictionary entry whose codeMyId is laiyuan0 supplies
        // its codeId. If the list is null or has no such entry, xcSource stays empty and is still
        // sent. An entry with a null codeMyId throws NullPointerException at the equals call.
        List<DataDictionaryBean> patrolFromBeanBeans= CCPAppManager.getPatrolFromBean();
        String xcSource="";
        if(patrolFromBeanBeans!=null){
            for(DataDictionaryBean dataDictionaryBean:patrolFromBeanBeans){
                if(dataDictionaryBean.getCodeMyId().equals("laiyuan0")){
                    xcSource=dataDictionaryBean.getCodeId();
                    break;
                }
            }
        }
        Request<String> request=NoHttp.createStringRequest( AppUtils.getBaseIp()+"/hzxc/addform_none", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // routerId goes out as mould.
        request.add("mould",routerId);
        request.add("questionType",questionType);
        request.add("lat",latitude);
        request.add("lng",longitude);
        request.add("photoPath",photoPath);
        request.add("pid",pId);
        request.add("xcSource",xcSource);
        // The operator argument is sent under the desc field.
        request.add("desc",operator);
        CallServer.getInstance().request((Activity)context,17,request,httpListener);
    }

    @Override
    public void getResponsibilityChooseDatas(HttpListener<String> httpListener, String pageNumber, String pageSize, String rivername, String rivergovernorname) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/baseinfo/fcriverinfob/infoList", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // Always asks for a paged result; pageNumber and pageSize are passed through as the given
        // strings.
        request.add("isPaging","true");
        request.add("pageNumber",pageNumber);
        request.add("pageSize",pageSize);
        request.add("rivername",rivername);
        request.add("rivergovernorname", rivergovernorname);
        CallServer.getInstance().request((Activity)context,11,request,httpListener);
    }

    @Override
    public void getResponsibilityChooseDatasByOrg(HttpListener<String> httpListener, String pageNumber, String pageSize, String rivername, String rivergovernorname, String orgAreaIds) {
        Request<String> request=NoHttp.createStringRequest(AppUtils.getBaseIp()+"/baseinfo/fcriverinfob/infoList", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        request.add("isPaging","true");
        request.add("pageNumber",pageNumber);
        request.add("pageSize",pageSize);
        request.add("rivername",rivername);
        request.add("rivergovernorname", rivergovernorname);
        // Same endpoint and parameters as getResponsibilityChooseDatas plus orgareaids, and the
        // same request code 11.
        request.add("orgareaids", orgAreaIds);
        CallServer.getInstance().request((Activity)context,11,request,httpListener);
    }

    @Override
    public void questionCommit(HttpListener<String> httpListener, String processUnit, String xcType, String questionType, String latitude, String longitude, String desc, String photoPath, String handling, String status, String pId, String operator, String resultPath, String routerId) {
        // Same patrol source lookup as noQuestionCommit, keyed on laiyuan0, with an empty xcSource
        // when nothing matches.
        List<DataDictionaryBean> patrolFromBeanBeans= CCPAppManager.getPatrolFromBean();
        String xcSource="";
        if(patrolFromBeanBeans!=null){
            for(DataDictionaryBean dataDictionaryBean:patrolFromBeanBeans){
                if(dataDictionaryBean.getCodeMyId().equals("laiyuan0")){
                    xcSource=dataDictionaryBean.getCodeId();
                    break;
                }
            }
        }
        Request<String> request=NoHttp.createStringRequest( AppUtils.getBaseIp()+"/hzxc/addform", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        request.add("mould",routerId);
        request.add("process_unit",processUnit);
        request.add("xcType",xcType);
        request.add("questionType",questionType);
        request.add("lat",latitude);
        request.add("lng",longitude);
        request.add("questionDesc",desc);
        request.add("photoPath",photoPath);
        // handling is sent under handing, status under zgzt, and the operator argument under zgcs.
        request.add("handing",handling);
        request.add("zgzt",status);
        request.add("pid",pId);
        request.add("xcSource",xcSource);
        request.add("zgcs",operator);
        request.add("result_path",resultPath);
        // The operator field instead carries the cached person's rivergovernorid; if
        // getPersonInfoBean() returns null, this line throws NullPointerException.
        request.add("operator", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        CallServer.getInstance().request((Activity)context,18,request,httpListener);
    }

    @Override
    public void getPatrolCount(HttpListener<String> httpListener) {
        Request<String> request=NoHttp.createStringRequest( AppUtils.getBaseIp()+"/baseinfo/fcuserb/hZDetailInfo", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // The governor id comes from the cached person info, so a null person info throws
        // NullPointerException here.
        request.add("rivergovernorid", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        CallServer.getInstance().request((Activity)context,9,request,httpListener);
    }

    @Override
    public void getHzbChooseDatas(HttpListener<String> httpListener) {
        Request<String> request=NoHttp.createStringRequest( AppUtils.getBaseIp()+"/system/department/queryHzbTree", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        // Sends only the token, with no form parameters, under request code 40.
        CallServer.getInstance().request((Activity)context,40,request,httpListener);
    }

}
