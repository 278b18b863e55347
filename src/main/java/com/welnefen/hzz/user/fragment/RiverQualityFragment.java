// The app's water-quality tab of MyRiverActivity, written from its caller:
// a LazyLoadFragment with a public WebView mWebView showing the river's water-quality page.
package com.welnefen.hzz.user.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.user.activity.MyRiverActivity;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;

//河道水质
public class RiverQualityFragment extends LazyLoadFragment {

    /**
     * Read by MyRiverActivity to step back in the page history; null until the tab is first shown.
     */
    public WebView mWebView;

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            //从上一个页面中获取position参数
            int position = ((MyRiverActivity) getActivity()).getPosition();
            RiverBean riverBean = CCPAppManager.getRiverBean().get(position);
            mWebView = (WebView) findViewById(R.id.river_quality_webview);
            // Links open inside the tab, so Back can step through them.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(AppUtils.getHtmlIp() + "/zyportal5/river/waterQuality.html?riverid=" + riverBean.getId());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_river_quality;
    }
}
