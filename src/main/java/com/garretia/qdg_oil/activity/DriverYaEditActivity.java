/*
 * Lets the user edit an existing escort record, passed in the launching Intent as a serialized
 * DriverInfo, and sends the changes to the server. loadData fills the form from that record.
 * Tapping a photo frame runs takePicture; onActivityResult turns the capture into a thumbnail on a
 * worker thread and passes it to one of four upload methods, chosen by imgNum. Each upload stores
 * the returned image URL in its own field. saveDriver sends those URLs and uses the record's
 * original URLs for photos not retaken. The save button and the action bar's right text both pass
 * the same validation chain in onClick before saveDriver runs.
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
import android.text.Editable;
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
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusDriver;
import com.garretia.qdg_oil.bean.ImageTrans;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.FileUtils;
import com.garretia.qdg_oil.utils.ImageUtils;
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the click listener for the save, date and photo views. Long clicks and the
 * template link are bound separately through ButterKnife annotations.
 */
public class DriverYaEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_driver_name)
    EditText et_driver_name;

    @BindView(R.id.et_idcard)
    EditText et_idcard;

    @BindView(R.id.tv_idcard_validity)
    TextView tv_idcard_validity;

    @BindView(R.id.et_driver_phone)
    EditText et_driver_phone;

    @BindView(R.id.et_driver_license)
    EditText et_driver_license;

    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;

    /**
     * Display-only field; loadData sets its text and color from the record's if_lock flag.
     */
    @BindView(R.id.et_is_black)
    EditText et_is_black;

    /**
     * Display-only field; loadData sets its text and color from the record's if_audit flag.
     */
    @BindView(R.id.et_review_status)
    EditText et_review_status;


    @BindView(R.id.et_training_certificate)
    EditText et_training_certificate;

    @BindView(R.id.iv_training_certificate)
    ImageView iv_training_certificate;

    /**
     * A tap starts a camera capture for the training photo, and a long press opens the stored
     * image full screen. The other three photo frames work the same way with their own imgNum
     * value.
     */
    @BindView(R.id.fl_training_certificate)
    FrameLayout fl_training_certificate;

    /**
     * Holds the value sent as safe_train_date. onCreate fills it with a computed default, and no
     * handler in this class changes it afterwards.
     */
    @BindView(R.id.tv_training_validity)
    TextView tv_training_validity;

    @BindView(R.id.iv_idcard_front)
    ImageView iv_idcard_front;


    @BindView(R.id.fl_idcard_front)
    FrameLayout fl_idcard_front;

    @BindView(R.id.iv_idcard_opposite)
    ImageView iv_idcard_opposite;


    @BindView(R.id.fl_idcard_opposite)
    FrameLayout fl_idcard_opposite;

    @BindView(R.id.iv_travel_license)
    ImageView iv_travel_license;

    @BindView(R.id.fl_travel_license)
    FrameLayout fl_travel_license;


    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Child 0 stands for if_default "1" and child 1 for "0". Both loadData and saveDriver depend
     * on this child order.
     */
    @BindView(R.id.rg_is_default)
    RadioGroup rg_is_default;
    /**
     * Record being edited, read from the "driver_info" extra. saveDriver reuses its id and
     * original photo URLs, and checkPhoto shows its URLs.
     */
    DriverInfo driverInfo;

    /**
     * Server URLs returned by the four uploads. Each stays null until an upload response with data
     * arrives, and saveDriver fills any still-empty one from driverInfo.
     */
    private String licenseImgUrl, idcardFrontImgUrl, idcardOppositeImgUrl, trainingImgUrl;
    /**
     * Thumbnail files chosen for upload. A non-null file paired with a null URL tells onClick that
     * a photo was retaken but its upload has not produced a URL.
     */
    private File mImageFileFront, mImageFileOpposite, mImageFileLicense,mImageFileTraining;
    private LoadingDialog loadingDialog;
    /**
     * mImage is the full-size path the camera writes to; takePicture sets it, and onActivityResult
     * and the uploads read it. mImageThumbnail is the reduced copy that is actually uploaded.
     */
    private String mImage, mImageThumbnail;
    /**
     * Marks which photo the pending capture belongs to: 2 ID front, 3 ID back, 4 qualification
     * certificate (fl_travel_license), 5 training. onActivityResult dispatches on this value.
     */
    private int imgNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_ya_edit);

        setActionBar("押运员更新");

        // Binding must come after setContentView so the annotated views exist, and before the
        // listener setup below touches them.
        ButterKnife.bind(this);

        loadingDialog=new LoadingDialog(this);

        btn_save.setOnClickListener(this);

        tv_idcard_validity.setOnClickListener(this);
        tv_license_validity.setOnClickListener(this);
        fl_idcard_front.setOnClickListener(this);
        fl_idcard_opposite.setOnClickListener(this);
        fl_travel_license.setOnClickListener(this);
        fl_training_certificate.setOnClickListener(this);
        et_driver_name.addTextChangedListener(new LimitInputTextWatcher(et_driver_name));

        // Default training date: the year returned by TimeUtil.getYearByAmount(1) followed by
        // "-4-30". It is sent as shown, since no picker is attached to this view.
        tv_training_validity.setText(StringUtils.valueOf(TimeUtil.getYearByAmount(1))+"-4-30");


        // Any exception while filling the form is caught so the screen still opens; the user only
        // sees a data-loading message.
        try {
            loadData();
        }catch (Exception e){
            UIHelp.showMessage(DriverYaEditActivity.this,"数据加载异常");
        }

        // rightTextView is inherited and may be null; in that case no action-bar save item appears
        // and only btn_save saves.
        initRightActionBar();
    }

    /**
     * Turns the inherited right action-bar text into a second save button, handled by the same
     * onClick branch as btn_save.
     */
    private void initRightActionBar() {
        if(rightTextView!=null) {
            rightTextView.setText("保存");
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(this);
        }
    }


    /**
     * Copies the record into the form. If the extra is missing, the method returns and every field
     * keeps its layout default. Flag values other than those matched below leave the related text
     * or radio state unchanged.
     */
    private void loadData(){
        driverInfo = (DriverInfo) (getIntent().getSerializableExtra("driver_info"));

        if(driverInfo==null){
            return;
        }
        // Red is the default color; only the passed audit state ("1") switches it to green below.
        et_review_status.setTextColor(Color.RED);

        if("0".equals(driverInfo.if_audit)){
            et_review_status.setText("未审核");
        }
        else if("1".equals(driverInfo.if_audit)){
            et_review_status.setText("已通过");
            et_review_status.setTextColor(Color.parseColor("#008000"));
        }
        else if("2".equals(driverInfo.if_audit)){
            et_review_status.setText("未通过");
        }

        // if_lock "0" shows "no" in green and "1" shows "yes" in red.
        if("0".equals(driverInfo.if_lock)){
            et_is_black.setText("否");
            et_is_black.setTextColor(Color.parseColor("#008000"));

        }else if("1".equals(driverInfo.if_lock)){
            et_is_black.setText("是");
            et_is_black.setTextColor(Color.RED);

        }



        // The name is set only when it is non-empty. The cursor then moves to the end so typing
        // continues after the existing text.
        if(StringUtils.isNotEmpty(driverInfo.driver)) {
            et_driver_name.setText(driverInfo.driver);
            Editable editable = et_driver_name.getText();
           Selection.setSelection(editable, editable.length());
        }
        et_driver_phone.setText(driverInfo.phone);

        et_idcard.setText(driverInfo.personid);

        // first_time is shown as the ID card expiry and is sent back under the same key by
        // saveDriver.
        tv_idcard_validity.setText(driverInfo.first_time);


        // certificate_no and valid_time hold the qualification certificate number and its expiry.
        // saveDriver sends both back under the same keys.
        et_driver_license.setText(driverInfo.certificate_no);

        tv_license_validity.setText(driverInfo.valid_time);

        et_training_certificate.setText(driverInfo.safe_train_no);

        // if_default "1" checks the first radio button and "0" the second; any other value leaves
        // the group as laid out.
        if("0".equals(driverInfo.if_default)){
            RadioButton radioButton =(RadioButton) rg_is_default.getChildAt(1);
            radioButton.setChecked(true);
        }
        else if("1".equals(driverInfo.if_default)){
            RadioButton radioButton =(RadioButton) rg_is_default.getChildAt(0);
            radioButton.setChecked(true);
        }




        // Existing photos are shown from the record's URLs. A retaken photo later replaces its
        // image from the matching upload callback.
        ImageUtils.glideImage(this,driverInfo.personid_photo_url,iv_idcard_front);
        ImageUtils.glideImage(this,driverInfo.personid_back_url,iv_idcard_opposite);
        ImageUtils.glideImage(this,driverInfo.certificate_photo_url,iv_travel_license);
        ImageUtils.glideImage(this,driverInfo.safe_train_photo_url,iv_training_certificate);

    }

    /**
     * Save validation stops at the first failing check and shows its message. Saving starts only
     * when every check passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
            case R.id.rightTextView:
                if(StringUtils.isEmpty(et_driver_name.getText().toString())){
                    UIHelp.showMessage(DriverYaEditActivity.this,"请输入押运员姓名");

                }else {
                    String phoneStr=et_driver_phone.getText().toString();
                    if (StringUtils.isEmpty(phoneStr)) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "请输入押运员电话");
                    } else if (!StringUtils.isMobile(phoneStr.replaceAll(" ",""))) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "手机号格式不正确");
                    } else if (StringUtils.isEmpty(et_idcard.getText().toString())) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "请输入身份证号");
                    } else if (!StringUtils.isIDCard(et_idcard.getText().toString())) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "身份证号格式不正确");
                    } else if (StringUtils.isEmpty(tv_idcard_validity.getText().toString())) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "请选择身份证有效期");
                    } else if (TimeUtil.date2MillionSeconds(tv_idcard_validity.getText().toString()) < System.currentTimeMillis()) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "身份证有效期必须大于当前日期");
                    } else if (StringUtils.isEmpty(et_driver_license.getText().toString())) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "请输入押运员资格证号");
                    } else if (StringUtils.isEmpty(tv_license_validity.getText().toString())) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "请选择资格证有效期");
                    } else if (TimeUtil.date2MillionSeconds(tv_license_validity.getText().toString()) < System.currentTimeMillis()) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "资格证有效期必须大于当前日期");
                    } else if (StringUtils.isEmpty(et_training_certificate.getText().toString())) {
                        UIHelp.showMessage(DriverYaEditActivity.this, "请输入培训证明清单序号");
                    }
                    else{
                        // A retaken photo with no returned URL would make saveDriver fall back to
                        // the record's old image. Instead, the user is asked to upload that photo
                        // again.
                        if(mImageFileFront != null&& idcardFrontImgUrl==null){
                            UIHelp.showMessage(DriverYaEditActivity.this, "请重新上传身份证正面照");
                        }
                        else if(mImageFileOpposite != null&& idcardOppositeImgUrl==null){
                            UIHelp.showMessage(DriverYaEditActivity.this, "请重新上传身份证反面照");
                        }
                        else if(mImageFileLicense!=null&& licenseImgUrl==null){
                            UIHelp.showMessage(DriverYaEditActivity.this, "请重新上传资格证照片");
                        }
                        else if(mImageFileTraining!=null&& trainingImgUrl==null){
                            UIHelp.showMessage(DriverYaEditActivity.this, "请重新上传培训证明照片");
                        }
                        else {
                            // An already approved record (if_audit "1") needs confirmation,
                            // because the prompt warns that changes require a new review. Other
                            // states save directly.
                            if ("1".equals(driverInfo.if_audit)) {
                                new SweetAlertDialog(DriverYaEditActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("修改后需要重新审核，确认修改吗？")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                saveDriver();
                                                sDialog.dismiss();
                                            }
                                        })
                                        .setCancelText("取消")
                                        .show();
                            } else {
                                saveDriver();
                            }
                        }
                    }
                }
                break;

            // imgNum is set right after the camera Intent is launched, which is still before
            // onActivityResult runs, so the result goes to the ID-front upload. Without the camera
            // permission, capture starts only from the grant callback; a denial is just logged.
            case R.id.fl_idcard_front:
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 2;
                } else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            takePicture();
                            imgNum = 2;
                       }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, Manifest.permission.CAMERA);
                }
                break;

            // Same flow as the front photo; this branch tags the capture as 3 for the ID back.
            case R.id.fl_idcard_opposite:
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 3;
                } else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            takePicture();
                            imgNum = 3;
                       }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, Manifest.permission.CAMERA);
                }


                break;

            // Same flow; this branch tags the capture as 5 for the training photo.
            case R.id.fl_training_certificate:
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 5;
                } else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            takePicture();
                            imgNum = 5;
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, Manifest.permission.CAMERA);
                }
                break;

            // Same flow; this branch tags the capture as 4, which onActivityResult sends to the
            // certificate upload.
            case R.id.fl_travel_license:
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 4;
                } else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            takePicture();
                            imgNum = 4;
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, Manifest.permission.CAMERA);
                }


                break;




            // Opens the date picker helper for this view. The save checks later read the view's
            // text.
            case R.id.tv_idcard_validity:
                TimeUtil.selectTime(DriverYaEditActivity.this,tv_idcard_validity);
                break;
            case R.id.tv_license_validity:
                TimeUtil.selectTime(DriverYaEditActivity.this,tv_license_validity);
                break;

        }
    }

    /**
     * Bound by ButterKnife. Fetches the training list template through the inherited downloadFile
     * helper.
     */
    @OnClick(R.id.downloadTxt)
    public void download() {
        downloadFile(DriverYaEditActivity.this, "https://oss.files.example/wlds-common/download/shword/安全培训人员名单模板.docx");
    }
    /**
     * Fills any URL not set by an upload with the record's original, so untouched photos keep
     * their current images. The fields themselves are overwritten, so a later save in the same
     * session sees the same values.
     */
    private void saveDriver() {
        if (StringUtils.isEmpty(idcardFrontImgUrl)) {
            idcardFrontImgUrl = driverInfo.personid_photo_url;
        }
        if (StringUtils.isEmpty(idcardOppositeImgUrl)) {
            idcardOppositeImgUrl = driverInfo.personid_back_url;
        }
        if (StringUtils.isEmpty(licenseImgUrl)) {
            licenseImgUrl = driverInfo.certificate_photo_url;
        }
        if (StringUtils.isEmpty(trainingImgUrl)) {
            trainingImgUrl = driverInfo.safe_train_photo_url;
        }

        // The loading dialog covers the request. On success the activity posts
        // EventBusDriver(false) for subscribers and closes. The server's message is shown whether
        // or not the save succeeded.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                loadingDialog.dismiss();
                if (bean.success) {
                    EventBus.getDefault().post(new EventBusDriver(false));
                    finish();
                }
                UIHelp.showMessage(DriverYaEditActivity.this, bean.message);
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverYaEditActivity.this, message);
            }
        };

        // Default is sent as "1" when the first child is checked, otherwise as "0".
        RadioButton radioButton =(RadioButton) rg_is_default.getChildAt(0);
        String ifDefault;

        if(radioButton.isChecked()){
            ifDefault="1";
        }else{
            ifDefault="0";
        }

        // Upper-casing happens only when a lowercase x is present; for example, a number ending in
        // x is sent ending in X.
        String idcard = et_idcard.getText().toString();
        if(idcard.contains("x")){
            idcard = idcard.toUpperCase();
        }

        Map<String, String> params = new HashMap<>();
        // The record's id is sent back unchanged, and relation_type is fixed at "1" for every save
        // from this screen.
        params.put("id", "" + driverInfo.id);
        params.put("driver", et_driver_name.getText().toString());
        params.put("person_id", idcard);
        params.put("first_time", tv_idcard_validity.getText().toString());

        params.put("certificate_no", et_driver_license.getText().toString());
        params.put("valid_time", tv_license_validity.getText().toString());

        params.put("if_default", ifDefault);

        params.put("relation_type", "1");

        params.put("phone", et_driver_phone.getText().toString());

        // Each URL here is either from an upload in this session or from the record, per the
        // fallback at the top of this method.
        params.put("personid_photo_url", idcardFrontImgUrl);
        params.put("personid_back_url", idcardOppositeImgUrl);
        params.put("certificate_photo_url", licenseImgUrl);
        params.put("safe_train_photo_url", trainingImgUrl);
        params.put("safe_train_date", tv_training_validity.getText().toString());
        params.put("safe_train_no", et_training_certificate.getText().toString());


        sendGetRequest(QDG_URL.appUpdateDryDriver, params, httpListener, true, false);

    }




