/*
 * Screen that shows a single trailer record passed in the launching intent and opens its document
 * photos in a full-size viewer. onCreate inflates the layout, binds views, attaches click
 * listeners to the four photo views and then fills the labels from the record. The same load fills
 * two parallel lists of photo URLs and captions, and onClick sends both lists with the index of
 * the tapped photo to ViewBigImageActivity.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.utils.ImageUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;

public class CarGuaInfoDetailActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_review_status)
    TextView tv_review_status;
    @BindView(R.id.tv_is_black)
    TextView tv_is_black;
    @BindView(R.id.rl_review_reason)
    RelativeLayout rl_review_reason;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.tv_car_no)
    TextView tv_car_no;
    @BindView(R.id.tv_trailer_load)
    TextView tv_trailer_load;
    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;
    @BindView(R.id.tv_certificate_no)
    TextView tv_certificate_no;
    @BindView(R.id.tv_certificate_validate)
    TextView tv_certificate_validate;
    @BindView(R.id.tv_tank_validity)
    TextView tv_tank_validity;
    @BindView(R.id.tv_is_default)
    TextView tv_is_default;
    @BindView(R.id.iv_license)
    ImageView iv_license;
    @BindView(R.id.iv_certificate)
    ImageView iv_certificate;
    @BindView(R.id.iv_certificate2)
    ImageView iv_certificate2;
    @BindView(R.id.iv_tank)
    ImageView iv_tank;
    /**
     * imgList and imgNames are filled in matching order, so index i of one names index i of the
     * other; both stay null when no record was supplied.
     */
    private ArrayList<String> imgList;
    private ArrayList<String> imgNames;

    /**
     * ButterKnife.bind must come before setClickListeners, because the view fields are null until
     * binding; any exception from loadCarInfo is turned into a message so the screen still opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_gua_detail);
        setActionBar("挂车详情");
        ButterKnife.bind(this);
        setClickListeners();
        try {
            loadCarInfo();
        } catch (Exception e) {
            UIHelp.showMessage(this, "数据加载异常");
        }
    }

    private void setClickListeners() {
        iv_certificate.setOnClickListener(this);
        iv_certificate2.setOnClickListener(this);
        iv_license.setOnClickListener(this);
        iv_tank.setOnClickListener(this);
    }

    private void loadCarInfo() {
        // The record arrives as a Serializable extra under "car_detail"; without it the method
        // returns early and every label keeps its layout default.
        CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra("car_detail");
        if (carInfo == null) {
            return;
        }
        //设置图片list
        imgList = new ArrayList<>();
        imgNames = new ArrayList<>();
        // The insertion order here (license 0, certificate front 1, certificate back 2, tank 3) is
        // the index contract onClick relies on.
        imgList.add(carInfo.license_photo_url);
        imgNames.add("行驶证");
        imgList.add(carInfo.certificate_photo_url);
        imgNames.add("运输证一");
        imgList.add(carInfo.certificate_photo_url_back);
        imgNames.add("运输证二");
        imgList.add(carInfo.check_photo_url);
        imgNames.add("罐体检验报告");
        //设置数据
        tv_car_no.setText(StringUtils.valueOf(carInfo.car_no));
        tv_certificate_validate.setText(StringUtils.valueOf(carInfo.certificate_date));
        tv_license_validity.setText(StringUtils.valueOf(carInfo.license_date));
        tv_trailer_load.setText(StringUtils.valueOf(carInfo.car_load));
        tv_certificate_no.setText(StringUtils.valueOf(carInfo.certificate_no));
        tv_tank_validity.setText(StringUtils.valueOf(carInfo.check_date));
        // Only "0" and "1" change the label, and only "1" turns it opaque green (0xff008000); any
        // other value leaves the layout text.
        if ("0".equals(carInfo.if_default)) {
            tv_is_default.setText("否");
        } else if ("1".equals(carInfo.if_default)) {
            tv_is_default.setText("是");
            tv_is_default.setTextColor(0xff008000);
        }
        // Red text and a visible reason row are the defaults for a non-empty status; "0" and "1"
        // then hide the row, "1" turns the text green, and "2" keeps both defaults and shows the
        // note, so an unknown code keeps red with the reason row visible.
        if(StringUtils.isNotEmpty(carInfo.if_audit)) {
            rl_review_reason.setVisibility(View.VISIBLE);
            tv_review_status.setTextColor(Color.RED);
            if ("0".equals(carInfo.if_audit)) {
                tv_review_status.setText("未审核");
                rl_review_reason.setVisibility(View.GONE);
            } else if ("1".equals(carInfo.if_audit)) {
                tv_review_status.setText("已通过");
                tv_review_status.setTextColor(0xff008000);
                rl_review_reason.setVisibility(View.GONE);
            } else if ("2".equals(carInfo.if_audit)) {
                tv_review_status.setText("未通过");
                tv_reason.setText(StringUtils.valueOf(carInfo.note));
            }
        }
        // Green marks "0" and red marks "1"; an empty or other value leaves the label unchanged.
        if(StringUtils.isNotEmpty(carInfo.if_lock)) {
            if (("0").equals(carInfo.if_lock)) {
                tv_is_black.setText("否");
                tv_is_black.setTextColor(0xff008000);
            } else if (("1").equals(carInfo.if_lock)) {
                tv_is_black.setText("是");
                tv_is_black.setTextColor(Color.RED);
            }
        }
        // Each thumbnail is loaded from the same URL that sits at the matching index in imgList.
        ImageUtils.glideImage(this, carInfo.certificate_photo_url, iv_certificate);
        ImageUtils.glideImage(this, carInfo.certificate_photo_url_back, iv_certificate2);
        ImageUtils.glideImage(this, carInfo.license_photo_url, iv_license);
        ImageUtils.glideImage(this, carInfo.check_photo_url, iv_tank);
    }

    @Override
    public void onClick(View v) {
        // imgType 2 is passed unchanged to the viewer; its meaning lies in ViewBigImageActivity.
        Intent intent = new Intent(this, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgType", 2);
        bundle.putStringArrayList("imageUri", imgList);
        bundle.putStringArrayList("imageName", imgNames);
        // 根据点击的view获取图片在集合的位置
        switch(v.getId()) {
            case R.id.iv_license:
                bundle.putInt("position", 0);
                break;
            case R.id.iv_certificate:
                bundle.putInt("position", 1);
                break;
            case R.id.iv_certificate2:
                bundle.putInt("position", 2);
                break;
            case R.id.iv_tank:
                bundle.putInt("position", 3);
                break;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
