/*
 * Lets the user edit a trailer record passed in by the starting intent, replace its four document
 * photos and save the result to the server. The record fills the form once in onCreate. Each photo
 * slot then runs the same chain: a tap sets the slot code, takePicture saves the camera output to
 * external storage, onActivityResult makes a thumbnail on a worker thread, and one of three upload
 * methods stores the returned URL in that slot's field. The save button checks the form, fills any
 * slot without a new URL from the record, and sends everything in one request. Long-pressing a
 * slot opens its current photo full screen.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.EventBusCarGua;
import com.garretia.qdg_oil.bean.ImageTrans;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.FileUtils;
import com.garretia.qdg_oil.utils.ImageUtils;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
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
 * Each slot is identified by the integer code held in imgNum: 1 is the first transport certificate
 * photo, 4 the second, 2 the driving licence and 3 the tank inspection report. The same codes
 * route the capture result and the upload response.
 */
public class CarGuaInfoUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four frames are the tap targets for taking a new photo and the long-press targets for
     * viewing the current one.
     */
    @BindView(R.id.fl_certificate2)
    FrameLayout fl_certificate2;
    @BindView(R.id.fl_tank)
    FrameLayout fl_tank;
    @BindView(R.id.fl_license)
    FrameLayout fl_license;
    @BindView(R.id.fl_certificate)
    FrameLayout fl_certificate;
    /**
     * Each image view shows the record's photo at start and is redrawn with the uploaded URL once
     * an upload succeeds.
     */
    @BindView(R.id.iv_certificate2)
    ImageView iv_certificate2;
    @BindView(R.id.iv_certificate)
    ImageView iv_certificate;
    @BindView(R.id.iv_tank)
    ImageView iv_tank;
    @BindView(R.id.iv_license)
    ImageView iv_license;
    @BindView(R.id.et_trailer_no)
    EditText et_trailer_no;
    @BindView(R.id.et_trailer_load)
    EditText et_trailer_load;
    @BindView(R.id.et_certificate_no)
    EditText et_certificate_no;
    @BindView(R.id.tv_certificate_validity)
    TextView tv_certificate_validity;
    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;
    @BindView(R.id.tv_tank_validity)
    TextView tv_tank_validity;
    /**
     * The first child means default ("1") and the second means not default ("0"), both when
     * loading and when saving.
     */
    @BindView(R.id.rg_is_default)
    RadioGroup rg_is_default;
    @BindView(R.id.et_is_black)
    EditText et_is_black;
    @BindView(R.id.ll_review_note)
    LinearLayout ll_review_note;
    @BindView(R.id.et_review_status)
    EditText et_review_status;
    @BindView(R.id.et_review_note)
    EditText et_review_note;

    /**
     * Shown only while the save request runs; uploads show no progress dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * The record from the intent; it supplies the id sent on save and the fallback photo URLs for
     * slots with no new upload.
     */
    private CarInfo car;
    /**
     * Server URLs from successful uploads, one per slot; each stays null until its upload returns
     * data, and the save handler overwrites an empty one with the record's URL.
     */
    private String certificateImgUrl;
    private String certificateImgUrl2;
    private String licenseImgUrl;
    private String tankImgUrl;
    /**
     * Full path of the image the camera was asked to write.
     */
    private String mImage;
    /**
     * Path of the thumbnail file that is actually uploaded, under the thumb directory.
     */
    private String mImageThumbnail;
    /**
     * Set as soon as a slot's thumbnail is ready, before its upload finishes; a non-null file with
     * a null URL blocks saving.
     */
    private File mCertificateImageFile,mCertificateImageFile2;
    private File mLicenseImageFile;
    private File mTankImageFile;
    /**
     * Slot code of the capture in progress, set by the tap handlers and read by the worker thread
     * in onActivityResult.
     */
    private int imgNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_gua_update);
        setActionBar("挂车更新");
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // If loadCarInfo throws, for example because the intent has no record and car is null,
        // only a message is shown; the listeners are still installed below.
        try {
            loadCarInfo();
        } catch (Exception e) {
            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, getString(R.string.exp_data));
        }
        setClickListeners();
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        tv_certificate_validity.setOnClickListener(this);
        tv_license_validity.setOnClickListener(this);
        tv_tank_validity.setOnClickListener(this);
        fl_certificate.setOnClickListener(this);
        fl_certificate2.setOnClickListener(this);
        fl_license.setOnClickListener(this);
        fl_tank.setOnClickListener(this);
        // The save button comes from the base activity and may be absent, in which case the screen
        // cannot save.
        if (rightTextView != null) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText("保存");
            rightTextView.setOnClickListener(this);
        }
    }

    private void loadCarInfo() {
        Intent intent = getIntent();
        // Expects a Serializable CarInfo under "car_detail"; without it car is null and the next
        // line throws, which onCreate catches.
        car = (CarInfo) intent.getSerializableExtra("car_detail");
        et_trailer_no.setText(StringUtils.valueOf(car.car_no));
        if (StringUtils.isNotEmpty(car.car_load)) {
            et_trailer_load.setText(StringUtils.valueOf(car.car_load));
            // Moves the cursor to the end of the prefilled load so typing appends to it.
            Selection.setSelection(et_trailer_load.getText(), et_trailer_load.getText().length());
        }
        et_certificate_no.setText(StringUtils.valueOf(car.certificate_no));
        tv_certificate_validity.setText(StringUtils.valueOf(car.certificate_date));
        tv_license_validity.setText(StringUtils.valueOf(car.license_date));
        tv_tank_validity.setText(StringUtils.valueOf(car.check_date));
        // Any if_default value other than "0" or "1" leaves both radio buttons as the layout
        // defines them.
        if ("0".equals(car.if_default)) {
            RadioButton radioButton = (RadioButton) rg_is_default.getChildAt(1);
            radioButton.setChecked(true);
        } else if ("1".equals(car.if_default)) {
            RadioButton radioButton = (RadioButton) rg_is_default.getChildAt(0);
            radioButton.setChecked(true);
        }
        // The note row is first made visible with red status text. "0" (pending) and "1" (passed,
        // shown green) hide it again, so only "2" (rejected) shows the reviewer's note. An unknown
        // non-empty code keeps the row visible and leaves the status text unset.
        if (StringUtils.isNotEmpty(car.if_audit)) {
            ll_review_note.setVisibility(View.VISIBLE);
            et_review_status.setTextColor(Color.RED);
            if ("0".equals(car.if_audit)) {
                et_review_status.setText("未审核");
                ll_review_note.setVisibility(View.GONE);
            } else if ("1".equals(car.if_audit)) {
                et_review_status.setText("已通过");
                et_review_status.setTextColor(0xFF008000);
                ll_review_note.setVisibility(View.GONE);
            } else if ("2".equals(car.if_audit)) {
                et_review_status.setText("未通过");
                et_review_note.setText(StringUtils.valueOf(car.note));
            }
        }

        // Lock flag "1" is shown as a red yes and "0" as a green no; other values leave the field
        // as laid out.
        if (StringUtils.isNotEmpty(car.if_lock)) {
            if ("0".equals(car.if_lock)) {
                et_is_black.setText("否");
                et_is_black.setTextColor(0xFF008000);
            } else if ("1".equals(car.if_lock)) {
                et_is_black.setText("是");
                et_is_black.setTextColor(Color.RED);
            }
        }
        // Loads the record's existing photos so untouched slots still show something.
        ImageUtils.glideImage(this, car.certificate_photo_url, iv_certificate);
        ImageUtils.glideImage(this, car.certificate_photo_url_back, iv_certificate2);
        ImageUtils.glideImage(this, car.license_photo_url, iv_license);
        ImageUtils.glideImage(this, car.check_photo_url, iv_tank);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The three date fields are filled only by the picker, which writes the chosen date
            // into the tapped view.
            case R.id.tv_certificate_validity:
                TimeUtil.selectTime(this, tv_certificate_validity);
                break;
            case R.id.tv_license_validity:
                TimeUtil.selectTime(this, tv_license_validity);
                break;
            case R.id.tv_tank_validity:
                TimeUtil.selectTime(this, tv_tank_validity);
                break;
            //上传证件照（运输证两张，行驶证，罐体检验报告）
            case R.id.fl_certificate:
                // The four capture cases differ only in slot code. imgNum is set after takePicture
                // returns, but the camera result arrives later in onActivityResult, so the worker
                // thread still reads the right slot. If permission is denied the refusal is only
                // logged and no capture starts.
                if (!PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            takePicture();
                            imgNum = 1;
                        }
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, Manifest.permission.CAMERA);
                } else {
                    takePicture();
                    imgNum = 1;
                }
                break;
            case R.id.fl_certificate2:
                if (!PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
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
                } else {
                    takePicture();
                    imgNum = 4;
                }
                break;
            case R.id.fl_license:
                if (!PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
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
                } else {
                    takePicture();
                    imgNum = 2;
                }
                break;
            case R.id.fl_tank:
                if (!PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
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
                } else {
                    takePicture();
                    imgNum = 3;
                }
                break;
            case R.id.rightTextView:
                // Checks run in a fixed order, and the first failing one shows its message and
                // stops the save.
                if (StringUtils.isEmpty(et_trailer_no.getText().toString())) {
                    UIHelp.showMessage(this, "车牌号不能为空");
                    return;
                }
                if (StringUtils.isEmpty(et_trailer_load.getText().toString())) {
                    UIHelp.showMessage(this, "请输入载重吨");
                    return;
                }
                if (StringUtils.isEmpty(et_certificate_no.getText().toString())) {
                    UIHelp.showMessage(this, "请输入挂车运输证号");
                    return;
                }

                String certificateDate = tv_certificate_validity.getText().toString();

                if (StringUtils.isEmpty(certificateDate)) {
                    UIHelp.showMessage(this, "请选择运输证有效期");
                    return;
                }
                // Rejects a date whose parsed time is earlier than the current moment, so a date
                // can pass only if it parses to a later time.
                if(TimeUtil.date2MillionSeconds(certificateDate)<System.currentTimeMillis()){
                    UIHelp.showMessage(this, "运输证有效期必须大于当前日期");
                    return;
                }
                String licenseDate=tv_license_validity.getText().toString();

                if (StringUtils.isEmpty(licenseDate)){
                    UIHelp.showMessage(this, "请选择行驶证有效期");
                    return;
                }
                if(TimeUtil.date2MillionSeconds(licenseDate)<System.currentTimeMillis()){
                    UIHelp.showMessage(this, "行驶证有效期必须大于当前日期");
                    return;
                }
                // The tank report date is only required to be non-empty; unlike the other two
                // dates it is not compared with the current time.
                if (StringUtils.isEmpty(tv_tank_validity.getText().toString())) {
                    UIHelp.showMessage(this, "请选择罐体检验报告有效期");
                    return;
                }

                // A slot with a thumbnail file but no URL has an upload that is still running or
                // has failed. Saving then would send the old photo for that slot, so the user is
                // asked to retake it.
                if (mCertificateImageFile!=null&&certificateImgUrl==null){
                    UIHelp.showMessage(this, "请重新上传运输证照片一");
                    return;
                }
                if (mCertificateImageFile2!=null&&certificateImgUrl2==null){
                    UIHelp.showMessage(this, "请重新上传运输证照片二");
                    return;
                }
                if (mLicenseImageFile!=null&&licenseImgUrl==null) {
                    UIHelp.showMessage(this, "请重新上传行驶证照片");
                    return;
                }
                if (mTankImageFile!=null&&tankImgUrl==null) {
                    UIHelp.showMessage(this, "请重新上传罐体检验报告");
                    return;
                }
                // Slots that were never re-photographed keep the record's URL. Because the fields
                // are overwritten here, a later long press on the slot shows the same URL.
                certificateImgUrl = StringUtils.isEmpty(certificateImgUrl)?car.certificate_photo_url:certificateImgUrl;
                certificateImgUrl2 = StringUtils.isEmpty(certificateImgUrl2)?car.certificate_photo_url_back:certificateImgUrl2;
                licenseImgUrl = StringUtils.isEmpty(licenseImgUrl)?car.license_photo_url:licenseImgUrl;
                tankImgUrl = StringUtils.isEmpty(tankImgUrl)?car.check_photo_url:tankImgUrl;
                //审核状态：0 待审核，1 通过，2 不通过。已通过的修改后需要重新审核，先确认
                if ("1".equals(car.if_audit)) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("修改后需要重新审核，确认修改吗？")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    saveCarInfo();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setCancelText("取消")
                            .show();
                }else {
                    saveCarInfo();
                }
                break;
        }
    }

    /**
     * Sends the whole form with the record id in one request. On a successful response it posts
     * EventBusCarGua for any subscriber and closes the screen; on a failed one the screen stays
     * open for correction.
     */
    private void saveCarInfo() {
        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The dialog is dismissed before the result is checked, so it closes whether or
                // not the server accepts the change.
                loadingDialog.dismiss();
                // 提交成功，结束当前activity
                if (responseBean.success) {
                    EventBus.getDefault().post(new EventBusCarGua());
                    finish();
                }

                // The server's message is shown for both accepted and rejected saves.
                UIHelp.showMessage(CarGuaInfoUpdateActivity.this, responseBean.message);
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                UIHelp.showMessage(CarGuaInfoUpdateActivity.this, message);
            }
        };
        String is_defalut;
        // Reads only the first radio button; if neither is checked the value sent is "0".
        RadioButton rb = (RadioButton) rg_is_default.getChildAt(0);
        if (rb.isChecked()) {
            is_defalut = "1";
        } else {
            is_defalut = "0";
        }

        Map<String, String> map = new HashMap<>();
        // The id is taken from the record and cannot be edited; the text fields and dates are sent
        // exactly as shown.
        map.put("id",car.id);
        map.put("car_no", et_trailer_no.getText().toString());
        map.put("car_load", et_trailer_load.getText().toString());
        map.put("certificate_no", et_certificate_no.getText().toString());
        map.put("certificate_date", tv_certificate_validity.getText().toString());
        map.put("license_date", tv_license_validity.getText().toString());
        map.put("check_date", tv_tank_validity.getText().toString());
        map.put("if_default", is_defalut);
        // These URLs come from the save handler after its fallback, so each is either a new upload
        // or the record's existing URL.
        map.put("certificate_photo_url",certificateImgUrl);
        map.put("certificate_photo_url_back", certificateImgUrl2);
        map.put("license_photo_url", licenseImgUrl);
        map.put("check_photo_url", tankImgUrl);
        sendGetRequest(QDG_URL.appUpdateTrailerInfo, map, httpListener, true, false);
    }

    /**
     * 查看图片
     */
    @OnLongClick({R.id.fl_certificate,R.id.fl_tank,R.id.fl_license,R.id.fl_certificate2})
    public boolean checkPhoto(View v) {
        // Opens the viewer with a one-item list holding the slot's newest URL, or the record's URL
        // when no upload has succeeded.
        Intent intent = new Intent(this,ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgType", 1);
        ArrayList<String> imageUris = new ArrayList<>();
        ArrayList<String> imageNames = new ArrayList<>();
        switch (v.getId()) {
            case R.id.fl_certificate:
                imageUris.add(StringUtils.isEmpty(certificateImgUrl) ? car.certificate_photo_url : certificateImgUrl);
                imageNames.add("运输证一");
                bundle.putStringArrayList("imageUri", imageUris);
                bundle.putStringArrayList("imageName", imageNames);
                break;
            case R.id.fl_certificate2:
                imageUris.add(StringUtils.isEmpty(certificateImgUrl2) ? car.certificate_photo_url_back : certificateImgUrl2);
                imageNames.add("运输证二");
                bundle.putStringArrayList("imageUri", imageUris);
                bundle.putStringArrayList("imageName", imageNames);
                break;
            case R.id.fl_license:
                imageUris.add(StringUtils.isEmpty(licenseImgUrl) ? car.license_photo_url : licenseImgUrl);
                imageNames.add("行驶证");
                bundle.putStringArrayList("imageUri", imageUris);
                bundle.putStringArrayList("imageName", imageNames);
                break;
            case R.id.fl_tank:
                imageUris.add(StringUtils.isEmpty(tankImgUrl) ? car.check_photo_url : tankImgUrl);
                imageNames.add("罐体检验报告");
                bundle.putStringArrayList("imageUri", imageUris);
                bundle.putStringArrayList("imageName", imageNames);
                break;
            // Returning false leaves the long press unhandled for any other view.
            default:
                return false;
        }
        intent.putExtras(bundle);
        startActivity(intent);
        // Returning true consumes the long press, so Android does not also run the tap handler and
        // start a capture.
        return true;
    }

    /**
     * 拍摄照片
     */
    public void takePicture() {
        String path = "";
        // The photo is saved only to mounted external storage; otherwise path stays empty and the
        // check below stops the capture.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/camera/";
            File baseDir = new File(path);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
        }

        if (StringUtils.isEmpty(path)) {
            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // The name has one-second resolution, so two captures in the same second get the same file
        // name and the second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageName = getString(R.string.app_name) + timeStamp + ".jpg";
        File imageFile = new File(path, imageName);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(CarGuaInfoUpdateActivity.this,
                    "com.garretia.qdg_oil.fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        // Only the latest capture path is kept. onActivityResult reads this field.
        mImage = path + imageName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera writes the full image to the given URI, so the result intent carries no image
        // data and onActivityResult works from mImage alone.
        startActivityForResult(intent, 1);

    }

    /**
     * 发起上传请求
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture returns here and changes no slot field, so the slot keeps
        // its previous photo and URL. The request code is not examined.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Decoding the capture and writing the thumbnail happen on a worker thread. The upload
        // calls made from that thread start their requests from it too.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The small decoded bitmap only shows that the capture can be read; if decoding
                // fails nothing is uploaded and no message is shown.
                if (!StringUtils.isEmpty(mImage)) {
                    bitmap = ImageUtils.loadImgThumbnail(mImage, 500, 300);
                }
                if (bitmap != null) {
                    String thumbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/thumb/";
                    File baseDir = new File(thumbPath);
                    if (!baseDir.exists()) {
                        baseDir.mkdirs();
                    }

                    // The thumbnail keeps the capture's file name under the thumb directory, with
                    // a "thumb_" prefix added unless the name already has one.
                    String imageName = FileUtils.getFileName(mImage);
                    String thumbFile = thumbPath + imageName;
                    // An already prefixed name whose thumbnail exists is uploaded as it is, with
                    // no new thumbnail written.
                    if (imageName.startsWith("thumb_") && new File(thumbFile).exists()) {
                        mImageThumbnail = thumbFile;
                        switch (imgNum) {
                            case 1:
                                mCertificateImageFile = new File(mImageThumbnail);
                                getImageCertificateUploadUrl(mCertificateImageFile, 1);
                                break;
                            case 2:
                                mLicenseImageFile = new File(mImageThumbnail);
                                getImageLicenseUploadUrl(mLicenseImageFile);
                                break;
                            case 3:
                                mTankImageFile = new File(mImageThumbnail);
                                getImageTankUploadUrl(mTankImageFile);
                                break;
                            case 4:
                                mCertificateImageFile2 = new File(mImageThumbnail);
                                getImageCertificateUploadUrl(mCertificateImageFile2, 4);
                                break;
                        }
                    } else {
                        // A thumbnail left from an earlier capture with the same name is reused
                        // instead of written again.
                        mImageThumbnail = thumbPath + "thumb_" + imageName;
                        File f = new File(mImageThumbnail);
                        if (f.exists()) {
                            switch (imgNum) {
                                case 1:
                                    mCertificateImageFile = new File(mImageThumbnail);
                                    getImageCertificateUploadUrl(mCertificateImageFile, 1);
                                    break;
                                case 2:
                                    mLicenseImageFile = new File(mImageThumbnail);
                                    getImageLicenseUploadUrl(mLicenseImageFile);
                                    break;
                                case 3:
                                    mTankImageFile = new File(mImageThumbnail);
                                    getImageTankUploadUrl(mTankImageFile);
                                    break;
                                case 4:
                                    mCertificateImageFile2 = new File(mImageThumbnail);
                                    getImageCertificateUploadUrl(mCertificateImageFile2, 4);
                                    break;
                            }
                        } else {
                            try {
                                // If writing the thumbnail throws, no file field is set, nothing
                                // is uploaded and a message asks for the photo again. Saving
                                // then falls back to the record's existing URL for that slot.
                                ImageUtils.createImageThumbnail(CarGuaInfoUpdateActivity.this, mImage,
                                        mImageThumbnail, 800, 80);

                                // The slot's file field is set before the upload starts, so the
                                // save check treats the slot as pending until the URL arrives.
                                switch (imgNum) {
                                    case 1:
                                        mCertificateImageFile = new File(mImageThumbnail);
                                        getImageCertificateUploadUrl(mCertificateImageFile, 1);
                                        break;
                                    case 2:
                                        mLicenseImageFile = new File(mImageThumbnail);
                                        getImageLicenseUploadUrl(mLicenseImageFile);
                                        break;
                                    case 3:
                                        mTankImageFile = new File(mImageThumbnail);
                                        getImageTankUploadUrl(mTankImageFile);
                                        break;
                                    case 4:
                                        mCertificateImageFile2 = new File(mImageThumbnail);
                                        getImageCertificateUploadUrl(mCertificateImageFile2, 4);
                                        break;
                                }
                            } catch (IOException e) {
                                // Toasts must be shown on the main thread, and this catch runs on
                                // the worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "照片保存失败，请重新拍照");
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
     * 提交图片
     * @param imgFile
     */
    protected void getImageCertificateUploadUrl(File imgFile, final int imgNum) {
        // Both certificate photos are sent with type "ysz". The imgNum parameter hides the field
        // of the same name, and the callback keeps this value, so a response still lands in the
        // slot it was started for even if the user has tapped another slot since.
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "ysz")
                .addFile("file", imgFile.getName(), imgFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On error the slot's URL stays as it was; if it is still null, the save
                        // check asks for the photo again.
                        DebugUtil.error("upload_certificate_error", "" + e.toString());
                        UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "上传失败！");
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        DebugUtil.error("upload_certificate", "" + s);
                        // The body is parsed twice: once into a ResponseBean, then its data field,
                        // turned back into text, is parsed as an ImageTrans whose url is kept.
                        JSONObject jsonObject = JsonUtils.fromJson(s, JSONObject.class);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        if (responseBean != null && responseBean.data != null) {
                            if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                                // Only codes 1 and 4 are handled here; any other code would show
                                // the message without storing a URL.
                                switch (imgNum) {
                                    case 1:
                                        certificateImgUrl = imageTrans.url;
                                        ImageUtils.glideImage(CarGuaInfoUpdateActivity.this, certificateImgUrl, iv_certificate);
                                        break;
                                    case 4:
                                        certificateImgUrl2 = imageTrans.url;
                                        ImageUtils.glideImage(CarGuaInfoUpdateActivity.this, certificateImgUrl2, iv_certificate2);
                                        break;
                                }
                            }
                            // The server message is shown whenever data is present, even when data
                            // is empty and no URL was stored.
                            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, responseBean.message + "");
                        } else {
                            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "上传失败！");
                        }
                    }

                });
    }

    /**
     * Same flow as the certificate upload with type "czzg", always writing the licence slot's URL
     * and image view.
     */
    protected void getImageLicenseUploadUrl(File imgFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "czzg")
                .addFile("file", imgFile.getName(), imgFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_license_error", "" + e.toString());
                        UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Any non-null data with non-empty text replaces the licence URL, even if
                        // a later save still uses an older capture's file field.
                        DebugUtil.error("upload_license", "" + s);
                        JSONObject jsonObject = JsonUtils.fromJson(s, JSONObject.class);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        if (responseBean != null && responseBean.data != null) {
                            if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                                licenseImgUrl = imageTrans.url;
                                ImageUtils.glideImage(CarGuaInfoUpdateActivity.this, licenseImgUrl, iv_license);
                            }
                            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, responseBean.message + "");
                        } else {
                            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "上传失败！");
                        }
                    }

                });
    }

    /**
     * Same flow as the licence upload with type "jcbg", writing the tank report slot's URL and
     * image view.
     */
    protected void getImageTankUploadUrl(File imgFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "jcbg")
                .addFile("file", imgFile.getName(), imgFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_tank_error", "" + e.toString());
                        UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DebugUtil.error("upload_tank", "" + s);
                        JSONObject jsonObject = JsonUtils.fromJson(s, JSONObject.class);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        // A null bean or null data counts as a failure: the tank URL keeps its
                        // earlier value and the generic failure message is shown.
                        if (responseBean != null && responseBean.data != null) {
                            if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                                tankImgUrl = imageTrans.url;
                                ImageUtils.glideImage(CarGuaInfoUpdateActivity.this, tankImgUrl, iv_tank);
                            }
                            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, responseBean.message + "");
                        } else {
                            UIHelp.showMessage(CarGuaInfoUpdateActivity.this, "上传失败！");
                        }
                    }

                });
    }
}
