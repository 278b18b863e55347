/*
 * Uploads report pictures and submits problem reports raised outside a patrol, to the same
 * /hzxc/addform endpoint that PatrolModel's patrol report uses. Both submit methods tag the report
 * with the patrol source keyed laiyuan2, send no patrol id, use the cached person's
 * rivergovernorid as userid and share request code 18. questionCommit names a processing unit and
 * the current user as operator. questionCommitToHzb blanks both of those and routes the report to
 * a department through dept.
 */
package com.welnefen.hzz.patrol.model;

import android.app.Activity;
import android.content.Context;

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

public class QuestionReportWithNoPatrolModel implements IQuestionReportWithNoPatrolModel {
    /**
     * Cast to Activity for each submit call, so a non-Activity context makes those calls throw
     * ClassCastException.
     */
    private Context context;
    private SharePreUtils sharePreUtils;
    public QuestionReportWithNoPatrolModel(Context context){
        this.context=context;
        this.sharePreUtils=new SharePreUtils(context,"hzz_user_file");
    }

    @Override
    public void uploadPicture(HttpListener<String> httpListener, String picturePath, int what) {
        Request<String> request= NoHttp.createStringRequest( AppUtils.getBaseIp()+"/editorFile/fileUpload/fileUpload", RequestMethod.POST);
        request.add("directory","河道巡查/"+ AppUtils.formatTime(System.currentTimeMillis()));
        request.add("file",new FileBinary(new File(picturePath)));
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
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
    public void questionCommit(HttpListener<String> httpListener, String processUnit, String processDepartment, String questionType, String currentLatitude, String currentLongitude, String questionDesc, String photoPath, String questionLevel, String questionStatus, String routerId, String methodType) {
        // Takes the codeId of the first dictionary entry keyed laiyuan2, not the laiyuan0 used by
        // patrol reports; with no list or no match, an empty xcSource is sent.
        List<DataDictionaryBean> patrolFromBeanBeans= CCPAppManager.getPatrolFromBean();
        String xcSource="";
        if(patrolFromBeanBeans!=null){
            for(DataDictionaryBean dataDictionaryBean:patrolFromBeanBeans){
                if(dataDictionaryBean.getCodeMyId().equals("laiyuan2")){
                    xcSource=dataDictionaryBean.getCodeId();
                    break;
                }
            }
        }
        Request<String> request=NoHttp.createStringRequest( AppUtils.getBaseIp()+"/hzxc/addform", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        request.add("mould",routerId);
        request.add("process_unit",processUnit);
        request.add("questionType",questionType);
        request.add("lat",currentLatitude);
        request.add("lng",currentLongitude);
        request.add("questionDesc",questionDesc);
        request.add("photoPath",photoPath);
        // questionLevel goes out as handing, questionStatus as zgzt and methodType as sshd.
        request.add("handing",questionLevel);
        request.add("zgzt",questionStatus);
        request.add("xcSource",xcSource);
        request.add("sshd",methodType);
        // userid and operator both carry the cached rivergovernorid; a null person info throws
        // NullPointerException.
        request.add("userid", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        request.add("operator", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        CallServer.getInstance().request((Activity)context,18,request,httpListener);
    }

    @Override
    public void questionCommitToHzb(HttpListener<String> httpListener, String processUnit, String processDepartmentId, String questionType, String currentLatitude, String currentLongitude, String questionDesc, String photoPath, String questionLevel, String questionStatus, String routerId, String methodType, String deptId) {
        // Same laiyuan2 source lookup as questionCommit.
        List<DataDictionaryBean> patrolFromBeanBeans= CCPAppManager.getPatrolFromBean();
        String xcSource="";
        if(patrolFromBeanBeans!=null){
            for(DataDictionaryBean dataDictionaryBean:patrolFromBeanBeans){
                if(dataDictionaryBean.getCodeMyId().equals("laiyuan2")){
                    xcSource=dataDictionaryBean.getCodeId();
                    break;
                }
            }
        }
        Request<String> request=NoHttp.createStringRequest( AppUtils.getBaseIp()+"/hzxc/addform", RequestMethod.POST);
        request.addHeader("Authorization",sharePreUtils.getString("token",""));
        request.add("mould",routerId);
        // process_unit is sent empty, so the report names no processing unit and is directed only
        // by the dept field below.
        request.add("process_unit","");
        request.add("questionType",questionType);
        request.add("lat",currentLatitude);
        request.add("lng",currentLongitude);
        request.add("questionDesc",questionDesc);
        request.add("photoPath",photoPath);
        request.add("handing",questionLevel);
        request.add("zgzt",questionStatus);
        request.add("xcSource",xcSource);
        request.add("sshd",methodType);
        request.add("userid", CCPAppManager.getPersonInfoBean().getRivergovernorid());
        // operator is sent as an empty string, unlike questionCommit, which sends the current
        // user.
        request.add("operator", "");
        // deptId names the department that receives this report.
        request.add("dept",deptId);
        CallServer.getInstance().request((Activity)context,18,request,httpListener);
    }
}
