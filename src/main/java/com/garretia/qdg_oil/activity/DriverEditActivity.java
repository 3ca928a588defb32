/*
 * Lets a user edit one driver record: it fetches the driver from the server, fills the form, lets
 * the user photograph up to five certificate images, and posts the edited form back. Data flows
 * from getDriver to loadData to the views, and from onClick's save branch through validation to
 * saveDriver, which on success updates the local database, posts an EventBus event and closes the
 * screen. Photos go from requestCameraPermission to takePicture to onActivityResult, where a
 * worker thread makes a thumbnail and calls one of five upload methods. The shared imgNum field
 * carries which photo slot the pending camera result belongs to; each upload stores its returned
 * URL in a field that save validation and saveDriver read.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusDriver;
import com.garretia.qdg_oil.bean.ImageTrans;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.db.DriverDao;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 司机管理 - 编辑司机信息
 */
public class DriverEditActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_driver_name)
    EditText et_driver_name;   //司机姓名
    @BindView(R.id.et_driver_phone)
    EditText et_driver_phone;   //司机电话
    @BindView(R.id.et_idcard)
    EditText et_idcard;         //身份证号
    @BindView(R.id.tv_idcard_validity)
    TextView tv_idcard_validity;            //身份证有效期
    @BindView(R.id.et_driver_license)
    EditText et_driver_license;             //司机驾驶证号
    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;           //资格证有效期
    @BindView(R.id.tv_drive_validity)
    TextView tv_drive_validity;             //驾驶证有效期
    @BindView(R.id.et_training_certificate)
    EditText et_training_certificate;       //培训证明清单号
    @BindView(R.id.rg_is_default)
    RadioGroup rg_is_default;               //是否默认司机
    /**
     * Tapping any of the five photo frames starts a camera capture for its slot; long-pressing one
     * opens checkPhoto instead.
     */
    @BindView(R.id.fl_idcard_front)
    FrameLayout fl_idcard_front;            //身份证正面照
    @BindView(R.id.fl_idcard_opposite)
    FrameLayout fl_idcard_opposite;         //身份证反面照
    @BindView(R.id.fl_travel_license)
    FrameLayout fl_travel_license;          //从业资格证照
    @BindView(R.id.fl_drive_license)
    FrameLayout fl_drive_license;           //驾驶证照
    @BindView(R.id.fl_training_certificate)
    FrameLayout fl_training_certificate;    //安全培训证明照
    @BindView(R.id.iv_idcard_front)
    ImageView iv_idcard_front;              //身份证正面照
    @BindView(R.id.iv_idcard_opposite)
    ImageView iv_idcard_opposite;           //身份证反面照
    @BindView(R.id.iv_travel_license)
    ImageView iv_travel_license;            //从业资格证照
    @BindView(R.id.iv_drive_license)
    ImageView iv_drive_license;             //驾驶证照
    @BindView(R.id.iv_training_certificate)
    ImageView iv_training_certificate;      //安全培训证明照
    @BindView(R.id.et_driver_password)
    EditText et_driver_password;            //修改密码
    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Read-only status display filled by loadData from if_lock; it is never read back or sent.
     */
    @BindView(R.id.et_is_black)
    EditText et_is_black;
    /**
     * Read-only status display filled by loadData from if_audit; the save path reads
     * driverInfo.if_audit, not this view's text.
     */
    @BindView(R.id.et_review_status)
    EditText et_review_status;

    /**
     * Holds a computed date set in onCreate; it has no click listener, so the user cannot change
     * it, and it is sent as safe_train_date.
     */
    @BindView(R.id.tv_training_validity)
    TextView tv_training_validity;            //安全培训有效期

    /**
     * Starts as an empty object so the save and long-press paths can read fields before or without
     * a successful load; getDriver replaces it with the server's first driver.
     */
    DriverInfo driverInfo = new DriverInfo();

    private LoadingDialog loadingDialog;

    /**
     * These five files are set only after a thumbnail exists for a slot; paired with the matching
     * *ImgUrl field, a non-null file with a null URL means the upload failed or has not returned,
     * and save is blocked.
     */
    private File mImageFileDrive;
    private File mImageFileFront;
    private File mImageFileOpposite;
    private File mImageFileLicense;
    private File mImageFileTraining;
    /**
     * Absolute path of the latest camera output, set by takePicture and read by the background
     * thread and by every upload as the multipart file name.
     */
    private String mImage;
    private String mImageThumbnail;
    /**
     * Each URL is set only by a successful upload response; saveDriver falls back to the loaded
     * driver's URL when it is empty.
     */
    private String licenseImgUrl;     //资格证照地址
    private String idcardFrontImgUrl;   //身份证正面
    private String idcardOppositeImgUrl;
    private String driveImgUrl;
    private String trainingImgUrl;
    /**
     * Photo slot of the pending capture: 1 driving licence, 2 ID front, 3 ID back, 4 qualification
     * certificate, 5 training certificate.
     */
    private int imgNum;
    /**
     * Read from the launching Intent in loadData and forwarded in the EventBus event after a
     * successful save; it stays false if loadData never runs.
     */
    private boolean ifEditPwd;  //当前是否是修改密码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_edit);
        setActionBar("司机管理");
        ButterKnife.bind(this);
        // Shared by getDriver and saveDriver, shown in each request's onStart and dismissed on
        // success or failure.
        loadingDialog = new LoadingDialog(this);
        btn_save.setOnClickListener(this);
        tv_idcard_validity.setOnClickListener(this);
        tv_license_validity.setOnClickListener(this);
        tv_drive_validity.setOnClickListener(this);
        fl_idcard_front.setOnClickListener(this);
        fl_idcard_opposite.setOnClickListener(this);
        fl_travel_license.setOnClickListener(this);
        fl_drive_license.setOnClickListener(this);
        fl_training_certificate.setOnClickListener(this);
        // The watcher filters what can be typed into the name; the same listener object is bound
        // to this one view only.
        et_driver_name.addTextChangedListener(new LimitInputTextWatcher(et_driver_name));
        // Sets the text to the year from TimeUtil.getYearByAmount(1) followed by "-4-30"; this
        // fixed string becomes safe_train_date in saveDriver.
        tv_training_validity.setText(StringUtils.valueOf(TimeUtil.getYearByAmount(1)) + "-4-30");
        //加载这个司机数据
        try {
            getDriver();
        } catch (Exception e) {
            UIHelp.showMessage(DriverEditActivity.this, "数据加载异常");
        }
        // Runs after the load request is sent, so the right-hand save button is ready even while
        // loading; it shares onClick's save branch with btn_save.
        initRightActionBar();
    }

    /**
     * rightTextView comes from BaseActivity and may be null, in which case only btn_save can
     * trigger a save.
     */
    private void initRightActionBar() {
        if (rightTextView != null) {
            rightTextView.setText("保存");
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(this);
        }
    }

    /**
     * Sends an empty parameter map to QDG_URL.appGetCarDriver; the HttpListener callbacks control
     * the loading dialog and decide whether loadData runs.
     */
    private void getDriver() {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean myResponse) {
                loadingDialog.dismiss();
                // success=false or an empty driver list leaves the empty DriverInfo, so the save
                // and long-press paths still have an object to read, and the form stays blank.
                if (myResponse.success) {
                    // The response's data object is re-serialised and its "driver" array parsed as
                    // a list; only the first entry is used.
                    List<DriverInfo> driverList = JsonParse.getListsFromJson(myResponse.data.toJSONString(), "driver", DriverInfo.class);
                    if (!driverList.isEmpty()) {
                        driverInfo = driverList.get(0);
                        loadData();
                    }
                } else {
                    driverInfo = new DriverInfo();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverEditActivity.this, errorMsg);
            }
        };
        Map<String, String> params = new HashMap<>();
        sendGetRequest(QDG_URL.appGetCarDriver, params, httpListener, true);
    }

    /**
     * Fills every form field from driverInfo; it is only called when the server returned at least
     * one driver.
     */
    private void loadData() {
        ifEditPwd = getIntent().getBooleanExtra("ifEditPwd", false);
        // Returns before touching any view if the parsed entry is null.
        if (driverInfo == null) {
            return;
        }
        //审核状态设置
        et_review_status.setTextColor(Color.RED);
        // if_audit "0" shows unreviewed and "2" shows rejected in red; "1" shows approved in green
        // (0xFF008000); any other value leaves the text empty but red.
        if ("0".equals(driverInfo.if_audit)) {
            et_review_status.setText("未审核");
        } else if ("1".equals(driverInfo.if_audit)) {
            et_review_status.setText("已通过");
            et_review_status.setTextColor(0xFF008000);
        } else if ("2".equals(driverInfo.if_audit)) {
            et_review_status.setText("未通过");
        }
        //是否被禁用
        if ("0".equals(driverInfo.if_lock)) {
            // if_lock "0" shows "no" in green and "1" shows "yes" in red; other values leave the
            // field unchanged.
            et_is_black.setText("否");
            et_is_black.setTextColor(0xFF008000);
        } else if ("1".equals(driverInfo.if_lock)) {
            et_is_black.setText("是");
            et_is_black.setTextColor(Color.RED);
        }
        if (StringUtils.isNotEmpty(driverInfo.driver)) {
            // After filling the name, the cursor is moved to the end so typing appends rather than
            // inserting at position 0.
            et_driver_name.setText(driverInfo.driver);
            Selection.setSelection(et_driver_name.getText(), et_driver_name.getText().length());
        }
        et_driver_phone.setText(driverInfo.phone);
        et_idcard.setText(driverInfo.personid);
        tv_idcard_validity.setText(driverInfo.first_time);
        et_driver_license.setText(driverInfo.certificate_no);
        tv_license_validity.setText(driverInfo.valid_time);
        tv_drive_validity.setText(driverInfo.driver_license_date);
        et_training_certificate.setText(driverInfo.safe_train_no);
        // The group's first child means "default driver": if_default "1" checks child 0 and "0"
        // checks child 1, matching how saveDriver reads child 0 back; other values leave both
        // unchecked.
        if ("0".equals(driverInfo.if_default)) {
            ((RadioButton) rg_is_default.getChildAt(1)).setChecked(true);
        } else if ("1".equals(driverInfo.if_default)) {
            ((RadioButton) rg_is_default.getChildAt(0)).setChecked(true);
        }
        // These show the loaded driver's stored URLs; a later successful upload loads its own URL
        // into the same view.
        ImageUtils.glideImage(this, driverInfo.personid_photo_url, iv_idcard_front);
        ImageUtils.glideImage(this, driverInfo.personid_back_url, iv_idcard_opposite);
        ImageUtils.glideImage(this, driverInfo.certificate_photo_url, iv_travel_license);
        ImageUtils.glideImage(this, driverInfo.driver_license_photo_url, iv_drive_license);
        ImageUtils.glideImage(this, driverInfo.safe_train_photo_url, iv_training_certificate);
    }

    /**
     * Handles the date pickers, the five photo frames and both save buttons; each photo frame
     * passes its slot number so the camera result lands in the right field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_idcard_validity:
                // Each picker writes the chosen date into its TextView; the save branch reads
                // those TextViews back as strings.
                TimeUtil.selectTime(DriverEditActivity.this, tv_idcard_validity);
                break;
            case R.id.tv_license_validity:
                TimeUtil.selectTime(DriverEditActivity.this, tv_license_validity);
                break;
            case R.id.tv_drive_validity:
                TimeUtil.selectTime(DriverEditActivity.this, tv_drive_validity);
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
            case R.id.fl_drive_license:
                requestCameraPermission(1);
                break;
            case R.id.fl_training_certificate:
                requestCameraPermission(5);
                break;
            // Both the bottom button and the action-bar text run the same validation; every failed
            // check shows a message and returns before any request is sent.
            case R.id.btn_save:
            case R.id.rightTextView:
                if (StringUtils.isEmpty(et_driver_name.getText().toString())) {
                    UIHelp.showMessage(this, "请输入司机姓名");
                    return;
                }
                String inputPhone = et_driver_phone.getText().toString();
                if (StringUtils.isEmpty(inputPhone)) {
                    UIHelp.showMessage(this, "请输入司机电话");
                    return;
                }
                // Spaces are stripped before the mobile-number check, so "138 0000 0000" is
                // validated and sent as "13800000000".
                final String finalPhone = inputPhone.replaceAll(" ", "");
                if (!StringUtils.isMobile(finalPhone)) {
                    UIHelp.showMessage(this, "手机号格式不正确");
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
                String idcardValidity = tv_idcard_validity.getText().toString();
                if (StringUtils.isEmpty(idcardValidity)) {
                    UIHelp.showMessage(this, "请选择身份证有效期");
                    return;
                }
                // A validity date that converts to an earlier millisecond value than the current
                // clock is rejected; the same rule is applied to the qualification and
                // driving-licence dates below.
                if (TimeUtil.date2MillionSeconds(idcardValidity) < System.currentTimeMillis()) {
                    UIHelp.showMessage(this, "身份证有效期必须大于当前日期");
                    return;
                }
                if (StringUtils.isEmpty(et_driver_license.getText().toString())) {
                    UIHelp.showMessage(this, "请输入司机驾驶证号");
                    return;
                }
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
                if (StringUtils.isEmpty(et_training_certificate.getText().toString())) {
                    UIHelp.showMessage(this, "请输入培训证明清单序号");
                    return;
                }
                // The photos are optional, but a photo taken in this session whose upload URL is
                // still null blocks the save, so a failed or unfinished upload is not silently
                // replaced by the old URL.
                if (mImageFileFront != null && idcardFrontImgUrl == null) {//如果有图片，但上传后没得到后台图片链接则提示出错
                    UIHelp.showMessage(this, "请重新上传身份证正面照");
                    return;
                }
                if (mImageFileOpposite != null && idcardOppositeImgUrl == null) {
                    UIHelp.showMessage(this, "请重新上传身份证反面照");
                    return;
                }
                if (mImageFileLicense != null && licenseImgUrl == null) {
                    UIHelp.showMessage(this, "请重新上传从业资格证照片");
                    return;
                }
                if (mImageFileDrive != null && driveImgUrl == null) {
                    UIHelp.showMessage(this, "请重新上传驾驶证照片");
                    return;
                }
                if (mImageFileTraining != null && trainingImgUrl == null) {
                    UIHelp.showMessage(this, "请重新上传培训证明照片");
                    return;
                }
                // A driver already approved (if_audit "1") is asked to confirm, because the dialog
                // text states the change sends the record back to review; saveDriver runs only on
                // confirm.
                if ("1".equals(driverInfo.if_audit)) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("修改后需要重新审核，确认修改吗？")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // finalPhone is the space-stripped number already validated
                                    // above, captured so the dialog callback can use it later.
                                    saveDriver(finalPhone);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setCancelText("取消")
                            .show();
                } else {
                    saveDriver(finalPhone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks camera and external-storage read/write permissions together; the capture starts
     * immediately if they are held, or after the user grants them, and nothing happens on denial
     * beyond a log line.
     */
    private void requestCameraPermission(final int imgNum) {
        if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            takePicture();
            // imgNum is stored here and read only when onActivityResult runs after the camera
            // returns, so it still points at this slot when the result arrives.
            DriverEditActivity.this.imgNum = imgNum;
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    takePicture();
                    DriverEditActivity.this.imgNum = imgNum;
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @OnClick(R.id.tv_download)
    public void download() {
        String downPath = "https://oss.example/wlds-common/download/shword/安全培训人员名单模板.docx";
        downloadFile(this, downPath);
    }

    /**
     * Fills in missing photo URLs and the ID number from the loaded driver, then posts the whole
     * form; the response decides between closing the screen, offering a phone-number change, or
     * showing the server message.
     */
    private void saveDriver(String phone) {
        // A slot with no new upload keeps the loaded driver's URL, so untouched photos are resent
        // unchanged; if both are empty StringUtils.valueOf turns the null into the sent value.
        if (StringUtils.isEmpty(idcardFrontImgUrl)) {
            idcardFrontImgUrl = driverInfo.personid_photo_url;
        }
        if (StringUtils.isEmpty(idcardOppositeImgUrl)) {
            idcardOppositeImgUrl = driverInfo.personid_back_url;
        }
        if (StringUtils.isEmpty(licenseImgUrl)) {
            licenseImgUrl = driverInfo.certificate_photo_url;
        }
        if (StringUtils.isEmpty(driveImgUrl)) {
            driveImgUrl = driverInfo.driver_license_photo_url;
        }
        if (StringUtils.isEmpty(trainingImgUrl)) {
            trainingImgUrl = driverInfo.safe_train_photo_url;
        }
        //新的身份证号输入中有小写字母，需要转化为大写
        String idCard = et_idcard.getText().toString();
        // Only lowercase "x" triggers the change: for example "11010519900101123x" is sent as
        // "11010519900101123X".
        if (idCard.contains("x")) {
            idCard = idCard.toUpperCase();
        }
        //如果没有填，则用原身份证号
        if (StringUtils.isEmpty(idCard)) {
            // Falls back to the loaded ID number when the field is empty; the same applies to the
            // phone just below.
            idCard = driverInfo.personid;
        }
        if (StringUtils.isEmpty(phone)) {
            phone = driverInfo.phone;
        }
        final String finalIdCard = idCard;
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(final ResponseBean myResponse) {
                loadingDialog.dismiss();
                // On success the local database is updated first, then other screens are notified
                // through EventBus, the server message is shown and the activity finishes.
                if (myResponse.success) {
                    updateLocalDb();
                    EventBusDriver eventBusDriver = new EventBusDriver(true);
                    // The event's sync flag carries ifEditPwd from the launching Intent so the
                    // receiver can tell a password edit from an ordinary edit.
                    eventBusDriver.setSyncDriver(ifEditPwd);
                    EventBus.getDefault().post(eventBusDriver);
                    UIHelp.showMessage(DriverEditActivity.this, myResponse.message);
                    finish();
                } else if ("603".equals(myResponse.code)) {
                    new SweetAlertDialog(DriverEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(StringUtils.valueOf(myResponse.message))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent intent = new Intent(DriverEditActivity.this, DriverModifyPhoneActivity.class);
                                    // The old phone comes from the response's data object, and an
                                    // empty string is used when data is null.
                                    intent.putExtra("oldPhone", myResponse.data != null ? myResponse.data.getString("oldPhone") : "");
                                    intent.putExtra("newPhone", et_driver_phone.getText().toString().replaceAll(" ", ""));
                                    intent.putExtra("idCard", finalIdCard);
                                    startActivity(intent);
                                }
                            })
                            .setConfirmText("是")
                            .setCancelText("否")
                            .show();
                } else {
                    UIHelp.showMessage(DriverEditActivity.this, myResponse.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverEditActivity.this, errorMsg);
            }
        };
        // The id comes from the loaded driverInfo, so this request updates that existing driver.
        // if_default follows the radio group ("1" for the first button); relation_type is "0".
        Map<String, String> map = new HashMap<>();
        map.put("id", driverInfo.id + "");
        map.put("driver", et_driver_name.getText().toString());
        map.put("person_id", idCard);
        map.put("first_time", tv_idcard_validity.getText().toString());
        map.put("certificate_no", et_driver_license.getText().toString());
        map.put("valid_time", tv_license_validity.getText().toString());
        map.put("driver_license_date", tv_drive_validity.getText().toString());
        map.put("if_default", ((RadioButton) rg_is_default.getChildAt(0)).isChecked() ? "1" : "0");
        map.put("relation_type", "0");
        map.put("phone", phone);
        map.put("personid_photo_url", StringUtils.valueOf(idcardFrontImgUrl));
        map.put("personid_back_url", StringUtils.valueOf(idcardOppositeImgUrl));
        map.put("certificate_photo_url", StringUtils.valueOf(licenseImgUrl));
        map.put("driver_license_photo_url", StringUtils.valueOf(driveImgUrl));
        map.put("safe_train_photo_url", StringUtils.valueOf(trainingImgUrl));
        map.put("safe_train_date", tv_training_validity.getText().toString());
        map.put("safe_train_no", et_training_certificate.getText().toString());
        // The password field is sent on every save, including when the user left it empty.
        map.put("password", et_driver_password.getText().toString());
        // The form, password included, goes out as a POST form body through the base class
        // sendPostRequest. The extra false flag is passed as the base class expects.
        sendPostRequest(QDG_URL.appUpdateDryDriver, map, httpListener, true, false);
    }

    /**
     * Mirrors the saved name, phone and ID number into every local Driver row whose Driver_id
     * equals the loaded driver's id; any exception is swallowed, so a database error does not stop
     * the success path in saveDriver.
     */
    private void updateLocalDb() {
        try {
            String idCard = et_idcard.getText().toString();
            // Applies the same lowercase-x rule as saveDriver so the local ID number matches what
            // was sent.
            if (idCard.contains("x")) {
                idCard = idCard.toUpperCase();
            }
            DriverDao driverDao = OilApplication.getInstance().getDaoSession().getDriverDao();
            List<Driver> queryList = driverDao.queryBuilder().where(DriverDao.Properties.Driver_id.eq(driverInfo.id)).build().list();
            if (queryList != null) {
                for (Driver driverDb : queryList) {
                    driverDb.driver = et_driver_name.getText().toString();
                    // The phone is copied as typed, without the space removal applied to the
                    // request value.
                    driverDb.phone = et_driver_phone.getText().toString();
                    driverDb.personid = idCard;
                    driverDao.update(driverDb);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Long-pressing a photo frame opens ViewBigImageActivity with a one-element URL list and a
     * matching label, instead of starting the camera as a tap does.
     */
    @OnLongClick({R.id.fl_idcard_front, R.id.fl_idcard_opposite, R.id.fl_travel_license, R.id.fl_drive_license, R.id.fl_training_certificate})
    public boolean checkPhoto(View v) {
        Intent intent = new Intent(DriverEditActivity.this, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        // imgType 1 and the two parallel lists "imageUri" and "imageName" are what the viewer
        // reads from the Bundle.
        bundle.putInt("imgType", 1);
        ArrayList<String> imageUri = new ArrayList<>();
        ArrayList<String> imageName = new ArrayList<>();
        switch (v.getId()) {
            case R.id.fl_drive_license:
                // Each case shows the loaded driver's stored URL, not a URL uploaded during this
                // session.
                imageUri.add(driverInfo.driver_license_photo_url);
                imageName.add("驾驶证");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fl_idcard_front:
                imageUri.add(driverInfo.personid_photo_url);
                imageName.add("身份证正面照");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fl_idcard_opposite:
                imageUri.add(driverInfo.personid_back_url);
                imageName.add("身份证反面照");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fl_travel_license:
                imageUri.add(driverInfo.certificate_photo_url);
                imageName.add("从业资格证");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fl_training_certificate:
                imageUri.add(driverInfo.safe_train_photo_url);
                imageName.add("培训证明");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                return false;
        }
        // Returning true consumes the long press so the frame's click listener does not also start
        // a capture; an unknown view returns false.
        return true;
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Builds a file under the external storage's qdg_oil/camera directory and asks a camera
        // app to write the photo there; without mounted storage it shows a message and starts no
        // capture.
        String state = Environment.getExternalStorageState();//检查sdcard
        String path = "";
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File tempFile = Environment.getExternalStorageDirectory();
            path = tempFile.getAbsolutePath() + "/qdg_oil/camera/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (TextUtils.isEmpty(path)) {
            UIHelp.showMessage(this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The name is the app name plus a 14-digit second-resolution timestamp, so two captures in
        // the same second get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String filename = getString(R.string.app_name) + timeStamp + ".jpg";
        File file = new File(path, filename);
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.garretia.qdg_oil.fileprovider", file); //通过FileProvider创建一个content类型的Uri
        } else {
            photoUri = Uri.fromFile(file);
        }
        // Saved before launching because the camera writes only to the Uri; onActivityResult has
        // no other way to find the photo.
        mImage = path + filename;
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        it.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 is used, but onActivityResult checks only the result code, so any OK
        // result is treated as this capture.
        startActivityForResult(it, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture leaves every photo field as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Bitmap decoding, thumbnail writing and the start of the upload run on a new thread so
        // the UI thread is not blocked by file work.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!StringUtils.isEmpty(mImage)) {
                    // Decodes a 500x300 thumbnail only to confirm the photo is readable; if it
                    // returns null nothing is uploaded and no field changes.
                    bitmap = ImageUtils.loadImgThumbnail(mImage, 500, 300);
                }
                if (bitmap != null) {
                    // Thumbnails go to qdg_oil/thumb/ and are named "thumb_" plus the photo's file
                    // name.
                    String thumbDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/thumb/";
                    File file = new File(thumbDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String fileName = FileUtils.getFileName(mImage);
                    String thumbPath = thumbDir + fileName;
                    // Three paths end in the same upload switch: the photo's own name already
                    // starts with "thumb_" and exists in the thumb folder, a "thumb_" copy already
                    // exists, or a new one is created.
                    if (fileName.startsWith("thumb_") && new File(thumbPath).exists()) {
                        mImageThumbnail = thumbPath;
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
                            default:
                                break;
                        }
                    } else {
                        // For a photo named "App1.jpg" the thumbnail path is the thumb folder plus
                        // "thumb_App1.jpg"; an existing file with that name is reused without
                        // rewriting.
                        String thumbName = "thumb_" + fileName;
                        mImageThumbnail = thumbDir + thumbName;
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
                                default:
                                    break;
                            }
                        } else {
                            try {
                                // Writes a thumbnail using the parameters 800 and 80; if this
                                // throws IOException, no file field is set and no upload starts,
                                // so save validation is not blocked for that slot.
                                ImageUtils.createImageThumbnail(DriverEditActivity.this, mImage, mImageThumbnail, 800, 80);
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
                                    default:
                                        break;
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Uploads the ID front thumbnail as a multipart POST with type "sfz" and the file part "file";
     * on success its URL goes into idcardFrontImgUrl and the image view.
     */
    protected void getImageFrontUploadUrl(File mImageFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "sfz")
                .addFile("file", mImage, mImageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_front_error", "" + e.toString());
                        UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DebugUtil.error("upload_front", "" + s);
                        // The body is parsed into ResponseBean; a null result or null data counts
                        // as a failed upload and leaves the URL field null.
                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(s), ResponseBean.class);
                        if (myResponse != null && myResponse.data != null) {
                            // data is re-serialised and parsed as ImageTrans; its url becomes the
                            // value save validation and saveDriver use for this slot.
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                idcardFrontImgUrl = imageTrans.url;
                                Glide.with(DriverEditActivity.this).load(idcardFrontImgUrl).into(iv_idcard_front);
                            }
                            // The server message is shown whenever data is present, even when
                            // data's text was empty and no URL was stored.
                            UIHelp.showMessage(DriverEditActivity.this, "" + myResponse.message);
                        } else {
                            UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                        }
                    }
                });
    }

    /**
     * Same flow as the front upload, storing the result in idcardOppositeImgUrl and showing it in
     * iv_idcard_opposite.
     */
    protected void getImageOppositeUploadUrl(File mImageFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "sfz")
                .addFile("file", mImage, mImageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_opposite_error", "" + e.toString());
                        UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DebugUtil.error("upload_opposite", "" + s);
                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(s), ResponseBean.class);
                        if (myResponse != null && myResponse.data != null) {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                idcardOppositeImgUrl = imageTrans.url;
                                Glide.with(DriverEditActivity.this).load(idcardOppositeImgUrl).into(iv_idcard_opposite);
                            }
                            UIHelp.showMessage(DriverEditActivity.this, "" + myResponse.message);
                        } else {
                            UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                        }
                    }
                });
    }

    /**
     * Uploads the qualification certificate (slot 4) with type "jsz" and stores the result in
     * licenseImgUrl, shown in iv_travel_license.
     */
    protected void getImageLicenseUploadUrl(File mImageFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "jsz")
                .addFile("file", mImage, mImageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_license_error", "" + e.toString());
                        UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DebugUtil.error("upload_license", "" + s);
                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(s), ResponseBean.class);
                        if (myResponse != null && myResponse.data != null) {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                licenseImgUrl = imageTrans.url;
                                Glide.with(DriverEditActivity.this).load(licenseImgUrl).into(iv_travel_license);
                            }
                            UIHelp.showMessage(DriverEditActivity.this, "" + myResponse.message);
                        } else {
                            UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                        }
                    }
                });
    }

    /**
     * Uploads the driving licence (slot 1), also with type "jsz"; the result goes to driveImgUrl
     * and iv_drive_license.
     */
    protected void getImageDriveUploadUrl(File mImageFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "jsz")
                .addFile("file", mImage, mImageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_license_error", "" + e.toString());
                        UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DebugUtil.error("upload_license", "" + s);
                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(s), ResponseBean.class);
                        if (myResponse != null && myResponse.data != null) {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                driveImgUrl = imageTrans.url;
                                Glide.with(DriverEditActivity.this).load(driveImgUrl).into(iv_drive_license);
                            }
                            UIHelp.showMessage(DriverEditActivity.this, "" + myResponse.message);
                        } else {
                            UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                        }
                    }
                });
    }

    /**
     * Uploads the training certificate (slot 5) with type "st"; the result goes to trainingImgUrl
     * and is shown through ImageUtils.glideImage rather than Glide directly.
     */
    protected void getImageTrainingUploadUrl(File mImageFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "st")
                .addFile("file", mImage, mImageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_training_error", "" + e.toString());
                        UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DebugUtil.error("upload_training", "" + s);
                        ResponseBean myResponse = JSON.toJavaObject(JSON.parseObject(s), ResponseBean.class);
                        if (myResponse != null && myResponse.data != null) {
                            if (StringUtils.isNotEmpty(myResponse.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(myResponse.data.toString(), ImageTrans.class);
                                trainingImgUrl = imageTrans.url;
                                ImageUtils.glideImage(DriverEditActivity.this, trainingImgUrl, iv_training_certificate);
                            }
                            UIHelp.showMessage(DriverEditActivity.this, "" + myResponse.message);
                        } else {
                            UIHelp.showMessage(DriverEditActivity.this, "上传失败！");
                        }
                    }
                });
    }
}
