/*
 * Edits one billboard record passed in by the caller. The form is pre-filled with the record's
 * name and first image. A device location is read from the last known GPS or network fix. A
 * replacement picture can be chosen and uploaded through UpdateBillboardPresenter, which reports
 * back via updateImage. On commit, the name, coordinates and uploaded file id and path go to the
 * presenter. On success the activity returns RESULT_OK to the caller. Without location permission
 * or a usable fix, a blocking dialog closes the screen.
 */
package com.welnefen.hzz.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.Base2Activity;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.bean.FileDetailBean;
import com.welnefen.hzz.user.model.UpdateBillboardModel;
import com.welnefen.hzz.user.presenter.UpdateBillboardPresenter;
import com.welnefen.hzz.utils.AppUtils;

import java.util.List;

/**
 * Note: 更新公示牌信息
 */

public class UpdateBillboardActivity extends Base2Activity implements IUpdateBillboardActivity, View.OnClickListener {

    private UpdateBillboardPresenter mPresenter;
    private TextView mCommitBtn, mUpdate;
    private EditText mNameRt, mLocationRt;
    private ImageView mImageIv, mAddIv;
    /**
     * Coordinates sent on commit. They stay 0 until updateLocation receives a fix.
     */
    private double lon = 0, lat = 0;
    /**
     * imageId and fileUrl stay empty until an upload succeeds. longitude and latitude are text
     * copies used only for the no-location check.
     */
    private String imageId = "", fileUrl = "", longitude, latitude;
    private BillboardBean billboardBean;
    private boolean isLocationAvaliable = false;
    /**
     * Kept so that repeated calls from onCreate and onResume do not stack several dialogs.
     */
    private AlertDialog mMessageDialog;

    /**
     * The record travels as a Serializable extra under "bean". The result comes back to the caller
     * under requestCode.
     */
    public static void showClass(Activity mActivity, BillboardBean bean, int requestCode) {
        Intent intent = new Intent(mActivity, UpdateBillboardActivity.class);
        intent.putExtra("bean", bean);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before initView, which dereferences it and its name, so a missing "bean" extra
        // fails there.
        billboardBean = (BillboardBean) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.activity_update_billboard);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.river_billboard_update_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter = new UpdateBillboardPresenter(this, new UpdateBillboardModel(this));

        initView();
        initListener();
        doGetLocation();
    }

    /**
     * Walks the enabled providers in the order the system returns them. A GPS fix stops the loop.
     * A network fix does not stop it, so a GPS fix found later in the list overwrites the network
     * one.
     */
    private void doGetLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // The permission check sits inside the loop, so with no enabled providers it never
            // runs. That case falls through to the no-location message instead.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showMessage(getString(R.string.permission_no));
                return;
            }
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    //获取当前位置，这里只用到了经纬度
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    updateLocation(location.getLongitude(), location.getLatitude());
                    isLocationAvaliable = true;
                    break;
                }
            }
            if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    isLocationAvaliable = true;
                    //获取当前位置，这里只用到了经纬度
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    updateLocation(location.getLongitude(), location.getLatitude());
                }
            }
        }
        // isLocationAvaliable is checked first, so the string comparisons run only after a fix has
        // set longitude and latitude. A fix reading exactly 1.0 for both is treated like no fix.
        if (!isLocationAvaliable || (longitude.equals("1.0") && latitude.equals("1.0"))) {
            showMessage(getString(R.string.patroling_no_location));
        }
    }

    private void showMessage(String message) {
        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            return;
        }
        // The only button finishes the activity, and the dialog cannot be dismissed otherwise. The
        // screen is therefore unusable without a location or permission.
        mMessageDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        mMessageDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mLocationRt is set in initView. On first start this re-reads the location right after
        // onCreate, which is where the showMessage guard matters.
        if (mLocationRt != null) {
            doGetLocation();
        }
    }

    private void initListener() {
        mCommitBtn.setOnClickListener(this);
        mLocationRt.setOnClickListener(this);
        mAddIv.setOnClickListener(this);
    }

    private void initView() {
        mCommitBtn = findViewById(R.id.toolbar_commit);
        mNameRt = findViewById(R.id.river_billboard_name_et);
        mLocationRt = findViewById(R.id.river_billboard_location_et);
        mImageIv = findViewById(R.id.river_billboard_image_iv);
        mAddIv = findViewById(R.id.river_billboard_add_iv);
        mUpdate = findViewById(R.id.river_billboard_update_tv);

        mAddIv.setVisibility(View.VISIBLE);
        mUpdate.setVisibility(View.GONE);
        mCommitBtn.setVisibility(View.VISIBLE);

        mNameRt.setText(billboardBean.getPublicsignsname());
        mNameRt.setSelection(billboardBean.getPublicsignsname().length());
        // Only the first attached file is shown. Its URL is the file-system address prefix
        // followed by that file's fileurl.
        if (billboardBean.getFileDetail().size() > 0) {
            Glide.with(this).load(AppUtils.getFileSystemIp() + ((FileDetailBean) billboardBean.getFileDetail().get(0)).getFileurl()).into(mImageIv);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.river_billboard_add_iv:  //添加图片
                mPresenter.addPicture(1);
                break;
            case R.id.river_billboard_location_et:

                break;
            case R.id.toolbar_commit:  //提交更新
                // Current values go to the presenter. With no new picture, imageId and fileUrl are
                // empty strings. With no fix, lon and lat are 0.
                mPresenter.handlerCommit(billboardBean, mNameRt.getText().toString(), lon, lat, imageId, fileUrl);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful image pick is handled. The chosen media list goes to the presenter for
        // upload, and updateImage is called back when it finishes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    mPresenter.uploadPicture(selectList); //上传图片
                    break;
            }
        }
    }

    // 让软键盘隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden if the touch lands outside the focused
        // EditText. The event is then dispatched normally, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares window coordinates of the field with the touch. For a field at left 20, top 100,
     * width 300 and height 50, the inside is x between 20 and 320 and y between 100 and 150, both
     * ends excluded. A touch at (50, 200) returns true and hides the keyboard. A focused view that
     * is not an EditText never hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void updateImage(String url, String fileId, String filepath) {
        // Failed loads show the patrol background instead. The ids are stored only for the next
        // commit.
        mImageIv.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(R.mipmap.patrol_background);
        Glide.with(this).load(url).apply(options).into(mImageIv);
        imageId = fileId;
        fileUrl = filepath;
    }

    @Override
    public void updateLocation(double longitude, double latitude) {
        // The coordinates are stored even when zero. The text field is filled only when longitude
        // is non-zero, producing text such as "113.2,23.1".
        lon = longitude;
        lat = latitude;
        if (longitude != 0 && mLocationRt != null) {
            mLocationRt.setText(longitude + "," + latitude);
        }
    }

    @Override
    public void onCommitSucceed() {
        // The "commit" flag together with RESULT_OK is what the caller of showClass receives in
        // its onActivityResult.
        setResult(RESULT_OK, new Intent().putExtra("commit", true));
        finish();
    }
}
