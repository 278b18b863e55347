/*
 * Base for fragments that own their toolbar. It sets that toolbar as the activity's action bar and
 * shows either a title or a logo scaled to the screen width. It also gives menu helpers that
 * depend on initToolBar having run first, a lazily created loading spinner, and long toasts.
 */
package com.welnefen.hzz.base;

import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.welnefen.hzz.R;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.view.loadingdialog.LoadingDialog;

/**
 * description: fragment基类
 */
public class BaseFragment extends Fragment {
    /**
     * Created on the first showLoadingView call and reused after that, so all calls share one
     * spinner.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Set only by initToolBar. setToolbarMenu and clearMenu fail if it was never called.
     */
    private Toolbar mToolBar;

    /**
     * 弹出显示toast
     * @param str toast显示的内容
     */
    public void showToast(String str){
        ToastUtil.showLong(getContext(),str);
    }

    /**
     * The fragment view must contain R.id.toolbar, plus R.id.toolbar_textview when show_title is
     * true or R.id.toolbar_imageview when it is false. A null title leaves the TextView's text
     * unchanged.
     */
    public void initToolBar(View view, AppCompatActivity activity, boolean show_title, @Nullable String title, @Nullable Drawable drawable, @Nullable View.OnClickListener listener){
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolBar.setTitle("");
        activity.setSupportActionBar(mToolBar);
        if(drawable != null){
            mToolBar.setNavigationIcon(drawable);
            if(listener != null){
                mToolBar.setNavigationOnClickListener(listener);
            }
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        // The width comes from the activity's default display, not from the fragment's own size.
        int win_width = display.getWidth();      //获取屏幕的宽度
        if(show_title){
            TextView mTitle = (TextView) view.findViewById(R.id.toolbar_textview);
            if(title != null){
                mTitle.setText(title);
            }
        } else {
            ImageView mLogo = (ImageView) view.findViewById(R.id.toolbar_imageview);
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams)mLogo.getLayoutParams();
            // The logo is sized to two fifths of the screen width with integer division, so a
            // 1080-pixel screen gives 1080*2/5 = 432 pixels.
            layoutParams.width = win_width*2/5;
            mLogo.setLayoutParams(layoutParams);
        }
    }

    public void setToolbarMenu(@MenuRes int mMenuRes){
        // Each call inflates into the existing menu, so calling clearMenu first avoids duplicate
        // items.
        mToolBar.inflateMenu(mMenuRes);
    }
    public void clearMenu(){
        mToolBar.getMenu().clear();
    }
    public void showLoadingView() {
        if (null == mLoadingDialog) {
            // The spinner can be cancelled by the user and dims the screen behind it by half.
            mLoadingDialog = LoadingDialog.create(getActivity())
                    .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setDimAmount(0.5f);
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingView() {
        // Does nothing when the spinner was never shown.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }
}
