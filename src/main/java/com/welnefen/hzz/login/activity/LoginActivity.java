/*
 * Runs the login screen: it finds the views, sizes the margins from the display, fills a dropdown
 * of saved user names from LoginPresenter and hands button clicks to the presenter. Focus and text
 * listeners keep the clear and eye icons in step with what each field holds. The shared names list
 * belongs to both the activity and its adapter, so edits to it must be followed by a notify call.
 * onCreate needs initView to run first, because initView creates the presenter that the later
 * steps use.
 */
package com.welnefen.hzz.login.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.MainActivity;
import com.welnefen.hzz.base.LoginBaseActivity;
import com.welnefen.hzz.login.adapter.LoginRecyAdapter;
import com.welnefen.hzz.login.presenter.LoginPresenter;
import com.welnefen.hzz.user.activity.IPSettingActivity;
import com.welnefen.hzz.utils.AppStatusManager;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.view.ClickImageView;
import com.welnefen.hzz.view.MyYRomoteAnimation;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends LoginBaseActivity implements ILoginActivity, View.OnClickListener {

    private ImageView mShowUsers;
    private ImageView mShowPassword;
    private ImageView mUserDelete;
    private ImageView mPasswordDelete;
    private EditText mUserName;
    private EditText mPassWord;
    private ClickImageView mLoginBtn;
    private LinearLayout mLoginPasswordPart;
    private RecyclerView mRecyclerView;
    private LoginPresenter mPresenter;
    private LoginRecyAdapter adapter;
    /**
     * The same list object is given to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<String> names;
    private TextInputLayout mUserNameWrapper;
    private TextInputLayout mPassWordWrapper;
    private ClickImageView mIpSettingBtn;
    private ImageView mIvLoginLogo;
    private TextView mDescription;

    // time of the last back press, used for press-twice-to-exit
    private Long exitTime = 0L;
    /**
     * closeUsersShow acts only while this is false; the value is set from outside through
     * setIsShowUsers.
     */
    private boolean showUsers = true;
    // set when the password text changes because of the show/hide toggle
    private boolean isFromEye = false;
    /**
     * True while the password field is empty; it is recomputed on password focus and on every
     * password edit.
     */
    private boolean isClear = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the status is set before the base class's creation code
        // runs.
        AppStatusManager.getInstance().setAppStatus(2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView builds mPresenter, which init and initRecyclerView then use, so this call must
        // stay first.
        initView();
        startAnimation();
        mPresenter.init();
        initRecyclerView();
        initListener();
    }

    private void startAnimation() {
        MyYRomoteAnimation animation = new MyYRomoteAnimation();
        mLoginBtn.startAnimation(animation);
    }

    /**
     * Refills the shared list from the presenter and shows the dropdown arrow only when at least
     * one saved name exists.
     */
    private void initRecyclerView() {
        if (names == null) {
            names = new ArrayList<>();
        }
        if (names.size() != 0) {
            names.clear();
        }
        names.addAll(mPresenter.getNames());
        mPresenter.getPassWords();
        if (names.size() > 0) {
            mShowUsers.setVisibility(View.VISIBLE);
        } else {
            mShowUsers.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the activity's own list instance, so later removals in deleteUsers
        // appear once notifyDataSetChanged runs.
        adapter = new LoginRecyAdapter(names, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mShowUsers.setOnClickListener(this);
        mShowPassword.setOnClickListener(this);
        mUserDelete.setOnClickListener(this);
        mPasswordDelete.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mIpSettingBtn.setOnClickListener(this);
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused field shows a clear icon, so gaining focus hides the other
                // field's icon, and this field's icon appears only if there is text to clear.
                if (hasFocus) {
                    mPasswordDelete.setVisibility(View.GONE);
                    if (mUserName.getText().toString().length() > 0)
                        mUserDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        mPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPassWord.getText().toString().length() > 0) {
                        isClear = false;
                    } else isClear = true;
                    mUserDelete.setVisibility(View.GONE);
                    if (mPassWord.getText().toString().length() > 0)
                        mPasswordDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && mUserName.hasFocus())
                    mUserDelete.setVisibility(View.VISIBLE);
                else
                    mUserDelete.setVisibility(View.GONE);
                // Emptying the user name also empties the password, which then fires the password
                // watcher and hides its icons.
                if (s.toString().length() <= 0)
                    setPassWord("");
            }
        });
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the edit came from the eye toggle, the icon visibility is left alone; the
                // flag is cleared after this one callback.
                if (s.toString().length() <= 0) {
                    isClear = true;
                } else isClear = false;
                if (!isFromEye) {
                    if (s.toString().length() > 0) {
                        if (!isClear) {
                            mShowPassword.setVisibility(View.VISIBLE);
                        }
                        mPasswordDelete.setVisibility(View.VISIBLE);
                    } else {
                        mPasswordDelete.setVisibility(View.GONE);
                        mShowPassword.setVisibility(View.GONE);
                    }
                }
                isFromEye = false;
            }
        });
    }

    private void initView() {
        mShowUsers = (ImageView) findViewById(R.id.login_show_users);
        mShowPassword = (ImageView) findViewById(R.id.login_show_password);
        mUserDelete = (ImageView) findViewById(R.id.login_user_delete);
        mPasswordDelete = (ImageView) findViewById(R.id.login_password_delete);
        mUserName = (EditText) findViewById(R.id.login_username);
        mPassWord = (EditText) findViewById(R.id.login_password);
        mLoginBtn = (ClickImageView) findViewById(R.id.login_btn);
        mLoginPasswordPart = (LinearLayout) findViewById(R.id.login_password_part);
        mPresenter = new LoginPresenter(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.login_recy);
        mUserNameWrapper = (TextInputLayout) findViewById(R.id.login_username_wrapper);
        mPassWordWrapper = (TextInputLayout) findViewById(R.id.login_password_wrapper);
        mIpSettingBtn = (ClickImageView) findViewById(R.id.login_ip_setting_btn);
        mIvLoginLogo = (ImageView) findViewById(R.id.login_logo_iv);
        mDescription = (TextView) findViewById(R.id.login_description);
        initViewMargin();
    }

    /**
     * Places the logo and the input block as fractions of the display height, using integer
     * division. With a 1080x1920 display on Lollipop or later, the logo top is 274 and the block
     * top is 147; on older versions they are 192 and 128. The side margins are 108 in either case.
     * The casts need both views to sit in a RelativeLayout.
     */
    private void initViewMargin() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout partLayout = (LinearLayout) findViewById(R.id.login_part);
        RelativeLayout logoLayout = (RelativeLayout) findViewById(R.id.login_logo);
        RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
        RelativeLayout.LayoutParams partLayoutParams = (RelativeLayout.LayoutParams) partLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            logoLayoutParams.topMargin = height / 7;
            partLayoutParams.topMargin = height / 13;
        } else {
            logoLayoutParams.topMargin = height / 10;
            partLayoutParams.topMargin = height / 15;
        }
        partLayoutParams.leftMargin = width / 10;
        partLayoutParams.rightMargin = width / 10;
        logoLayout.setLayoutParams(logoLayoutParams);
        partLayout.setLayoutParams(partLayoutParams);
    }
 
    /**
     * Removes the entry from the shared list first, so the presenter gets the already shortened
     * list together with the removed index. A position outside the list makes ArrayList.remove
     * throw.
     */
    @Override
    public void deleteUsers(int position) {
        names.remove( position );
        adapter.notifyDataSetChanged();
        mPresenter.deleteUsers(names,position);
        // Clearing the name here also clears the password through the user-name watcher.
        if(names.size()==0){
            //当列表中用户名被删除为0时，将用户名和密码置为空
            setUserName("");
            mPresenter.deleteLastNameAndPw();
        }
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }
 
    @Override
    public void setUserShowNone() {
        mShowUsers.setVisibility(View.GONE);
    }

    @Override
    public void showActivity() {
        // Finishing after starting the main screen keeps Back from returning to the login screen.
        MainActivity.showClass(this);
        this.finish();
    }

    @Override
    public void showLoginLogo(String logo, String description) {
        // The bundled logo is shown while the image loads and also if loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.logo)
                .error(R.mipmap.logo);
        Glide.with(this).load(logo).apply(options).into(mIvLoginLogo);
        mDescription.setText(description);
    }

    @Override
    public void setUserName(String userName) {
        mUserName.setText(userName);
        // Puts the cursor after the last character, and userName must not be null because its
        // length is read.
        mUserName.setSelection(userName.length());
    }

    @Override
    public void setPassWord(String passWorld) {
        mPassWord.setText(passWorld);
    }

    @Override
    public void setUserShow(@DrawableRes int resId) {
        mShowUsers.setImageResource(resId);
    }

    @Override
    public void setPasswordShow(@DrawableRes int resId) {
        mShowPassword.setImageResource(resId);
    }

    @Override
    public void setInputType(int inputType) {
        mPassWord.setInputType(inputType);
        // Puts the cursor back at the end of the password after its input type changes.
        mPassWord.setSelection(mPassWord.getText().toString().length());
    }

    /**
     * The password row and the saved-user list are never visible together; each branch shows one
     * and hides the other.
     */
    @Override
    public void showPasswordPart(boolean ifShow) {
        if (ifShow) {
            mLoginPasswordPart.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLoginPasswordPart.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the name from the list, asks the presenter for that user's stored password, closes the
     * list and calls showPassword(true). The three icons are hidden last, because setting the text
     * can make the watchers show them.
     */
    @Override
    public void itemChoose(int position) {
        setUserName(names.get(position));
        mPresenter.setPassWords(names.get(position), position);
        closeUsersShow();
        mPresenter.showPassword(true);
        mUserDelete.setVisibility(View.GONE);
        mPasswordDelete.setVisibility(View.GONE);
        mShowPassword.setVisibility(View.GONE);
    }

    @Override
    public void closeUsersShow() {
        // Restores the password row, hides the list, resets the arrow to the down image and tells
        // the presenter the list is closed.
        if (!showUsers) {
            mLoginPasswordPart.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            setUserShow(R.mipmap.down);
            mPresenter.setIsShowUsers(true);
        }
    }

    @Override
    public void setIsShowUsers(boolean isShowUsers) {
        showUsers = isShowUsers;
    }

    /**
     * The first Back press shows a toast and records the time, and a second press within 3500 ms
     * finishes the screen and ends the process. Presses at 10000 and 12000 ms are 2000 ms apart,
     * so the app exits; a second press at 14000 ms instead shows the toast again. Because exitTime
     * starts at 0, the first press always shows the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 3500) {
                Toast.makeText(getApplicationContext(), getString(R.string.finish_tips), Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to stop any login in progress when the screen is destroyed.
        mPresenter.cancleLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // A field passes this check only if trimming leaves its length unchanged, so any
                // leading or trailing whitespace fails it. For example, "bob " has length 4 but
                // trims to 3. An empty field passes here and is caught by the blank check below.
                if (mUserName.getText().toString().length() == mUserName.getText().toString().trim().length() &&
                        mPassWord.getText().toString().length() == mPassWord.getText().toString().trim().length()) {
                    // The whitespace check has already passed, so the trimmed values equal the raw
                    // text.
                    if (!mUserName.getText().toString().trim().equals("") && !mPassWord.getText().toString().trim().equals("")) {
                        // Both wrappers get empty error text, which replaces any earlier message.
                        mUserNameWrapper.setError("");
                        mPassWordWrapper.setError("");
                        mPresenter.doLogin(mUserName.getText().toString().trim(), mPassWord.getText().toString().trim());
                    } else {
                        if (mUserName.getText().toString().trim().equals("")) {
                            mUserNameWrapper.setError(getString(R.string.username_not_null));
                        } else {
                            mUserNameWrapper.setError("");
                        }
                        if (mPassWord.getText().toString().trim().equals("")) {
                            mPassWordWrapper.setError(getString(R.string.password_not_null));
                        } else {
                            mPassWordWrapper.setError("");
                        }
                    }
                } else {
                    // Each field is checked on its own, so both "not legal" errors can show
                    // together.
                    if (mUserName.getText().toString().length() != mUserName.getText().toString().trim().length()) {
                        mUserNameWrapper.setError(getString(R.string.username_not_legal));
                    } else {
                        mUserNameWrapper.setError("");
                    }
                    if (mPassWord.getText().toString().length() != mPassWord.getText().toString().trim().length()) {
                        mPassWordWrapper.setError(getString(R.string.password_not_legal));
                    } else {
                        mPassWordWrapper.setError("");
                    }
                }
                break;
            case R.id.login_show_users:
                mPresenter.showUsers();
                // Hides the soft keyboard so it does not cover the list.
                AppUtils.hintKeyBord(this);
                break;
            case R.id.login_show_password:
                // The flag is set before the presenter toggles the input type, so the password
                // watcher skips the icon update for that change.
                isFromEye = true;
                mPresenter.showPassword(false);
                break;
            case R.id.login_ip_setting_btn:
                IPSettingActivity.showClass(this, "0");
                break;
            case R.id.login_username:
                // Tapping the name field closes the saved-user list if it is open.
                closeUsersShow();
                break;
            case R.id.login_user_delete:
                setUserName("");
                break;
            case R.id.login_password_delete:
                setPassWord("");
                break;
        }
    }
}