/**
 * A long press on any photo frame opens ViewBigImageActivity with one URL and one title, both
 * taken from driverInfo. Returning true consumes the long click so no tap follows; other views
 * return false.
 */
@OnLongClick({R.id.fl_training_certificate,R.id.fl_idcard_front,R.id.fl_idcard_opposite,R.id.fl_travel_license})
public boolean checkPhoto(View v){
    Intent intent = new Intent(DriverYaEditActivity.this, ViewBigImageActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("imgType", 1);
    ArrayList<String> uris = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    switch (v.getId()) {
        case R.id.fl_idcard_front:
            uris.add(driverInfo.personid_photo_url);
            titles.add("身份证正面照");
            bundle.putStringArrayList("imageUri", uris);
            bundle.putStringArrayList("imageName", titles);
            break;
        case R.id.fl_idcard_opposite:
            uris.add(driverInfo.personid_back_url);
            titles.add("身份证反面照");
            bundle.putStringArrayList("imageUri", uris);
            bundle.putStringArrayList("imageName", titles);
            break;
        case R.id.fl_training_certificate:
            uris.add(driverInfo.safe_train_photo_url);
            titles.add("培训证明");
            bundle.putStringArrayList("imageUri", uris);
            bundle.putStringArrayList("imageName", titles);
            break;
        case R.id.fl_travel_license:
            uris.add(driverInfo.certificate_photo_url);
            titles.add("资格证");
            bundle.putStringArrayList("imageUri", uris);
            bundle.putStringArrayList("imageName", titles);
            break;
        default:
            return false;
    }
    intent.putExtras(bundle);
    startActivity(intent);
    return true;
}

    /**
     * Builds a timestamped file path under external storage, stores it in mImage, and launches the
     * camera with request code 1 to write there. If storage is not mounted, path stays empty, a
     * message is shown and no camera starts.
     */
    public void takePicture() {
        String path = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/qdg_oil/camera/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (TextUtils.isEmpty(path)) {
            UIHelp.showMessage(DriverYaEditActivity.this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The name is the app name plus a yyyyMMddHHmmss timestamp, so names differ only between
        // captures made in different seconds.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        String captureName = getString(R.string.app_name) + timeStamp + ".jpg";

        File file = new File(path, captureName);
        Uri imageUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.garretia.qdg_oil.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // Recorded here because onActivityResult reads this path after the camera app returns.
        mImage = path + captureName;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs for any request code once the result is OK; cancelled captures are ignored. The
     * thumbnail work runs on a new thread so decoding and writing files stay off the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if (!StringUtils.isEmpty(mImage)) {
                    // The 500x300 bitmap only proves the capture can be decoded; it is never
                    // saved. A null result ends processing with no message.
                    bmp = ImageUtils.loadImgThumbnail(mImage, 500, 300);
                }

                if (bmp != null) {
                    String thumbDir = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/qdg_oil/thumb/";
                    File thumbFile = new File(thumbDir);
                    if (!thumbFile.exists()) {
                        thumbFile.mkdirs();
                    }

                    // Thumbnails live in /qdg_oil/thumb/ under the source file's name with a
                    // thumb_ prefix; the three cases below look for or create that file.
                    String fileName = FileUtils.getFileName(mImage);
                    String absPath = thumbDir + fileName;

                    // If the name already has the prefix and that file exists, it is reused as is.
                    if (fileName.startsWith("thumb_") && new File(absPath).exists()) {
                        mImageThumbnail = absPath;
                        // imgNum picks which file field and upload method receive the thumbnail;
                        // values outside 2 to 5 upload nothing.
                        switch (imgNum) {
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
                                getImageTrainingUploadUrl( mImageFileTraining);
                                break;
                        }
                    } else {
                        // Otherwise an existing prefixed copy is reused; for example, abc.jpg
                        // looks for thumb/thumb_abc.jpg.
                        fileName = "thumb_" + fileName;
                        mImageThumbnail = thumbDir + fileName;
                        if (new File(mImageThumbnail).exists()) {
                            switch (imgNum) {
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
                                    getImageTrainingUploadUrl( mImageFileTraining);
                                    break;
                            }
                        } else {
                            // Only when no copy exists is one created, with arguments 800 and 80,
                            // before the upload is dispatched.
                            try {
                                ImageUtils.createImageThumbnail(DriverYaEditActivity.this, mImage, mImageThumbnail,
                                        800, 80);
                                switch (imgNum) {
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
                                        getImageTrainingUploadUrl( mImageFileTraining);
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // This code runs on the worker thread, so the retake message is
                                // posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIHelp.showMessage(DriverYaEditActivity.this, "照片保存失败，请重新拍照");
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }.start();
    }


    /**
     * Uploads the ID-front thumbnail as multipart field "file", with mImage passed as the file
     * name, plus a type parameter. On a response carrying data, the returned URL goes into
     * idcardFrontImgUrl and is shown in the front image. A null parsed response or a network error
     * shows an upload-failed message.
     */
    protected void getImageFrontUploadUrl(File file){
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "sfz")
                .addFile("file", mImage, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_front_error", "" + e.toString());
                        UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DebugUtil.error("upload_front", "" + response);
                        // The response text is parsed into ResponseBean, and its data is parsed
                        // again as ImageTrans to read the url.
                        JSONObject jsonObject = JSON.parseObject(response);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        // When data is absent or empty, the previous URL is kept and only the
                        // server message is shown.
                        if (responseBean != null) {
                            if (responseBean.data != null && StringUtils.isNotEmpty(responseBean.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                                idcardFrontImgUrl = imageTrans.url;

                                Glide.with(DriverYaEditActivity.this).load(idcardFrontImgUrl)
                                        .into(iv_idcard_front);
                            }
                            UIHelp.showMessage(DriverYaEditActivity.this, "" + responseBean.message);
                        }
                        else{
                            UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                        }
                    }
                });
    }

    /**
     * Same as the front upload, but stores the URL in idcardOppositeImgUrl and shows it in the
     * back image.
     */
    protected void getImageOppositeUploadUrl(File file){
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "sfz")
                .addFile("file", mImage, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_opposite_error", "" + e.toString());
                        UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DebugUtil.error("upload_opposite", "" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        if (responseBean != null) {
                            if (responseBean.data != null && StringUtils.isNotEmpty(responseBean.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                                idcardOppositeImgUrl = imageTrans.url;

                                Glide.with(DriverYaEditActivity.this).load(idcardOppositeImgUrl)
                                        .into(iv_idcard_opposite);
                            }
                            UIHelp.showMessage(DriverYaEditActivity.this, "" + responseBean.message);
                        }
                        else{
                            UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                        }
                    }
                });
    }

    /**
     * Same flow with its own type value. The URL goes into licenseImgUrl, which saveDriver sends
     * as certificate_photo_url.
     */
    protected void getImageLicenseUploadUrl(File file){
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "jsz")
                .addFile("file", mImage, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_license_error", "" + e.toString());
                        UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DebugUtil.error("upload_license", "" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        if (responseBean != null ) {
                            if (responseBean.data != null && StringUtils.isNotEmpty(responseBean.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                                licenseImgUrl = imageTrans.url;

                                Glide.with(DriverYaEditActivity.this).load(licenseImgUrl)
                                        .into(iv_travel_license);
                            }
                            UIHelp.showMessage(DriverYaEditActivity.this, "" + responseBean.message);
                        }
                        else{
                            UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                        }
                    }
                });
    }

    /**
     * Same flow for the training photo, with two differences. A response with null data falls into
     * the upload-failed branch instead of showing the server message, and the image is loaded
     * through ImageUtils.glideImage.
     */
    protected void getImageTrainingUploadUrl(File file){
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "st")
                .addFile("file", mImage, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_training_error", "" + e.toString());
                        UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        DebugUtil.error("upload_training", "" + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        if (responseBean != null && responseBean.data != null) {
                            if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                                trainingImgUrl = imageTrans.url;
                                ImageUtils.glideImage(DriverYaEditActivity.this, trainingImgUrl, iv_training_certificate);
                            }
                            UIHelp.showMessage(DriverYaEditActivity.this, "" + responseBean.message);
                        } else {
                            UIHelp.showMessage(DriverYaEditActivity.this, "上传失败！");
                        }
                    }
                });
    }
}
