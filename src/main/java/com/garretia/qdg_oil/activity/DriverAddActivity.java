/*
 * Runs a two-step driver registration screen. Step one takes a name and ID card number and asks
 * the server whether that driver already exists. Step two collects phone, password, validity
 * dates, certificate numbers and five document photos, then posts the registration. Each photo
 * goes from the camera intent to a file path kept in mImage, through a background thumbnail step
 * in onActivityResult, and then to one of five multipart uploads chosen by imgNum; each upload's
 * response stores a server URL in a per-photo field. addDriver reads those URL fields together
 * with the form views, so the uploads must have returned before submitting. A driver record found
 * by the existence check, or passed in the launching intent, pre-fills step two, but only the
 * first of these sets driverId.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.ImageTrans;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.FileUtils;
import com.garretia.qdg_oil.utils.ImageUtils;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
import com.garretia.qdg_oil.views.LimitInputTextWatcher;
import com.garretia.qdg_oil.views.UIHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * The two steps are the two LinearLayouts below, swapped by visibility on the same screen, so the
 * views of both steps exist for the whole lifetime and keep their text when the steps switch.
 */
public class DriverAddActivity extends BaseActivity {

    // 两个布局的父布局
    @BindView(R.id.oneStepLayout)
    LinearLayout oneStepLayout;
    /**
     * Made visible when step one is passed, whether by the existence check, by loadData or by the
     * intent extra read in onCreate.
     */
    @BindView(R.id.twoStepLayout)
    LinearLayout twoStepLayout;

