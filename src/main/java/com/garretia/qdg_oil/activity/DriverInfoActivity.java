/*
 * Shows a read-only detail page for one driver taken from the launching intent's "driver_info"
 * extra: audit status, blacklist flag, text fields and five document photos. loadData fills the
 * views and builds two parallel lists, photo URLs and captions, in a fixed order. onClick opens
 * ViewBigImageActivity with both lists and the index of the tapped photo. Any exception during
 * loading is caught in onCreate and reported with a generic message.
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

public class DriverInfoActivity extends BaseActivity implements View.OnClickListener {

	// 深绿色
	private static final int COLOR_DARK_GREEN = 0xFF008000;

	@BindView(R.id.iv_idcard_front) ImageView iv_idcard_front;
	@BindView(R.id.iv_idcard_opposite) ImageView iv_idcard_opposite;
	@BindView(R.id.iv_license) ImageView iv_license;
	@BindView(R.id.iv_drive) ImageView iv_drive;
	@BindView(R.id.iv_training_certificate) ImageView iv_training_certificate;
	
	@BindView(R.id.tv_review_status) TextView tv_review_status; // 审核状态
	@BindView(R.id.rl_review_reason) RelativeLayout rl_review_reason; // 审核失败原因父布局
	@BindView(R.id.tv_reason) TextView tv_reason; // 审核失败原因

	@BindView(R.id.tv_is_black) TextView tv_is_black;
	@BindView(R.id.tv_name) TextView tv_name;	// 姓名
	@BindView(R.id.tv_phone) TextView tv_phone; // 电话
	@BindView(R.id.tv_idcard) TextView tv_idcard; // 身份证号
	@BindView(R.id.tv_idcard_validity) TextView tv_idcard_validity; // 身份证有效期
	@BindView(R.id.tv_license_no) TextView tv_license_no; // 从业资格证编号
	@BindView(R.id.tv_license_validity) TextView tv_license_validity; // 从业资格证有效期
	@BindView(R.id.tv_drive_validity) TextView tv_drive_validity; // 驾驶证有效期
	@BindView(R.id.tv_training_validity) TextView tv_training_validity; // 培训证明有效期
	@BindView(R.id.tv_training_no) TextView tv_training_no; // 培训证明编号

	/**
	 * imgList and imgNames are parallel. Index i of each describes the same document, in the order
	 * front ID, back ID, qualification certificate, driving licence and training proof, and the
	 * positions 0 to 4 in onClick rely on that order.
	 */
	private ArrayList<String> imgList;
	private ArrayList<String> imgNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_info_layout);
		setActionBar("司机详情");
		// Binding has to follow setContentView so the annotated views already exist.
		ButterKnife.bind(this);

		// Any exception from loadData shows the exp_data message instead of crashing; views filled
		// before the failure keep their values.
		try {
			loadData();
		} catch (Exception e) {
			UIHelp.showMessage(DriverInfoActivity.this, getString(R.string.exp_data));
		}
	}

	private void loadData() {
		DriverInfo driverInfo = (DriverInfo) getIntent().getSerializableExtra("driver_info");
		// Without the extra, the page stays unfilled and no photo gets a click listener, so
		// onClick never runs with null lists.
		if (driverInfo == null) {
			return;
		}

		imgList = new ArrayList<String>();
		imgNames = new ArrayList<String>();

		// Null URLs are still added, which keeps both lists the same length and aligned by index.
		imgList.add(driverInfo.personid_photo_url);
		imgNames.add("身份证正面");
		imgList.add(driverInfo.personid_back_url);
		imgNames.add("身份证反面");
		imgList.add(driverInfo.certificate_photo_url);
		imgNames.add("从业资格证");
		imgList.add(driverInfo.driver_license_photo_url);
		imgNames.add("驾驶证");
		imgList.add(driverInfo.safe_train_photo_url);
		imgNames.add("培训证明");

		// Listeners are attached only after both lists exist, so onClick always has them.
		iv_idcard_front.setOnClickListener(this);
		iv_idcard_opposite.setOnClickListener(this);
		iv_license.setOnClickListener(this);
		iv_drive.setOnClickListener(this);
		iv_training_certificate.setOnClickListener(this);

		// 审核状态(0:等待审核；1:同意；2：拒绝)
		tv_review_status.setTextColor(Color.RED);
		// Red is the default for both "0" and "2", and only "1" switches to dark green. Any other
		// value, including null, sets no text and leaves the reason row's visibility unchanged;
		// the constant-first equals avoids a null dereference.
		if ("0".equals(driverInfo.if_audit)) {
			tv_review_status.setText("未审核");
			rl_review_reason.setVisibility(View.GONE);
		} else if ("1".equals(driverInfo.if_audit)) {
			tv_review_status.setText("已通过");
			tv_review_status.setTextColor(COLOR_DARK_GREEN);
			rl_review_reason.setVisibility(View.GONE);
		} else if ("2".equals(driverInfo.if_audit)) {
			tv_review_status.setText("未通过");
			rl_review_reason.setVisibility(View.VISIBLE);
			tv_reason.setText(driverInfo.note);
		}

		// 是否已拉入黑名单
		if ("0".equals(driverInfo.if_lock)) {
			// if_lock "0" shows a green "no" and "1" shows a red "yes"; any other value or null
			// leaves the view untouched.
			tv_is_black.setText("否");
			tv_is_black.setTextColor(COLOR_DARK_GREEN);
		} else if ("1".equals(driverInfo.if_lock)) {
			tv_is_black.setText("是");
			tv_is_black.setTextColor(Color.RED);
		}

		// Text fields are set as they come; a null value makes the TextView show empty text.
		tv_name.setText(driverInfo.driver);
		tv_phone.setText(driverInfo.phone);
		tv_idcard.setText(driverInfo.personid);
		tv_idcard_validity.setText(driverInfo.first_time);
		tv_license_no.setText(driverInfo.certificate_no);
		tv_license_validity.setText(driverInfo.valid_time);
		tv_drive_validity.setText(driverInfo.driver_license_date);
		tv_training_validity.setText(driverInfo.safe_train_date);
		tv_training_no.setText(driverInfo.safe_train_no);

		// Each photo view loads the same URL that sits at the matching imgList index.
		ImageUtils.glideImage(this, driverInfo.personid_photo_url, iv_idcard_front);
		ImageUtils.glideImage(this, driverInfo.personid_back_url, iv_idcard_opposite);
		ImageUtils.glideImage(this, driverInfo.certificate_photo_url, iv_license);
		ImageUtils.glideImage(this, driverInfo.driver_license_photo_url, iv_drive);
		ImageUtils.glideImage(this, driverInfo.safe_train_photo_url, iv_training_certificate);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(DriverInfoActivity.this, ViewBigImageActivity.class);
		Bundle bundle = new Bundle();
		// imgType is passed through as the fixed value 2.
		bundle.putInt("imgType", 2);
		bundle.putStringArrayList("imageUri", imgList);
		bundle.putStringArrayList("imageName", imgNames);

		// The position mirrors the imgList index. Only these five views get this listener, so the
		// default branch adds no position.
		switch (view.getId()) {
		case R.id.iv_idcard_front:
			bundle.putInt("position", 0);
			break;
		case R.id.iv_idcard_opposite:
			bundle.putInt("position", 1);
			break;
		case R.id.iv_license:
			bundle.putInt("position", 2);
			break;
		case R.id.iv_drive:
			bundle.putInt("position", 3);
			break;
		case R.id.iv_training_certificate:
			bundle.putInt("position", 4);
			break;
		default:
			break;
		}

		intent.putExtras(bundle);
		startActivity(intent);
	}
}
