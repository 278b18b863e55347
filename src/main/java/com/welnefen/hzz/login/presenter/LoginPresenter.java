/*
 * Drives the login screen. It reads stored settings and credentials, runs the two-step login, and
 * maintains the saved-account lists in preferences. doLogin starts the token request; its listener
 * extracts access_token and token_type, and if both are present starts the user-info request.
 * listener2 then parses the user record, hands it to CCPAppManager, saves the credentials and
 * opens the next activity. Saved accounts are two parallel comma-joined strings: "user_names" as
 * name,name and "pass_words" as name:password pairs, where the password is encrypted with
 * "user_key", or is "-1" when not kept. getPassWords must fill the passwords list before
 * setPassWords or deleteUsers index into it.
 */
package com.welnefen.hzz.login.presenter;

import android.text.InputType;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.bean.PersonInfoBean;
import com.welnefen.hzz.login.activity.LoginActivity;
import com.welnefen.hzz.login.json.PersonInfoJson;
import com.welnefen.hzz.login.model.LoginModel;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.AesUtils;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.NetUtils;
import com.welnefen.hzz.utils.SharePreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements ILoginPresenter {
    private LoginActivity mView;
    private LoginModel mModel;
    private SharePreUtils sharePreUtils;
    /**
     * Set by the token listener and read again in save, which stores the pair as "tokenType
     * accessToken".
     */
    private String accessToken=null;
    private String tokenType=null;
    /**
     * Flipped by showUsers; setIsShowUsers lets the view force it to match its own state.
     */
    private boolean showUsers=true;
    private boolean showPassword =false;
    /**
     * Null until getPassWords runs; holds "name:password" entries in the same order as the stored
     * names.
     */
    private List<String> passwords;
    /**
     * doLogin remembers the typed name and plain password so listener2 can pass them to save once
     * both requests succeed.
     */
    private String userName =null;
    private String passWord =null;

    public LoginPresenter(LoginActivity loginActivity) {
        this.mView = loginActivity;
        mModel = new LoginModel(mView);
        sharePreUtils = new SharePreUtils(mView,"hzz_user_file");
    }

    @Override
    public void showUsers() {
        // Each call flips showUsers and reports the new state to the view for the arrow icon, the
        // password section and the view's own flag.
        if(showUsers){//closeUsersShow
            mView.setUserShow(R.mipmap.up);
            showUsers=false;
            mView.showPasswordPart(false);
            mView.setIsShowUsers(false);
        }else {//showUsersList
            mView.setUserShow(R.mipmap.down);
            showUsers=true;
            mView.showPasswordPart(true);
            mView.setIsShowUsers(true);
        }
    }

    @Override
    public void showPassword(boolean showPw) {
        // With showPw true, a visible password is only ever hidden. With false, each call toggles:
        // hidden becomes shown, and shown becomes hidden.
        if (showPw){
            if(showPassword){//closeShowPassWord
                mView.setPasswordShow(R.mipmap.not_show);
                showPassword=false;
                // Text class combined with the password variation masks the input; the
                // visible-password variation below shows it.
                mView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        }else {
            if(showPassword){//closeShowPassWord
                mView.setPasswordShow(R.mipmap.not_show);
                showPassword=false;
                mView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }else {//showPassWord
                mView.setPasswordShow(R.mipmap.show);
                showPassword=true;
                mView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
    }

    @Override
    public void init() {
        // The logo URL is the file-system host plus the stored relative path, so an empty stored
        // path leaves just the host.
        String logo_url = AppUtils.getFileSystemIp() + mModel.getLogoUrl();
        String description =mModel.getDescription();
        // A blank or whitespace-only description falls back to the bundled login_bottom_tv text.
        if (TextUtils.isEmpty(description.trim())){
            description = mView.getString(R.string.login_bottom_tv);
        }
        mView.showLoginLogo(logo_url,description);
        String lastUserName = mModel.getLastUserName();
        mView.setUserName(lastUserName);
        boolean isSavePw = mModel.getIsSavePw();

        if (isSavePw){
            String lastPassWord = mModel.getLastPassWord();
            // Decryption runs only when both the key and the stored password are non-empty;
            // otherwise the stored value is used as is.
            if (!sharePreUtils.getString("user_key","").equals("")&&!lastPassWord.equals("")){
                lastPassWord = AesUtils.decrypt(sharePreUtils.getString("user_key",""),lastPassWord);
            }

            // A null result from decrypt clears the field and returns, so auto-login is skipped.
            if (lastPassWord==null){
                mView.setPassWord("");
                return;
            }
            mView.setPassWord(lastPassWord);
            boolean isAutoLogin = mModel.getIsAutoLogin();
            if (isAutoLogin){
                // Auto-login needs the flag plus a non-empty name and password. It goes through
                // doLogin, so the connectivity check and dialog still apply.
                if (!lastUserName.equals("")&&!lastPassWord.equals("")){
                    doLogin(lastUserName,lastPassWord);
                }
            }
        }else {
            mView.setPassWord("");
        }
    }

    @Override
    public void doLogin(String userName, String passWord) {
        // Without a connection only a toast is shown, and the stored userName and passWord keep
        // their previous values.
        if(NetUtils.isConnected(MyApplication.getContext())) {
            mView.showDialog();
            // Stored before the request so that listener2 can save them after the user-info call.
            this.userName = userName;
            this.passWord = passWord;
            mModel.doLogin(userName,passWord,listener);
        }else {
            mView.showToast(mView.getString(R.string.internet_error));
        }
    }

    private HttpListener<String> listener= new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            String bodyString=response.get();
            // code stays -1 when the body has no "code" or fails to parse, which selects
            // login_error_two. A parsed code without both tokens selects login_error instead.
            int code = -1;
            // Reset on every reply so that a failed attempt cannot reuse a token from an earlier
            // one.
            accessToken = null;
            tokenType = null;
            try {
                JSONObject object = new JSONObject(bodyString);
                if (!object.isNull("code")) {
                    code = object.getInt("code");
                    if (code== 0){//success
                        if(!object.isNull("data")){
                            JSONObject data = object.getJSONObject("data");
                            if(!data.isNull("access_token")) {
                                accessToken = data.getString("access_token");
                            }

                            if(!data.isNull("token_type")) {
                                tokenType = data.getString("token_type");
                            }

                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

            if (code != -1){
                // isEmpty covers both null and "". On success the dialog stays open, and listener2
                // closes it.
                if (!TextUtils.isEmpty(accessToken)&&!TextUtils.isEmpty(tokenType)){
                    mModel.doUserInfo(tokenType,accessToken,listener2);
                }else {
                    mView.closeDialog();
                    mView.showToast(mView.getString(R.string.login_error));
                }

            }else {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.login_error_two));
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            // Failure of the token request itself is reported as a network error.
            mView.closeDialog();
            mView.showToast(mView.getString(R.string.internet_error));
        }
    };

    private HttpListener<String> listener2 = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // parseJson returns null only for a missing code or bad JSON. A nonzero code gives an
            // all-null bean, which still passes this check.
            PersonInfoBean personInfoBean= PersonInfoJson.parseJson(response.get());
            if (personInfoBean!=null){
                CCPAppManager.setPersonInfoBean(personInfoBean);
                //保存用户名，密码，personId
                save(userName, passWord,personInfoBean);
                if (CCPAppManager.getPersonInfoBean()!=null){
                    //登录成功了
                    mView.showActivity();
                    // The next screen opens before this one finishes, so the login activity is
                    // removed from the back stack after the switch.
                    mView.closeDialog();
                    mView.finish();

                }else {
                    mView.closeDialog();
                    mView.showToast(mView.getString(R.string.login_error));
                }
            }else {
                mView.closeDialog();
                mView.showToast(mView.getString(R.string.login_error));
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A failed user-info request is shown as a login error, not as a network error.
            mView.closeDialog();
            mView.showToast(mView.getString(R.string.login_error));
        }

    };

    @Override
    public List<String> getNames() {
        String names = mModel.getNames();
        // Splitting "" yields one empty element, which the check below treats as no users. For
        // example, "a,b" gives [a, b].
        String[] namesArray = names.split(",");

        List<String> userNames = new ArrayList<>();

        if (namesArray.length==1&&namesArray[0].equals("")){
            return userNames;
        }

        for (String s:namesArray){
            userNames.add(s);
        }

        return userNames;
    }

    @Override
    public void getPassWords() {
        String passWordString = mModel.getPassWords();
        String[] passWordArray = passWordString.split(",");
        // The list is created once and cleared on each call, so repeated calls never append
        // duplicates.
        if (passwords==null){
            passwords = new ArrayList<>();
        }
        if (passwords.size()!=0){
            passwords.clear();
        }
        if (passWordArray.length==1&&passWordArray[0].equals("")){
            return;
        }
        for (String s:passWordArray){
            passwords.add(s);
        }
    }

    @Override
    public void setPassWords(String name, int position) {
        // An entry "alice:xyz" gives name "alice" and password "xyz". position must be valid for
        // the list that getPassWords filled.
        String u_name = passwords.get(position).split(":")[0];
        String pw = passwords.get(position).split(":")[1];
        // "-1" marks an account whose password was not kept; it becomes an empty field.
        if(pw.equals("-1")){
            pw="";
        }
        if (!sharePreUtils.getString("user_key","").equals("")&&!pw.equals("")) {
            pw = AesUtils.decrypt(sharePreUtils.getString("user_key", ""), pw);
        }
        // The password is filled only when the chosen name matches the entry at that position;
        // otherwise the field is cleared.
        if (name.equals(u_name)){
            mView.setPassWord(pw);
        }else {
            mView.setPassWord("");
        }
    }

    @Override
    public void save(String lastName, String lastPassWord,PersonInfoBean personInfoBean) {
        // Without "user_key", nothing is saved at all, including the user id and token.
        if (sharePreUtils.getString("user_key","").equals("")){
            return;
        }
        // From here on lastPassWord is ciphertext. The same value goes into the pair list and the
        // last-password key, which init and setPassWords decrypt.
        lastPassWord = AesUtils.encrypt(sharePreUtils.getString("user_key",""),lastPassWord);
        String userNames = mModel.getNames();
        String passWords = mModel.getPassWords();
        // With no stored names, the else branch starts both lists with this one account.
        if (userNames!=null&&!userNames.equals("")){
            List<String> names = new ArrayList<>();
            List<String> passs = new ArrayList<>();
            String[] ss = userNames.split(",");
            String[] ww = passWords.split(",");
            if (names.size()!=0){
                names.clear();
            }
            if (passs.size()!=0){
                passs.clear();
            }
            for (String s:ss){
                names.add(s);
            }
            for (String s:ww){
                passs.add(s);
            }

            //如果相同就删除
            boolean isAddToStr=true;
            // A stored entry for the same name is kept untouched when its password matches and
            // saving is on. Otherwise it is removed and both strings are rebuilt, so the account
            // is appended again at the end. For example, "a,b" after logging in as a with a new
            // password becomes "b,a".
            for (int i=0;i<ss.length;i++){

                if (ss[i].equals(lastName)){
                    if (ww[i].split(":")[1].equals(lastPassWord)&&mModel.getIsSavePw()){
                        isAddToStr=false;//什么都不用改，因为密码相同

                    }else {//移除，后面在重新添加新的（修改）
                        names.remove(i);
                        passs.remove(i);
                        userNames = "";
                        for (int j=0;j<names.size();j++){
                            userNames = userNames+ names.get(j)+",";
                        }
                        passWords = "";
                        for (int j=0;j<passs.size();j++){
                            passWords = passWords+ passs.get(j)+",";
                        }
                        //去掉最后一个逗号
                        if (userNames.length()!=0&&passWords.length()!=0){
                            userNames = userNames.substring(0,userNames.length()-1);
                            passWords = passWords.substring(0,passWords.length()-1);
                        }else {
                            // When removal empties both strings, they reset to "", so the append
                            // step below takes its first-entry branch.
                            userNames="";
                            passWords="";
                        }

                    }
                }
            }

            // isAddToStr is false only when the same name and password are already stored with
            // saving on.
            if (isAddToStr){
                //拼接上去
                if (userNames.equals("")&&passWords.equals("")){
                    userNames = lastName;
                    if (mModel.getIsSavePw()){
                        passWords = lastName+":"+lastPassWord;
                    }else {
                        // "-1" records the account without its password; setPassWords turns it
                        // back into "".
                        passWords = lastName+":"+"-1";
                    }
                }else {
                    userNames = userNames +","+lastName;
                    if (mModel.getIsSavePw()){
                        passWords = passWords +","+lastName+":"+lastPassWord;
                    }else {
                        passWords = passWords +","+lastName+":"+"-1";
                    }
                }
            }

        }else {
            if (mModel.getIsSavePw()){
                passWords = lastName+":"+lastPassWord;
            }else {
                passWords = lastName+":"+"-1";
            }
            userNames = lastName;
        }
        //保存其余信息
        mModel.saveUserNames(userNames);
        mModel.savePassWords(passWords);
        mModel.saveLastUserName(lastName);
        // The last password is stored encrypted, matching the decryption in init.
        mModel.saveLastPassWord(lastPassWord);
        // The id comes from the parsed bean and is null if the server omitted it.
        mModel.saveUserId(personInfoBean.getId());
        // Stored in the same "type token" form that the Authorization header uses.
        mModel.saveToken(tokenType + " " + accessToken);
    }

    @Override
    public void setIsShowUsers(boolean isShowUsers) {
        this.showUsers=isShowUsers;
    }

    @Override
    public void deleteUsers(List<String> delUsers, int position) {
        // delUsers is the name list the view has already shortened. Removing the same position
        // here keeps the password pairs aligned with it, so both must share one order.
        passwords.remove(position);

        //names 还剩的用户名
        String names = "";
        for (String s:delUsers){
            names = names+s+",";
        }

        String ps = "";
        for (String s:passwords){
            ps = ps +s+",";
        }

        //去掉最后一个逗号
        if (names.length()!=0&&ps.length()!=0){
            // The trailing comma is trimmed only when both strings are non-empty.
            names = names.substring(0,names.length()-1);
            ps = ps.substring(0,ps.length()-1);
        }
        mModel.saveUserNames(names);
        mModel.savePassWords(ps);
        // Once the last saved account is gone, the view collapses and hides the user list.
        if (names.equals("")&&ps.equals("")){
            mView.closeUsersShow();
            mView.setUserShowNone();
        }
    }

    @Override
    public void deleteLastNameAndPw() {
        // Clears only the last-used name and password; the saved account lists stay as they are.
        mModel.saveLastUserName("");
        mModel.saveLastPassWord("");
    }

    @Override
    public void cancleLogin() {
        mModel.cancleDoLogin();
    }
}
