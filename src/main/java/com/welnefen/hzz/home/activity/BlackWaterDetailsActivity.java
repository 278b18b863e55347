/*
 * Displays a single black-water record passed in as a Serializable "bean" extra: showClass packs
 * it, onCreate unpacks it, initView finds the views and setData fills them. Descriptive fields are
 * written through format strings. Four measured values are shown raw and colored green or red
 * against fixed thresholds, with a neutral color when a value doesn't parse. Five status codes are
 * turned into finished/not-finished text, or left blank.
 */
package com.welnefen.hzz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.bean.BlackWaterListFragmentRecyclerBean;

public class BlackWaterDetailsActivity extends BaseActivity {
    private TextView mRiverName;
    private TextView mOrgareastr;
    private TextView mUserName;
    private TextView mSewagetype;
    private TextView mWaterpollution;
    private TextView mDissolvedoxygen;
    private TextView mAmmonianitrogen;
    private TextView mTransparency;
    private TextView mRedoxpotential;
    private TextView mTime;
    private TextView mCompanyname;
    private TextView mImplyear;
    private TextView mMakepro;
    private TextView mTender;
    private TextView mConstruction;
    private TextView mFinished;
    private TextView mRectification;

    private BlackWaterListFragmentRecyclerBean dataBean;

    /**
     * Uses the same "bean" key that onCreate reads back with getSerializableExtra.
     */
    public static void showClass(Activity activity, BlackWaterListFragmentRecyclerBean bean) {
        Intent intent = new Intent(activity, BlackWaterDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_water_details);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));

        // 顶部标题栏
        initToolbar(getString(R.string.black_water_details), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 返回上一个页面
                BlackWaterDetailsActivity.this.finish();
            }
        });

        // This is null if the activity is started without the "bean" extra, and setData
        // dereferences it without a check. So the screen must be opened through showClass.
        dataBean = (BlackWaterListFragmentRecyclerBean) getIntent().getSerializableExtra("bean");

        // 初始化控件
        initView();
        // 设置数据
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // 河道名称(rivername)
        mRiverName.setText(String.format(getString(R.string.black_water_details_river_name), dataBean.getRivername()));
        // 所属行政区域(orgareastr)
        mOrgareastr.setText(String.format(getString(R.string.black_water_details_orgareastr), dataBean.getOrgareastr()));
        // 河长名称(username)
        mUserName.setText(String.format(getString(R.string.black_water_details_username), dataBean.getUsername()));
        // sewagetype
        mSewagetype.setText(String.format(getString(R.string.black_water_details_sewagetype), dataBean.getSewagetype()));
        // 所属排污口类型
        mWaterpollution.setText(String.format(getString(R.string.black_water_details_waterpollution), dataBean.getWaterpollution()));
        // 溶解氧(dissolvedoxygen)
        String dissolvedoxygen = dataBean.getDissolvedoxygen();
        // The raw string is shown unchanged, and only its color depends on the value. Null, "",
        // and the literal "null" skip coloring and keep the layout's default color.
        mDissolvedoxygen.setText(dissolvedoxygen);
        if (dissolvedoxygen != null && !dissolvedoxygen.equals("") && !dissolvedoxygen.equals("null")) {
            try {
                double dissolvedoxygenDouble = Double.parseDouble(dissolvedoxygen);
                // Strictly greater than 2 is green: "2.5" is green, "2" is red. Text such as "n/a"
                // throws in parseDouble and gets the neutral question_report_text_color instead.
                if (dissolvedoxygenDouble > 2) {
                    mDissolvedoxygen.setTextColor(getResources().getColor(R.color.black_water_green));
                } else {
                    mDissolvedoxygen.setTextColor(getResources().getColor(R.color.black_water_red));
                }
            } catch (Exception e) {
                mDissolvedoxygen.setTextColor(getResources().getColor(R.color.question_report_text_color));
            }
        }
        // 氨氮(ammonianitrogen)
        String ammonianitrogen = dataBean.getAmmonianitrogen();
        mAmmonianitrogen.setText(ammonianitrogen);
        if (ammonianitrogen != null && !ammonianitrogen.equals("") && !ammonianitrogen.equals("null")) {
            try {
                double ammonianitrogenDouble = Double.parseDouble(ammonianitrogen);
                // The direction is reversed here because lower is better: "7.9" is green, while
                // "8" and "12" are red.
                if (ammonianitrogenDouble < 8) {
                    mAmmonianitrogen.setTextColor(getResources().getColor(R.color.black_water_green));
                } else {
                    mAmmonianitrogen.setTextColor(getResources().getColor(R.color.black_water_red));
                }
            } catch (Exception e) {
                mAmmonianitrogen.setTextColor(getResources().getColor(R.color.question_report_text_color));
            }
        }
        // 透明度(transparency)
        String transparency = dataBean.getTransparency();
        mTransparency.setText(transparency);
        if (transparency != null && !transparency.equals("") && !transparency.equals("null")) {
            try {
                double transparencyDouble = Double.parseDouble(transparency);
                // Strictly above 25 is green: "30" is green, "25" is red.
                if (transparencyDouble > 25) {
                    mTransparency.setTextColor(getResources().getColor(R.color.black_water_green));
                } else {
                    mTransparency.setTextColor(getResources().getColor(R.color.black_water_red));
                }
            } catch (Exception e) {
                mTransparency.setTextColor(getResources().getColor(R.color.question_report_text_color));
            }
        }
        // 氧化还原电位(redoxpotential)
        String redoxpotential = dataBean.getRedoxpotential();
        mRedoxpotential.setText(redoxpotential);
        if (redoxpotential != null && !redoxpotential.equals("") && !redoxpotential.equals("null")) {
            try {
                double redoxpotentialDouble = Double.parseDouble(redoxpotential);
                // Strictly above 50 is green: "51" is green, "50" is red.
                if (redoxpotentialDouble > 50) {
                    mRedoxpotential.setTextColor(getResources().getColor(R.color.black_water_green));
                } else {
                    mRedoxpotential.setTextColor(getResources().getColor(R.color.black_water_red));
                }
            } catch (Exception e) {
                mRedoxpotential.setTextColor(getResources().getColor(R.color.question_report_text_color));
            }
        }
        // 监测时间(datatime)
        mTime.setText(dataBean.getDatatime());
        // 实施主体(companyname)
        mCompanyname.setText(String.format(getString(R.string.black_water_details_companyname), dataBean.getCompanyname()));
        // 计划实施年度(implyear)
        mImplyear.setText(String.format(getString(R.string.black_water_details_implyear), dataBean.getImplyear()));
        // 是否立项(makepro)
        String makepro = dataBean.getMakepro();
        // The constant goes first in equals, so a null value falls through to the blank branch
        // instead of throwing. "0" means not finished, "1" means finished, and anything else shows
        // an empty status.
        if ("0".equals(makepro)) {
            makepro = getString(R.string.not_finished);
        } else if ("1".equals(makepro)) {
            makepro = getString(R.string.finished);
        } else {
            makepro = "";
        }
        mMakepro.setText(String.format(getString(R.string.black_water_details_makepro), makepro));
        // 招投标(tender)
        String tender = dataBean.getTender();
        // Tender uses the same "0"/"1" mapping, with a blank status for null or unknown values.
        if ("0".equals(tender)) {
            tender = getString(R.string.not_finished);
        } else if ("1".equals(tender)) {
            tender = getString(R.string.finished);
        } else {
            tender = "";
        }
        mTender.setText(String.format(getString(R.string.black_water_details_tender), tender));
        // 施工(construction)
        String construction = dataBean.getConstruction();
        // Construction uses the same "0"/"1" mapping, with a blank status for null or unknown
        // values.
        if ("0".equals(construction)) {
            construction = getString(R.string.not_finished);
        } else if ("1".equals(construction)) {
            construction = getString(R.string.finished);
        } else {
            construction = "";
        }
        mConstruction.setText(String.format(getString(R.string.black_water_details_construction), construction));
        // 竣工验收(finished)
        String finished = dataBean.getFinished();
        // Completion acceptance uses the same "0"/"1" mapping, with a blank status for null or
        // unknown values.
        if ("0".equals(finished)) {
            finished = getString(R.string.not_finished);
        } else if ("1".equals(finished)) {
            finished = getString(R.string.finished);
        } else {
            finished = "";
        }
        mFinished.setText(String.format(getString(R.string.black_water_details_finished), finished));
        // 是否完成整改(rectification)
        String rectification = dataBean.getRectification();
        // Unlike the four fields above, rectification is matched against two specific numeric
        // codes instead of "0"/"1". Any other value, including null, shows a blank status.
        if ("123867".equals(rectification)) {
            rectification = getString(R.string.not_finished);
        } else if ("123865".equals(rectification)) {
            rectification = getString(R.string.finished);
        } else {
            rectification = "";
        }
        mRectification.setText(String.format(getString(R.string.black_water_details_rectification), rectification));

    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Must run before setData, which writes to every one of these fields.
        mRiverName = (TextView) findViewById(R.id.black_water_details_river_name);
        mOrgareastr = (TextView) findViewById(R.id.black_water_details_orgareastr);
        mUserName = (TextView) findViewById(R.id.black_water_details_username);
        mSewagetype = (TextView) findViewById(R.id.black_water_details_sewagetype);
        mWaterpollution = (TextView) findViewById(R.id.black_water_details_waterpollution);
        mDissolvedoxygen = (TextView) findViewById(R.id.black_water_details_dissolvedoxygen);
        mAmmonianitrogen = (TextView) findViewById(R.id.black_water_details_ammonianitrogen);
        mTransparency = (TextView) findViewById(R.id.black_water_details_transparency);
        mRedoxpotential = (TextView) findViewById(R.id.black_water_details_redoxpotential);
        mTime = (TextView) findViewById(R.id.black_water_details_time2);
        mCompanyname = (TextView) findViewById(R.id.black_water_details_companyname);
        mImplyear = (TextView) findViewById(R.id.black_water_details_implyear);
        mMakepro = (TextView) findViewById(R.id.black_water_details_makepro);
        mTender = (TextView) findViewById(R.id.black_water_details_tender);
        mConstruction = (TextView) findViewById(R.id.black_water_details_construction);
        mFinished = (TextView) findViewById(R.id.black_water_details_finished);
        mRectification = (TextView) findViewById(R.id.black_water_details_rectification);
    }
}
