/*
 * Shows one notice in a WebView and lists its attachments in a popup. The notice bean and a `from`
 * flag come in through the intent extras. If the bean already holds non-blank content, the
 * presenter renders it at once; otherwise the presenter fetches it. Either way the presenter calls
 * back `loadUrl` or `loadData`. When the page finishes loading, the presenter fills the attachment
 * list through `loadAttachmentData`. Taps on an attachment go to `handlerDownload`, which reports
 * progress back through `showDownloadState`. The `from` flag picks the toolbar title and whether
 * the attachment button is shown.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.Base2Activity;
import com.welnefen.hzz.bean.HomeNoticeBean;
import com.welnefen.hzz.bean.NotifyAttachmentBean;
import com.welnefen.hzz.home.adapter.NotifyAttachmentAdapter;
import com.welnefen.hzz.home.model.NotifyDetailsModel;
import com.welnefen.hzz.home.presenter.NotifyDetailsPresenter;
import com.welnefen.hzz.view.BasePopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知列表详情
 */

public class NotifyDetailsActivity extends Base2Activity implements INotifyDetailsActivity, BaseQuickAdapter.OnItemChildClickListener {

    private ProgressBar mProgressBar;
    private WebView mDetailsWeb;
    private RecyclerView mDetailsAttachmentRv;
    private NotifyDetailsPresenter mPresenter;
    private NotifyAttachmentAdapter notifyAttachmentAdapter;
    /**
     * `mAttachmentTv` is the toolbar action view, reused here as the button that opens and closes
     * the attachment popup.
     */
    private TextView mAttachmentTv, text;
    private BasePopupWindow popupWindow;
    private TextView mPopBlank;
    /**
     * The notice on screen. It is read from the extras, can be replaced by `setBean`, and is
     * passed to the presenter each time a page finishes loading.
     */
    private HomeNoticeBean notify;

    /**
     * Puts the flag and the serializable bean under the keys "from" and "notify", which `onCreate`
     * reads back. A flag of 1 gives the notice title with the attachment button; any other value
     * gives the banner title without it.
     */
    public static void showClass(Activity activity, HomeNoticeBean homeNoticeBean,int from){
        Intent intent = new Intent(activity,NotifyDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from",from);
        bundle.putSerializable("notify",homeNoticeBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private int from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_details);
        Bundle b = getIntent().getExtras();
        from = b.getInt("from");
        notify = (HomeNoticeBean) b.getSerializable("notify");

        // With no bean, only the layout is set, so the presenter and views stay null; the null
        // check in `onDestroy` covers this path.
        if (notify == null){
            return;
        }

        setStatusBarColor(this,getResources().getColor(R.color.colorPrimary));

        if (from == 1){
            initToolbar(getString(R.string.home_notice), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            initToolbar(getString(R.string.home_notice_banner), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        // The order matters. The popup must exist before `initRecyclerView`, because the list
        // lives inside the popup layout. `initListener` needs the adapter, the popup and its blank
        // view.
        mPresenter = new NotifyDetailsPresenter(this,new NotifyDetailsModel(this));
        initView();
        initWebView();
        initPopupWindow();
        initRecyclerView();
        initListener();
        // Content counts as present only after trimming, so "  " leads to a fetch through
        // `getContent` with the same flag.
        if (notify.getContent() != null && !TextUtils.isEmpty(notify.getContent().trim())){
            mPresenter.handlerLoadWeb(notify.getContent());
        }else {
            mPresenter.getContent(notify,from);
        }
    }


    /** 附件列表 */
    private void initPopupWindow() {
        // The popup fills the space below the toolbar, and its blank area acts as a tap-to-close
        // zone.
        popupWindow = new BasePopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_style,null);
        popupWindow.setContentView(view);
        mPopBlank = (TextView) view.findViewById(R.id.notify_details_blank);
        mDetailsAttachmentRv = (RecyclerView) view.findViewById(R.id.notify_details_attachment_rv);
    }


    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.notify_details_pb);
        mDetailsWeb = (WebView) findViewById(R.id.notify_details_web);
        text = (TextView) findViewById(R.id.text);
        mAttachmentTv = (TextView) findViewById(R.id.toolbar_commit);
        mAttachmentTv.setText("附件");
        // The attachment button appears only when `from` is 1.
        if (from == 1){
            mAttachmentTv.setVisibility(View.VISIBLE);
        }else {
            mAttachmentTv.setVisibility(View.GONE);
        }
    }


    /**
     * Turns on JavaScript and disables caching, so each visit reloads the content. A wide viewport
     * with overview mode fits the page to the screen width, and zoom is off.
     */
    private void initWebView() {
        //设置硬件加速
        mDetailsWeb.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        WebSettings webSettings = mDetailsWeb.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        //设置不支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

     private void initRecyclerView(){
        mDetailsAttachmentRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the no-data view shows until attachments
        // arrive.
        notifyAttachmentAdapter = new NotifyAttachmentAdapter(R.layout.notify_attachment_item,new ArrayList<NotifyAttachmentBean>());
        notifyAttachmentAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view_no_data,null));
        mDetailsAttachmentRv.setAdapter(notifyAttachmentAdapter);
    }

