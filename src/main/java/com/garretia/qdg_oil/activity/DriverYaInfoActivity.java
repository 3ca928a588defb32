/*
 * Shows one driver record from a DriverInfo passed in the intent as "driver_info": review state,
 * the if_lock flag, ID and certificate details, and four document photos. onCreate binds the views
 * and then calls loadData. loadData fills the texts, loads the images and builds two parallel
 * lists of photo URLs and captions. onClick sends those lists, with the index of the tapped photo,
 * to ViewBigImageActivity.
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
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.utils.ImageUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;

public class DriverYaInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_review_status)
    TextView tv_review_status;
    @BindView(R.id.tv_is_black)
    TextView tv_is_black;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.tv_idcard_validity)
    TextView tv_idcard_validity;
    @BindView(R.id.tv_license_no)
    TextView tv_license_no;
    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;
    @BindView(R.id.tv_training_validity)
    TextView tv_training_validity;
    @BindView(R.id.tv_training_no)
    TextView tv_training_no;
    @BindView(R.id.iv_idcard_front)
    ImageView iv_idcard_front;
    @BindView(R.id.iv_idcard_opposite)
    ImageView iv_idcard_opposite;
    @BindView(R.id.iv_license)
    ImageView iv_license;
    @BindView(R.id.iv_training_certificate)
    ImageView iv_training_certificate;
    @BindView(R.id.rl_review_reason)
    RelativeLayout rl_review_reason;
    @BindView(R.id.tv_reason)
    TextView tv_reason;

    /**
     * Parallel lists: imgNames[i] captions imgList[i], in the order personid_photo_url,
     * personid_back_url, certificate_photo_url, safe_train_photo_url; both stay null when no
     * DriverInfo arrives.
     */
    private ArrayList<String> imgList, imgNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the @BindView fields in
        // the content view and would throw if that view were missing.
        setContentView(R.layout.driver_ya_info_layout);
        setActionBar("押运员详情");
        ButterKnife.bind(this);
        // An exception from loadData, such as a failed cast of the extra, is shown as a message
        // instead of closing the screen; fields filled before the failure keep their values.
        try {
            loadData();
        } catch (Exception e) {
            UIHelp.showMessage(this, getString(R.string.exp_data));
        }
    }

    private void loadData() {
        DriverInfo driverInfo = (DriverInfo) getIntent().getSerializableExtra("driver_info");
        // With no extra, the layout's default texts remain and no listeners are attached, so the
        // photos cannot be tapped.
        if (driverInfo == null)
            return;
        imgList = new ArrayList<>();
        imgNames = new ArrayList<>();
        imgList.add(driverInfo.personid_photo_url);
        imgNames.add("身份证正面照");
        imgList.add(driverInfo.personid_back_url);
        imgNames.add("身份证反面照");
        imgList.add(driverInfo.certificate_photo_url);
        imgNames.add("资格证照片");
        imgList.add(driverInfo.safe_train_photo_url);
        imgNames.add("培训证明");

        // Listeners are attached only after both lists exist, so onClick never gets null lists.
        iv_idcard_front.setOnClickListener(this);
        iv_idcard_opposite.setOnClickListener(this);
        iv_license.setOnClickListener(this);
        iv_training_certificate.setOnClickListener(this);

        // 0未审核 1审核通过 2审核未通过
        tv_review_status.setTextColor(Color.RED);
        // The text starts red; only "1" changes it to the opaque color 0xff008000. An if_audit
        // other than "0", "1" or "2" leaves the status text and reason row as they are, but still
        // red.
        if ("0".equals(driverInfo.if_audit)) {
            tv_review_status.setText("未审核");
            rl_review_reason.setVisibility(View.GONE);
        } else if ("1".equals(driverInfo.if_audit)) {
            tv_review_status.setText("已通过");
            tv_review_status.setTextColor(0xff008000);
            rl_review_reason.setVisibility(View.GONE);
        } else if ("2".equals(driverInfo.if_audit)) {
            tv_review_status.setText("未通过");
            rl_review_reason.setVisibility(View.VISIBLE);
            tv_reason.setText(driverInfo.note);
        }
        // An if_lock other than "0" or "1" leaves tv_is_black's text and color untouched.
        if ("0".equals(driverInfo.if_lock)) {
            tv_is_black.setText("否");
            tv_is_black.setTextColor(0xff008000);
        } else if ("1".equals(driverInfo.if_lock)) {
            tv_is_black.setText("是");
            tv_is_black.setTextColor(Color.RED);
        }
        tv_name.setText(driverInfo.driver);
        tv_phone.setText(driverInfo.phone);
        tv_idcard.setText(driverInfo.personid);
        tv_idcard_validity.setText(driverInfo.first_time);
        tv_license_no.setText(driverInfo.certificate_no);
        tv_license_validity.setText(driverInfo.valid_time);
        tv_training_validity.setText(driverInfo.safe_train_date);
        tv_training_no.setText(driverInfo.safe_train_no);

        // Each URL is passed to ImageUtils.glideImage as stored, in the same order as imgList.
        ImageUtils.glideImage(this, driverInfo.personid_photo_url, iv_idcard_front);
        ImageUtils.glideImage(this, driverInfo.personid_back_url, iv_idcard_opposite);
        ImageUtils.glideImage(this, driverInfo.certificate_photo_url, iv_license);
        ImageUtils.glideImage(this, driverInfo.safe_train_photo_url, iv_training_certificate);
    }

    @Override
    public void onClick(View v) {
        // Example: tapping iv_license puts position 2, which picks certificate_photo_url and its
        // caption from the lists sent as imageUri and imageName.
        Intent intent = new Intent(DriverYaInfoActivity.this, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgType", 2);
        bundle.putStringArrayList("imageUri", imgList);
        bundle.putStringArrayList("imageName", imgNames);
        // There is no default branch; only the four image views have this listener, so one case
        // always matches.
        switch (v.getId()) {
            case R.id.iv_idcard_front:
                bundle.putInt("position", 0);
                break;
            case R.id.iv_idcard_opposite:
                bundle.putInt("position", 1);
                break;
            case R.id.iv_license:
                bundle.putInt("position", 2);
                break;
            case R.id.iv_training_certificate:
                bundle.putInt("position", 3);
                break;
        }
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
