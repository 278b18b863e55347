package com.welnefen.hzz.app.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.SplashActivity;
import com.welnefen.hzz.app.model.MainModel;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.utils.SharePreUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own HTTP listener, so the config response comes back to onSucceed or onFailed
 * below.
 */
public class SplashPresenter implements ISplashPresenter, HttpListener<String> {
    private SplashActivity mView;
    private MainModel mModel;

    public SplashPresenter(SplashActivity view) {
        this.mView = view;
        mModel = new MainModel(view);

    }

    @Override
    public void doResultConfig() {
        // Passing this as the listener is what routes the server reply into onSucceed or onFailed.
        mModel.getConfigData(this);
    }

    @Override
    public void getMapDatas() {
        // Each call creates a new cached pool, so the up to three asset loads below run at the
        // same time on separate threads.
        ExecutorService executorService = Executors.newCachedThreadPool();
        // The river asset is skipped once the container already has a non-empty list, so a later
        // call reuses the parsed graphics.
        if(MapRiverGraphicContainer.getInstance().getRiverGraphicLists() == null || MapRiverGraphicContainer.getInstance().getRiverGraphicLists().size() == 0){
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Try-with-resources closes both readers, whether parsing finishes or an
                    // IOException is thrown.
                    try (InputStreamReader inputReader = new InputStreamReader( mView.getResources().getAssets().open("map/hzz_map_rivers.txt") );
                         BufferedReader bufReader = new BufferedReader(inputReader)) {
                        String line="";
                        String Result="";
                        // readLine drops line terminators and lines are joined with nothing
                        // between them, so the record format relies on '#' and '@', not on
                        // newlines.
                        while((line = bufReader.readLine()) != null) {
                            Result += line;
                        }
                        List<Graphic> lakeGraphics = doPaserRivers(Result);
                        // The container is filled from the worker thread. If an IOException is
                        // thrown, the list stays unset and the next call to getMapDatas tries
                        // again.
                        MapRiverGraphicContainer.getInstance().setRiverGraphicLists(lakeGraphics);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if(MapRiverGraphicContainer.getInstance().getBianjieGraphicLists() == null || MapRiverGraphicContainer.getInstance().getBianjieGraphicLists().size() == 0){
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try (InputStreamReader inputReader = new InputStreamReader( mView.getResources().getAssets().open("map/hzz_map_qj.txt") );
                         BufferedReader bufReader = new BufferedReader(inputReader)) {
                        String line="";
                        String Result="";
                        while((line = bufReader.readLine()) != null) {
                            Result += line;
                        }
                        // The boundary outlines are drawn 2.0 wide, twice as thick as the lines
                        // from hzz_map_zj.txt below.
                        List<Graphic> lakeGraphics = doPaserQujie(Result, 2.0f);
                        MapRiverGraphicContainer.getInstance().setBianjieGraphicLists(lakeGraphics);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if(MapRiverGraphicContainer.getInstance().getZjGraphicLists() == null || MapRiverGraphicContainer.getInstance().getZjGraphicLists().size() == 0){
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try (InputStreamReader inputReader = new InputStreamReader( mView.getResources().getAssets().open("map/hzz_map_zj.txt") );
                         BufferedReader bufReader = new BufferedReader(inputReader)) {
                        String line="";
                        String Result="";
                        while((line = bufReader.readLine()) != null) {
                            Result += line;
                        }
                        // Same parsing as the boundary file, but with a 1.0 line width.
                        List<Graphic> lakeGraphics = doPaserQujie(Result, 1.0f);
                        MapRiverGraphicContainer.getInstance().setZjGraphicLists(lakeGraphics);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String result = response.get();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "code" becomes -1, so only an explicit 0 lets anything be saved.
            int code = jsonObject.isNull("code") ? -1 : jsonObject.getInt("code");
            if(code == 0){
                // "data" must be present and not blank as text. If it is a string rather than an
                // object, getJSONObject throws and the catch below handles it.
                if(!jsonObject.isNull("data") && !TextUtils.isEmpty(jsonObject.getString("data").trim())){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The same presence and blank check is applied to "applogo" before it is read
                    // as an object.
                    if(!data.isNull("applogo") && !TextUtils.isEmpty(data.getString("applogo").trim())){
                        JSONObject appLog = data.getJSONObject("applogo");
                        if( !appLog.isNull("value") ){
                            String logo = appLog.getString("value");
                            // The logo value is stored under the key "logoRrl". Readers of this
                            // preference must use that exact key.
                            new SharePreUtils(mView, "hzz_user_file").putString("logoRrl", logo);
                        }
                        // The description is saved on its own, so an entry with only one of
                        // "value" or "description" still saves that one field.
                        if( !appLog.isNull("description") ){
                            String description = appLog.getString("description");
                            new SharePreUtils(mView, "hzz_user_file").putString("description", description);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request changes nothing, so any logo and description saved earlier remain.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

    }

    /**
     * 解析河流图形
     */
    private List<Graphic> doPaserRivers(String result){
        // One solid fill symbol with no outline is shared by every river graphic.
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, mView.getResources().getColor(R.color.arcgis_map_river_color), null);
        List<Graphic> graphics = new ArrayList<>();
        // For example, "A1@2@{...}#B7@3@{...}" gives two graphics, with code A1 and riverLevel 2,
        // then code B7 and riverLevel 3.
        String[] datas = result.split("#");
        for(int i = 0; i < datas.length;i++){
            String[] values = datas[i].split("@");
            // A record with any other field count, such as "A1@{...}", is dropped without notice.
            if (values.length == 3){
                String code = values[0];
                String leaver = values[1];
                Geometry shape = Geometry.fromJson(values[2]);
                Graphic graphic = new Graphic(shape, fillSymbol);
                graphic.getAttributes().put("riverLevel", leaver);
                graphic.getAttributes().put("code", code);
                graphics.add(graphic);
            }
        }
        return graphics;
    }
    /**
     * Unlike doPaserRivers, every '#' piece is parsed as geometry with no field check, and all
     * pieces share one red solid line symbol of the given width.
     */
    private List<Graphic> doPaserQujie(String result, float outWidth){
        List<Graphic> graphics = new ArrayList<>();
        SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, outWidth);
        String[] datas = result.split("#");
        for(int i = 0; i < datas.length;i++){
            Geometry shape = Geometry.fromJson(datas[i]);
            Graphic graphic = new Graphic(shape, symbol);
            graphics.add(graphic);
        }
        return graphics;
    }
}