    private void initListener() {

        //网页加载回调，加载完成后处理附件数据
        mDetailsWeb.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Loading attachments is tied to the page finishing, so the list is asked for only
                // after the web content has loaded.
                mPresenter.handlerAttachmentData(notify);
            }
        });

        //进度条
        mDetailsWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any other value, for example 40, shows the bar at 40.
                if (newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }

            }
        });
        //点击附件
        mAttachmentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the popup, showing it anchored under the toolbar.
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else {
                    popupWindow.showAsDropDown(mToolBar);
                }
            }
        });

        //点击附件空白处
        mPopBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        notifyAttachmentAdapter.setOnItemChildClickListener(this);

    }

    /**
     * 设置 网页加载
     * @param url 加载的地址
     * @param additionalHttpHeaders 请求头
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // The presenter calls this with the address and extra request headers to load.
        mDetailsWeb.loadUrl(url, additionalHttpHeaders);
    }


    @Override
    public void loadData(String data, String mimeType, String encoding) {
        try {
            // Encodes the string's characters as ISO-8859-1 bytes and decodes those bytes as
            // UTF-8. Text that carries UTF-8 bytes one per character becomes real characters; the
            // result is then URL-decoded, turning %XX and '+' into characters.
            String str = new String(data.getBytes("iso-8859-1"), "utf-8");
            String content = URLDecoder.decode(str, "UTF-8");

            // The viewport tag pins the layout to the device width and blocks user scaling, in
            // line with the zoom settings.
            String head = "<head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head>";
            content = head + content;
            mDetailsWeb.loadDataWithBaseURL(null,content,mimeType,encoding,null);
        } catch (UnsupportedEncodingException e) {
            // If an encoding is unsupported, nothing is loaded and only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }


    /**
     * 设置 附件数据
     * @param list 列表
     */
    @Override
    public void loadAttachmentData(List<NotifyAttachmentBean> list) {
        // A null list leaves the current rows in place; an empty list brings up the no-data view.
        if (list != null){
            notifyAttachmentAdapter.setNewData(list);
        }
    }


    @Override
    public void showDownloadState(int state, int position) {
        // `position` indexes the adapter's current data. The bean's state is changed in place and
        // the whole list is redrawn.
        NotifyAttachmentBean notifyAttachmentBean = (NotifyAttachmentBean) notifyAttachmentAdapter.getData().get(position);
        notifyAttachmentBean.setState(state);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        notifyAttachmentAdapter.notifyDataSetChanged();
    }


    //附件 Item 点击
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the bean, the tapped view and the position to the presenter, so it can report
        // back later through `showDownloadState`.
        NotifyAttachmentBean notifyAttachmentBean = (NotifyAttachmentBean) adapter.getData().get(position);
        mPresenter.handlerDownload(notifyAttachmentBean,view,position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `mPresenter` is null when `onCreate` returned early with no notice.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void setBean(HomeNoticeBean bean) {
        // Replaces the notice, so later page-finished callbacks use this bean when loading
        // attachments.
        notify = bean;
    }
}