    // 两个布局相关控件
    @BindView(R.id.et_driver_name)
    EditText et_driver_name;
    @BindView(R.id.et_idcard)
    EditText et_idcard;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.et_driver_password)
    EditText et_driver_password;

    /**
     * Editable copy of the name shown on step two; registration sends this view's text, not
     * et_driver_name, so edits made here are what the server receives.
     */
    @BindView(R.id.tv_driver_name)
    EditText tv_driver_name;
    /**
     * Read-only echo of the ID number; registration sends the normalized et_idcard value instead
     * of this text.
     */
    @BindView(R.id.tv_driver_idcard)
    TextView tv_driver_idcard;

    @BindView(R.id.et_driver_phone)
    EditText et_driver_phone;
    @BindView(R.id.tv_idcard_validity)
    TextView tv_idcard_validity;
    @BindView(R.id.et_driver_license)
    EditText et_driver_license;
    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;
    @BindView(R.id.tv_drive_validity)
    TextView tv_drive_validity;
    @BindView(R.id.et_training_certificate)
    EditText et_training_certificate;
    @BindView(R.id.tv_training_validity)
    TextView tv_training_validity;

    /**
     * One progress bar shared by all five uploads; whichever upload reports progress last sets its
     * value.
     */
    @BindView(R.id.pb_upload_img)
    ProgressBar pb_upload_img;

    /**
     * Each photo slot has a clickable frame, a progress layout, a preview image and an icon label,
     * and handleUploadProgress switches the frame, layout and label together.
     */
    @BindView(R.id.fl_idcard_front)
    FrameLayout fl_idcard_front;
    @BindView(R.id.ll_idcard_front)
    LinearLayout ll_idcard_front;
    @BindView(R.id.iv_idcard_front)
    ImageView iv_idcard_front;
    @BindView(R.id.tv_idcard_front)
    TextView tv_idcard_front;

    @BindView(R.id.fl_idcard_opposite)
    FrameLayout fl_idcard_opposite;
    @BindView(R.id.ll_idcard_opposite)
    LinearLayout ll_idcard_opposite;
    @BindView(R.id.iv_idcard_opposite)
    ImageView iv_idcard_opposite;
    @BindView(R.id.tv_idcard_opposite)
    TextView tv_idcard_opposite;

    @BindView(R.id.fl_travel_license)
    FrameLayout fl_travel_license;
    @BindView(R.id.ll_travel_license)
    LinearLayout ll_travel_license;
    @BindView(R.id.iv_travel_license)
    ImageView iv_travel_license;
    @BindView(R.id.tv_travel_license)
    TextView tv_travel_license;

    @BindView(R.id.fl_drive_license)
    FrameLayout fl_drive_license;
    @BindView(R.id.ll_drive_license)
    LinearLayout ll_drive_license;
    @BindView(R.id.iv_drive_license)
    ImageView iv_drive_license;
    @BindView(R.id.tv_drive_license)
    TextView tv_drive_license;

    @BindView(R.id.fl_training_certificate)
    FrameLayout fl_training_certificate;
    @BindView(R.id.ll_training_certificate)
    LinearLayout ll_training_certificate;
    @BindView(R.id.iv_training_certificate)
    ImageView iv_training_certificate;
    @BindView(R.id.tv_training_certificate)
    TextView tv_training_certificate;

    @BindView(R.id.btn_add_driver)
    Button btn_add_driver;

    /**
     * Absolute path of the latest camera output file, set by takePicture before the camera starts
     * and read by onActivityResult and as the part filename of every upload; each new capture
     * overwrites it.
     */
    private String mImage;
    /**
     * Path of the thumbnail derived from mImage in the thumb directory, recomputed on each camera
     * result.
     */
    private String mImageThumbnail;
    /**
     * Photo slot for the pending capture: 1 is the fl_drive_license slot, 2 the ID front, 3 the ID
     * back, 4 the fl_travel_license slot and 5 the training proof. Any other value still builds a
     * thumbnail in onActivityResult but uploads nothing.
     */
    private int imgNum;

    /**
     * Server URLs returned by the uploads, or copied from an existing record by loadData; null
     * means no URL has been received for that slot, which addDriver checks when photos are
     * required.
     */
    private String idcardFrontImgUrl;
    private String idcardOppositeImgUrl;
    private String trainingImgUrl;
    private String licenseImgUrl;
    private String driveImgUrl;

    /**
     * Shown by each request listener's onStart and dismissed in onSuccess and onFailure.
     */
    private LoadingDialog loadingDialog;

    /**
     * Id of an existing driver record, set only by loadData; while it is empty addDriver requires
     * all five photos, and its value is always sent as driver_id.
     */
    private String driverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView because it looks the annotated views up
        // in the inflated layout, and every view access below depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_add);
        setActionBar("注册");
        ButterKnife.bind(this);

        //二填跳转 司机信息回显
        DriverInfo driverInfo = (DriverInfo) getIntent().getSerializableExtra("driver_info");

        if (driverInfo != null) {
            oneStepLayout.setVisibility(View.GONE);
            twoStepLayout.setVisibility(View.VISIBLE);

            et_driver_name.setText(driverInfo.driver);
            et_idcard.setText(driverInfo.personid);

            // The name is read back from the field it was just written to, trimmed and stripped of
            // every space, so a stored " A B " shows on step two as "AB".
            String driverName = et_driver_name.getText().toString();
            String nameNoSpace = StringUtils.valueOf(driverName.trim().replaceAll(" ", ""));
            tv_driver_name.setText(nameNoSpace);
            tv_driver_idcard.setText(et_idcard.getText().toString());

            //回显手机号，不能再修改手机号
            et_driver_phone.setText(driverInfo.phone);
            // Disabled so the phone number taken from the record cannot be changed on this screen.
            et_driver_phone.setEnabled(false);

            // Places the cursor after the last character of the prefilled name so typing appends
            // to it.
            Selection.setSelection(tv_driver_name.getText(), tv_driver_name.length());
        }

        // Created before any request can run, since every listener's onStart calls show on it.
        loadingDialog = new LoadingDialog(this);

        et_driver_name.addTextChangedListener(new LimitInputTextWatcher(et_driver_name));
        tv_driver_name.addTextChangedListener(new LimitInputTextWatcher(tv_driver_name));

        //默认 4月30号
        String yearNow = String.valueOf(TimeUtil.getYearByAmount(1));
        // The year string is parsed to an Integer and back before "-4-30" is appended, so a
        // non-numeric year would throw NumberFormatException here; a year Y gives the default
        // training date "Y-4-30", with no zero padding on month or day.
        String defaultTime = StringUtils.valueOf(Integer.valueOf(yearNow)).concat("-4-30");
        tv_training_validity.setText(defaultTime);
    }

    /**
     * One handler serves the photo frames, the three date pickers and the template link. Each
     * photo frame passes its own slot number, which becomes imgNum, so these numbers must match
     * the switch cases in onActivityResult.
     */
    @OnClick({R.id.tv_download, R.id.fl_drive_license, R.id.fl_idcard_front, R.id.fl_idcard_opposite,
            R.id.fl_travel_license,R.id.fl_training_certificate, R.id.tv_idcard_validity, R.id.tv_license_validity,
            R.id.tv_drive_validity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_drive_license:
                requestCameraPermission(1);
                break;
            case R.id.fl_idcard_front:
                requestCameraPermission(2);
                break;
            case R.id.fl_idcard_opposite:
                requestCameraPermission(3);
                break;
            case R.id.fl_travel_license:
                requestCameraPermission(4);
                break;
            case R.id.fl_training_certificate:
                requestCameraPermission(5);
                break;
            case R.id.tv_idcard_validity:
                // addDriver later reads this view's text and parses it with
                // TimeUtil.date2MillionSeconds, so the text the picker leaves here must parse that
                // way.
                TimeUtil.selectTime(this, tv_idcard_validity);
                break;
            case R.id.tv_license_validity:
                TimeUtil.selectTime(this, tv_license_validity);
                break;
            case R.id.tv_drive_validity:
                TimeUtil.selectTime(this, tv_drive_validity);
                break;
            case R.id.tv_download://下载模板
                // Fetches the training list template from a fixed server address.
                downloadFile(this, "https://files.example/wlds-common/download/shword/安全培训人员名单模板.docx");
                break;
        }
    }

    /**
     * 动态权限检查
     */
    private void requestCameraPermission(int imgNum) {
        // Needs the camera for the capture and external storage because takePicture writes into a
        // directory on shared external storage.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Both branches start the camera first and record the slot afterwards. This still works
        // because startActivityForResult only starts the camera, and the result arrives in a later
        // callback, after imgNum has been assigned.
        if (PermissionsUtil.hasPermission(this, permissions)) {

            takePicture();

            this.imgNum = imgNum;
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                    takePicture();

                    // The outer field is reached through DriverAddActivity.this because the
                    // parameter named imgNum shadows it.
                    DriverAddActivity.this.imgNum = imgNum;
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // A denial is only logged; the user sees no message and no slot changes.
                    DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                }
            }, permissions);
        }
    }

    /**
     * 注册
     */
    @OnClick(R.id.btn_add_driver)
    public void addDriver() {
        // Checks run in a fixed order and stop at the first failure with one message, so when
        // several fields are wrong the user sees the earliest problem in this order.
        String number = et_driver_phone.getText().toString();
        if (StringUtils.isEmpty(number)) {
            UIHelp.showMessage(this, "请输入司机电话");
            return;
        }

        String password = et_driver_password.getText().toString();
        if (StringUtils.isEmpty(password)) {
            UIHelp.showMessage(this, "请输入密码");
            return;
        }

        // Tested before validPassword so that a password containing spaces gets the specific
        // message rather than the general rule.
        if (password.contains(" ")) {
            UIHelp.showMessage(DriverAddActivity.this, "密码不能包含空格");
            return;
        }

        if (!StringUtils.validPassword(password)) {
            UIHelp.showMessage(DriverAddActivity.this, "密码必须是8-20个大小写英文字母、数字或符号，不能是纯数字或纯字母");
            return;
        }

        // Spaces are stripped before validation, so a number typed in groups is checked as one run
        // of digits, and this stripped value is also what gets sent as phone.
        String phone = number.replaceAll(" ", "");
        if (!StringUtils.isMobile(phone)) {
            UIHelp.showMessage(this, "手机号格式不正确");
            return;
        }

        // The three validity dates follow the same pattern: the view must not be empty, and its
        // parsed date must not be earlier than now.
        String idcardValidity = tv_idcard_validity.getText().toString();
        if (StringUtils.isEmpty(idcardValidity)) {
            UIHelp.showMessage(this, "请选择身份证有效期");
            return;
        }
        // Compares the parsed date in milliseconds with the current instant, so any validity
        // earlier than that moment is refused.
        if (TimeUtil.date2MillionSeconds(idcardValidity) < System.currentTimeMillis()) {
            UIHelp.showMessage(this, "身份证有效期必须大于当前日期");
            return;
        }

        String licenseNo = et_driver_license.getText().toString();
        if (StringUtils.isEmpty(licenseNo)) {
            UIHelp.showMessage(this, "请输入司机驾驶证号");
            return;
        }

        // Sent as valid_time; the date checked further down in tv_drive_validity is sent as
        // driver_license_date.
        String licenseValidity = tv_license_validity.getText().toString();

        if (StringUtils.isEmpty(licenseValidity)) {
            UIHelp.showMessage(this, "请选择资格证有效期");
            return;
        }
        if (TimeUtil.date2MillionSeconds(licenseValidity) < System.currentTimeMillis()) {
            UIHelp.showMessage(this, "资格证有效期必须大于当前日期");
            return;
        }


        String driveValidity = tv_drive_validity.getText().toString();
        if (StringUtils.isEmpty(driveValidity)) {
            UIHelp.showMessage(this, "请选择驾驶证有效期");
            return;
        }
        if (TimeUtil.date2MillionSeconds(driveValidity) < System.currentTimeMillis()) {
            UIHelp.showMessage(this, "驾驶证有效期必须大于当前日期");
            return;
        }

        // Only presence is checked for the training list number; the training date keeps the
        // default set in onCreate and is not validated.
        if (StringUtils.isEmpty(et_training_certificate.getText().toString())) {
            UIHelp.showMessage(this, "请输入培训证明清单序号");
            return;
        }

        // Photos are required only while driverId is empty, that is, when loadData has not loaded
        // an existing record. For each slot, a null file means no photo was taken, while a file
        // with a null URL means a capture happened but its upload has not returned a URL, hence
        // the two different messages.
        if (StringUtils.isEmpty(driverId)) { //如果二填回显 则没有照片 不用判空

            if (mImageFileFront == null) {
                UIHelp.showMessage(this, "请上传身份证正面照");
                return;
            }

            if (idcardFrontImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传身份证正面照");
                return;
            }

            if (mImageFileOpposite == null) {
                UIHelp.showMessage(this, "请上传身份证反面照");
                return;
            }

            if (idcardOppositeImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传身份证反面照");
                return;
            }

            if (mImageFileLicense == null) {
                UIHelp.showMessage(this, "请上传从业资格证照片");
                return;
            }

            if (licenseImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传从业资格证照片");
                return;
            }

            if (mImageFileDrive == null) {
                UIHelp.showMessage(this, "请上传驾驶证照片");
                return;
            }

            if (driveImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传驾驶证照片");
                return;
            }

            if (mImageFileTraining == null) {
                UIHelp.showMessage(this, "请上传培训证明照片");
                return;
            }

            if (trainingImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传培训证明照片");
                return;
            }
        }

        // Only a lowercase x triggers this, and toUpperCase then uppercases the whole string, so
        // an ID ending in "x" is sent ending in "X". This normalized value is used for person_id
        // and is passed on to the phone-change screen.
        String originIdCard = et_idcard.getText().toString();
        String finalIdCard;
        if (originIdCard.contains("x")) {
            finalIdCard = originIdCard.toUpperCase();
        } else {
            finalIdCard = originIdCard;
        }

        // Listener passed to sendPostRequest; onStart shows the loading dialog, and both outcomes
        // dismiss it before doing anything else.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean myResponse) {
                loadingDialog.dismiss();

                if (myResponse.success) {

                    UIHelp.showMessage(DriverAddActivity.this, myResponse.message);
                    // The screen closes only on success; every failure leaves the form filled in.
                    finish();
                } else {

                    // Only code "603" gets a confirmation dialog that leads to
                    // DriverModifyPhoneActivity; every other failure just shows the server
                    // message.
                    if ("603".equals(myResponse.code)) {

                        new SweetAlertDialog(DriverAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(StringUtils.valueOf(myResponse.message))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();

                                        Intent intent = new Intent(DriverAddActivity.this, DriverModifyPhoneActivity.class);
                                        // oldPhone falls back to an empty string when the response
                                        // has no data object. newPhone is read again from the
                                        // phone field at click time with its spaces removed, and
                                        // finalIdCard is captured from the enclosing method.
                                        String oldPhone = "";
                                        if (myResponse.data != null) {
                                            oldPhone = myResponse.data.getString("oldPhone");
                                        }
                                        intent.putExtra("oldPhone", oldPhone);

                                        String newPhone = et_driver_phone.getText().toString().replaceAll(" ", "");
                                        intent.putExtra("newPhone", newPhone);

                                        intent.putExtra("idCard", finalIdCard);

                                        startActivity(intent);
                                    }
                                })
                                .setConfirmText("是").setCancelText("否")
                                .show();

                    } else {
                        UIHelp.showMessage(DriverAddActivity.this, myResponse.message);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverAddActivity.this, error);
            }
        };

        // Every value is sent as a string. Dates go as the text shown in their views, and
        // driver_id carries driverId so that an existing record loaded by loadData is identified.
        Map<String, String> params = new HashMap<>();
        params.put("driver_id", StringUtils.valueOf(driverId));
        params.put("driver", tv_driver_name.getText().toString());
        params.put("person_id", finalIdCard);
        params.put("first_time", tv_idcard_validity.getText().toString());
        params.put("certificate_no", et_driver_license.getText().toString());
        params.put("valid_time", tv_license_validity.getText().toString());
        params.put("driver_license_date", tv_drive_validity.getText().toString());
        params.put("if_default", "0");//是否默认司机
        params.put("relation_type", "0");//关联类型

        params.put("phone", phone);

        // The URL fields come either from uploads or from loadData, so a loaded record resubmits
        // its stored image URLs unless a new capture has replaced one.
        params.put("personid_photo_url", StringUtils.valueOf(idcardFrontImgUrl));
        params.put("personid_back_url", StringUtils.valueOf(idcardOppositeImgUrl));
        params.put("certificate_photo_url", StringUtils.valueOf(licenseImgUrl));
        params.put("driver_license_photo_url", StringUtils.valueOf(driveImgUrl));
        params.put("safe_train_photo_url", StringUtils.valueOf(trainingImgUrl));
        params.put("safe_train_date", tv_training_validity.getText().toString());
        params.put("safe_train_no", et_training_certificate.getText().toString());

        // The raw password text is sent; it has already passed the no-space and validPassword
        // checks above.
        params.put("password", et_driver_password.getText().toString());

        // Posts the map to the registration endpoint, and the listener above handles the loading
        // dialog and each kind of result.
        sendPostRequest(QDG_URL.user_registration, params, httpListener, false, false);
    }


    /**
     * 1 验证司机是否存在
     */
    @OnClick(R.id.btn_next)
    public void validateDriverIfExist() {

        // Step one checks that the name is present, that the ID number is present and that it
        // passes StringUtils.isIDCard, in that order, before making any request.
        if (StringUtils.isEmpty(et_driver_name.getText().toString())) {
            UIHelp.showMessage(this, "请输入司机姓名");
            return;
        }

        if (StringUtils.isEmpty(et_idcard.getText().toString())) {
            UIHelp.showMessage(this, "请输入身份证号");
            return;
        }

        if (!StringUtils.isIDCard(et_idcard.getText().toString())) {
            UIHelp.showMessage(this, "身份证号格式不正确");
            return;
        }

        // Same lowercase-x normalization as in addDriver, so both requests send the ID in the same
        // form.
        String originIdCard = et_idcard.getText().toString();
        String finalIdCard;
        if (originIdCard.contains("x")) {
            finalIdCard = originIdCard.toUpperCase();
        } else {
            finalIdCard = originIdCard;
        }

        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean myResponse) {
                loadingDialog.dismiss();

                // A success here moves the user to step two with only the name and ID echoed. The
                // phone stays editable because only the intent path in onCreate disables it.
                if (myResponse.success) {

                    oneStepLayout.setVisibility(View.GONE);
                    twoStepLayout.setVisibility(View.VISIBLE);
                    tv_driver_name.setText(et_driver_name.getText().toString());
                    tv_driver_idcard.setText(et_idcard.getText().toString());

                } else {

                    // A failure that carries data is parsed for a "driver" array. If its first
                    // entry has a positive id, that record is loaded into step two for completion;
                    // otherwise the server message is shown, and confirming it closes the screen.
                    if (myResponse.data != null) {
                        List<DriverInfo> driverInfoList = JsonParse.getListsFromJson(myResponse.data.toJSONString(), "driver", DriverInfo.class);
                        // isEmpty is called directly on the parsed list, so this path expects
                        // getListsFromJson to return a list, not null.
                        if (!driverInfoList.isEmpty() && driverInfoList.get(0).id > 0) {
                            loadData(driverInfoList.get(0));
                        } else {
                            new SweetAlertDialog(DriverAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(myResponse.message)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            DriverAddActivity.this.finish();
                                        }
                                    }).show();
                        }
                    } else {
                        // A failure without data also ends the flow, because the dialog's confirm
                        // button finishes the activity.
                        new SweetAlertDialog(DriverAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(myResponse.message)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        DriverAddActivity.this.finish();
                                    }
                                }).show();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverAddActivity.this, error);
            }
        };

        // Only the normalized ID number is sent; the name plays no part in the existence check.
        Map<String, String> params = new HashMap<>();
        params.put("person_id", finalIdCard);
        sendGetRequest(QDG_URL.user_if_exist, params, httpListener, false, false);
    }


    /**
     * 二填数据回显  -
     */
    private void loadData(DriverInfo driverInfo) {

        // Setting driverId here lets addDriver skip the photo requirements and send this id as
        // driver_id.
        driverId = String.valueOf(driverInfo.id);
        //phone
        //身份证有效期
        //资格证号
        //资格证有效期
        //驾驶证有效期
        //安全培训证明清单号
        //顶部 姓名 身份证号
        et_driver_phone.setText(driverInfo.phone);
        tv_idcard_validity.setText(driverInfo.first_time);
        et_driver_license.setText(driverInfo.certificate_no);
        tv_license_validity.setText(driverInfo.valid_time);
        tv_drive_validity.setText(driverInfo.driver_license_date);
        et_training_certificate.setText(driverInfo.safe_train_no);

        // The stored images are shown from their URLs, but no local photo files are set, which is
        // why addDriver skips the photo-file checks when driverId is present.
        ImageUtils.glideImage(this, driverInfo.personid_photo_url, iv_idcard_front);
        ImageUtils.glideImage(this, driverInfo.personid_back_url, iv_idcard_opposite);
        ImageUtils.glideImage(this, driverInfo.certificate_photo_url, iv_travel_license);
        ImageUtils.glideImage(this, driverInfo.driver_license_photo_url, iv_drive_license);
        ImageUtils.glideImage(this, driverInfo.safe_train_photo_url, iv_training_certificate);

        oneStepLayout.setVisibility(View.GONE);
        twoStepLayout.setVisibility(View.VISIBLE);

        // Name and ID on step two come from the step-one fields, not from the record.
        tv_driver_name.setText(et_driver_name.getText().toString());
        tv_driver_idcard.setText(et_idcard.getText().toString());
        // Copying the record's URLs makes them the values submitted by default; a later upload for
        // a slot overwrites only that slot's URL.
        idcardFrontImgUrl = driverInfo.personid_photo_url;
        idcardOppositeImgUrl = driverInfo.personid_back_url;
        licenseImgUrl = driverInfo.certificate_photo_url;
        driveImgUrl = driverInfo.driver_license_photo_url;
        trainingImgUrl = driverInfo.safe_train_photo_url;
    }

    public void takePicture() {
        // Stays empty when external storage is not mounted, and the check below then returns
        // before the camera starts.
        String imagePath = "";
        // 判断sdcard卡是否存在并且可以再写入或读取
        boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (hasSDCard) {
            // 创建照片保存目录
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/camera/";
            File file = new File(imagePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        if (TextUtils.isEmpty(imagePath)) {
            UIHelp.showMessage(this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }

        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // The pattern yyyyMMddHHmmss gives a 14-digit stamp at one-second resolution between the
        // app name and the .jpg extension.
        String fileName = getString(R.string.app_name) + stamp + ".jpg";

        File mediaFile = new File(imagePath, fileName);

        Uri imageUri;
        // 兼容 Android 7
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.garretia.qdg_oil.fileprovider", mediaFile);
        } else {
            imageUri = Uri.fromFile(mediaFile);
        }

        // Kept as a plain path so onActivityResult can read the file whichever URI form the camera
        // was given.
        mImage = imagePath + fileName;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // onActivityResult does not check request code 1; it reacts to any RESULT_OK.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Decoding, writing the thumbnail and starting uploads run on a new thread so the file
        // work stays off the main thread. A cancelled capture, or any result other than RESULT_OK,
        // is ignored and leaves every slot unchanged.
        if (resultCode == RESULT_OK) {
            new Thread() {
                @Override
                public void run() {
                    Bitmap temp = null;
                    if (!StringUtils.isEmpty(mImage)) {
                        // This bitmap only serves as a check that mImage decodes; when it is null,
                        // nothing further happens for this capture.
                        temp = ImageUtils.loadImgThumbnail(mImage, 500, 300);
                    }

                    if (temp != null) {
                        String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/thumb/";

                        File root = new File(tempDir);
                        if (!root.exists()) {
                            root.mkdirs();
                        }

                        String sourceName = FileUtils.getFileName(mImage);

                        String destName = tempDir + sourceName;

                        // Three routes lead to the same slot dispatch. A source already named with
                        // the thumb_ prefix that exists in the thumb directory is reused as is;
                        // otherwise thumb_ plus the source name is reused if that file exists;
                        // otherwise that file is created. For example, a capture named A.jpg maps
                        // to qdg_oil/thumb/thumb_A.jpg on external storage.
                        if (sourceName.startsWith("thumb_") && new File(destName).exists()) {
                            mImageThumbnail = destName;

                            // The slot's file field is set before uploading, so addDriver can tell
                            // a taken photo from a missing one even if the upload later fails.
                            switch (imgNum) {
                                case 1:
                                    mImageFileDrive = new File(mImageThumbnail);
                                    getImageDriveUploadUrl(mImageFileDrive);
                                    break;
                                case 2:
                                    mImageFileFront = new File(mImageThumbnail);
                                    getImageFrontUploadUrl(mImageFileFront);
                                    break;
                                case 3:
                                    mImageFileOpposite = new File(mImageThumbnail);
                                    getImageOppositeUploadUrl(mImageFileOpposite);
                                    break;
                                case 4:
                                    mImageFileLicense = new File(mImageThumbnail);
                                    getImageLicenseUploadUrl(mImageFileLicense);
                                    break;
                                case 5:
                                    mImageFileTraining = new File(mImageThumbnail);
                                    getImageTrainingUploadUrl(mImageFileTraining);
                                    break;
                            }

                        } else {

                            destName = "thumb_" + sourceName;
                            mImageThumbnail = tempDir + destName;
                            if (new File(mImageThumbnail).exists()) {

                                switch (imgNum) {
                                    case 1:
                                        mImageFileDrive = new File(mImageThumbnail);
                                        getImageDriveUploadUrl(mImageFileDrive);
                                        break;
                                    case 2:
                                        mImageFileFront = new File(mImageThumbnail);
                                        getImageFrontUploadUrl(mImageFileFront);
                                        break;
                                    case 3:
                                        mImageFileOpposite = new File(mImageThumbnail);
                                        getImageOppositeUploadUrl(mImageFileOpposite);
                                        break;
                                    case 4:
                                        mImageFileLicense = new File(mImageThumbnail);
                                        getImageLicenseUploadUrl(mImageFileLicense);
                                        break;
                                    case 5:
                                        mImageFileTraining = new File(mImageThumbnail);
                                        getImageTrainingUploadUrl(mImageFileTraining);
                                        break;
                                }

                            } else {
                                try {
                                    // Writes the thumbnail of mImage to mImageThumbnail, passing
                                    // 800 and 80. An IOException skips the dispatch, so no upload
                                    // starts and the slot's file field keeps its earlier value.
                                    ImageUtils.createImageThumbnail(DriverAddActivity.this, mImage, mImageThumbnail, 800, 80);

                                    switch (imgNum) {
                                        case 1:
                                            mImageFileDrive = new File(mImageThumbnail);
                                            getImageDriveUploadUrl(mImageFileDrive);
                                            break;
                                        case 2:
                                            mImageFileFront = new File(mImageThumbnail);
                                            getImageFrontUploadUrl(mImageFileFront);
                                            break;
                                        case 3:
                                            mImageFileOpposite = new File(mImageThumbnail);
                                            getImageOppositeUploadUrl(mImageFileOpposite);
                                            break;
                                        case 4:
                                            mImageFileLicense = new File(mImageThumbnail);
                                            getImageLicenseUploadUrl(mImageFileLicense);
                                            break;
                                        case 5:
                                            mImageFileTraining = new File(mImageThumbnail);
                                            getImageTrainingUploadUrl(mImageFileTraining);
                                            break;
                                    }
                                } catch (IOException e) {
                                    // The failure message is posted to the UI thread because this
                                    // code runs on the worker thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UIHelp.showMessage(DriverAddActivity.this, "照片保存失败，请重新拍照");
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }.start();
        }
    }

    //上传身份证正面照
    private File mImageFileFront;
    /**
     * The parameter shadows the field of the same name, which the caller has already assigned. The
     * multipart part is named "file" with the full path in mImage as its filename, while its
     * content is the thumbnail passed in; the type value "sfz" is shared with the ID back upload.
     */
    protected void getImageFrontUploadUrl(File mImageFileFront) {
        OkHttpUtils.post().url(QDG_URL.uploadImg)
                .addParams("type", "sfz")
                .addFile("file", mImage, mImageFileFront)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_front_error", "" + e.toString());
                        UIHelp.showMessage(DriverAddActivity.this, "上传失败！");
                        handleUploadProgress(fl_idcard_front, ll_idcard_front, tv_idcard_front, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Each progress tick disables the frame so the slot cannot be tapped again
                        // mid-upload, swaps the icon for the progress layout and scales the
                        // fraction to the bar's range, so 0.42 becomes 42.
                        handleUploadProgress(fl_idcard_front, ll_idcard_front, tv_idcard_front, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_front", "" + response);
                        // The slot is restored before parsing, so it is usable again whatever the
                        // response holds.
                        handleUploadProgress(fl_idcard_front, ll_idcard_front, tv_idcard_front, false);

                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);

                        // A response without data counts as a failed upload and leaves
                        // idcardFrontImgUrl unchanged, so addDriver keeps asking for a re-upload.
                        if (myResponse == null || myResponse.data == null) {
                            UIHelp.showMessage(DriverAddActivity.this, "上传失败！");

                        } else {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                // The data object is converted to ImageTrans, and its url becomes
                                // the value submitted as personid_photo_url; the preview then
                                // reloads from that server URL rather than from the local file.
                                ImageTrans responseData = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                idcardFrontImgUrl = responseData.url;
                                ImageUtils.glideImage(DriverAddActivity.this, idcardFrontImgUrl, iv_idcard_front);
                            }
                            // The server's message is shown whether or not a URL was extracted
                            // above.
                            UIHelp.showMessage(DriverAddActivity.this, "" + myResponse.message);
                        }


                    }
                });
    }

    //上传身份证反面照
    private File mImageFileOpposite;
    /**
     * Same flow as the front upload and also typed "sfz"; it writes idcardOppositeImgUrl, which is
     * sent as personid_back_url.
     */
    protected void getImageOppositeUploadUrl(File mImageFileOpposite) {
        OkHttpUtils.post().url(QDG_URL.uploadImg)
                .addParams("type", "sfz")
                .addFile("file", mImage, mImageFileOpposite)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_opposite_error", "" + e.toString());
                        UIHelp.showMessage(DriverAddActivity.this, "上传失败");
                        handleUploadProgress(fl_idcard_opposite, ll_idcard_opposite, tv_idcard_opposite, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_idcard_opposite, ll_idcard_opposite, tv_idcard_opposite, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_opposite", "" + response);
                        handleUploadProgress(fl_idcard_opposite, ll_idcard_opposite, tv_idcard_opposite, false);

                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        if (myResponse == null || myResponse.data == null) {
                            UIHelp.showMessage(DriverAddActivity.this, "上传失败！");

                        } else {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans responseData = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                // Until this assignment runs, addDriver treats the ID back photo
                                // as not uploaded.
                                idcardOppositeImgUrl = responseData.url;
                                ImageUtils.glideImage(DriverAddActivity.this, idcardOppositeImgUrl, iv_idcard_opposite);
                            }
                            UIHelp.showMessage(DriverAddActivity.this, "" + myResponse.message);
                        }

                    }
                });
    }

    //上传资格证
    private File mImageFileLicense;
    /**
     * Same flow with type "jsz" for the slot behind fl_travel_license; the URL it stores is sent
     * as certificate_photo_url.
     */
    protected void getImageLicenseUploadUrl(File mImageFileLicense) {
        OkHttpUtils.post().url(QDG_URL.uploadImg)
                .addParams("type", "jsz")
                .addFile("file", mImage, mImageFileLicense)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_license_error", "" + e.toString());
                        UIHelp.showMessage(DriverAddActivity.this, "上传失败！");
                        handleUploadProgress(fl_travel_license, ll_travel_license, tv_travel_license, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_travel_license, ll_travel_license, tv_travel_license, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_license", "" + response);
                        handleUploadProgress(fl_travel_license, ll_travel_license, tv_travel_license, false);

                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);

                        if (myResponse == null || myResponse.data == null) {
                            UIHelp.showMessage(DriverAddActivity.this, "上传失败！");

                        } else {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans responseData = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                // Until this assignment runs, addDriver asks for this slot to be
                                // uploaded again.
                                licenseImgUrl = responseData.url;
                                ImageUtils.glideImage(DriverAddActivity.this, licenseImgUrl, iv_travel_license);
                            }
                            UIHelp.showMessage(DriverAddActivity.this, "" + myResponse.message);
                        }


                    }
                });
    }

    //上传驾驶证
    private File mImageFileDrive;
    /**
     * Same flow, also with type "jsz", for the fl_drive_license slot; the URL it stores is sent as
     * driver_license_photo_url.
     */
    protected void getImageDriveUploadUrl(File mImageFileDrive) {
        OkHttpUtils.post().url(QDG_URL.uploadImg)
                .addParams("type", "jsz")
                .addFile("file", mImage, mImageFileDrive)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_drive_error", "" + e.toString());
                        UIHelp.showMessage(DriverAddActivity.this, "上传失败！");
                        handleUploadProgress(fl_drive_license, ll_drive_license, tv_drive_license, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_drive_license, ll_drive_license, tv_drive_license, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_drive", "" + response);
                        handleUploadProgress(fl_drive_license, ll_drive_license, tv_drive_license, false);

                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        if (myResponse == null || myResponse.data == null) {
                            UIHelp.showMessage(DriverAddActivity.this, "上传失败！");

                        }else {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans responseData = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                driveImgUrl = responseData.url;
                                ImageUtils.glideImage(DriverAddActivity.this, driveImgUrl, iv_drive_license);
                            }
                            UIHelp.showMessage(DriverAddActivity.this, "" + myResponse.message);
                        }
                    }
                });
    }

    //上传培训证明
    private File mImageFileTraining;
    /**
     * Same flow with type "st" for the training slot; the URL it stores is sent as
     * safe_train_photo_url.
     */
    protected void getImageTrainingUploadUrl(File mImageFileTraining) {
        OkHttpUtils.post().url(QDG_URL.uploadImg)
                .addParams("type", "st")
                .addFile("file", mImage, mImageFileTraining)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_training_error", "" + e.toString());
                        UIHelp.showMessage(DriverAddActivity.this, "上传失败！");
                        handleUploadProgress(fl_training_certificate, ll_training_certificate, tv_training_certificate, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_training_certificate, ll_training_certificate, tv_training_certificate, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_training", "" + response);
                        handleUploadProgress(fl_training_certificate, ll_training_certificate, tv_training_certificate, false);

                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        if (myResponse == null || myResponse.data == null) {
                            UIHelp.showMessage(DriverAddActivity.this, "上传失败！");

                        } else {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans responseData = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                // Overwrites any URL copied in by loadData, so the new training
                                // photo is what gets submitted.
                                trainingImgUrl = responseData.url;
                                ImageUtils.glideImage(DriverAddActivity.this, trainingImgUrl, iv_training_certificate);
                            }
                            UIHelp.showMessage(DriverAddActivity.this, "" + myResponse.message);
                        }


                    }
                });
    }

    /**
     * Called with true on every progress tick and with false on completion or error. The true call
     * disables the frame, shows the progress layout and hides the icon, and the false call
     * reverses all three.
     */
    private void handleUploadProgress(FrameLayout parentView, LinearLayout progressView, TextView iconView, boolean isInProgress){
        parentView.setEnabled(!isInProgress);
        progressView.setVisibility(isInProgress? View.VISIBLE: View.GONE);
        iconView.setVisibility(isInProgress? View.GONE: View.VISIBLE);
    }


}
