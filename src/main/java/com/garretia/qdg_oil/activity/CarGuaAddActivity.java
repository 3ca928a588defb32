/*
 * Runs a two-step form for registering a trailer against a backend: the trailer plate is checked
 * first, then its load, permit number, three validity dates and document photos are collected and
 * submitted. Plate entry goes through InputCodeActivity, and its result comes back through
 * onActivityResult. Each photo slot sets imgNum and starts the camera. The result handler shrinks
 * the image on a background thread and hands it to a per-slot upload method, which records the
 * server-returned URL. addTrailer only sends the form once each required slot has both a local
 * file and an uploaded URL.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Field state is what links the steps: the File fields are set when a photo has been taken and
 * reduced, and the URL fields are set only when the server accepted that upload.
 */
public class CarGuaAddActivity extends BaseActivity {
    @BindView(R.id.et_trailer_no)
    EditText et_trailer_no;//挂车车牌号
    @BindView(R.id.et_trailer_load)
    EditText et_trailer_load;//挂车载重
    @BindView(R.id.et_certificate_no)
    EditText et_certificate_no;//运输证编号
    @BindView(R.id.tv_certificate_validity)
    TextView tv_certificate_validity;//运输证有效期
    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;//行驶证有效期
    @BindView(R.id.tv_tank_validity)
    TextView tv_tank_validity;//罐体检验报告有效期
    @BindView(R.id.rg_is_default)
    RadioGroup rg_is_default;//是否默认挂车
    @BindView(R.id.twoStepLLayout)
    LinearLayout twoStepLayout;//第二步的布局
    @BindView(R.id.oneStepLLayout)
    LinearLayout oneStepLayout;//第一步的布局

    @BindView(R.id.fl_certificate)
    FrameLayout fl_certificate;//运输证
    @BindView(R.id.iv_certificate)
    ImageView iv_certificate;//运输证
    @BindView(R.id.tv_certificate_photo)
    TextView tv_certificate_photo;
    @BindView(R.id.ll_certificate_photo)
    LinearLayout ll_certificate_photo;

    @BindView(R.id.fl_certificate2)
    FrameLayout fl_certificate2;//运输证
    @BindView(R.id.iv_certificate2)
    ImageView iv_certificate2;//运输证  反
    @BindView(R.id.tv_certificate_photo2)
    TextView tv_certificate_photo2;
    @BindView(R.id.ll_certificate_photo2)
    LinearLayout ll_certificate_photo2;

    @BindView(R.id.fl_license)
    FrameLayout fl_license;//行驶证
    @BindView(R.id.iv_license)
    ImageView iv_license;//行驶证
    @BindView(R.id.tv_license_photo)
    TextView tv_license_photo;
    @BindView(R.id.ll_license_photo)
    LinearLayout ll_license_photo;

    @BindView(R.id.fl_tank)
    FrameLayout fl_tank;//罐体检验报告
    @BindView(R.id.iv_tank)
    ImageView iv_tank;//罐体检验报告
    @BindView(R.id.tv_tank_photo)
    TextView tv_tank_photo;
    @BindView(R.id.ll_tank_photo)
    LinearLayout ll_tank_photo;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.tv_trailer_no)
    EditText tv_trailer_no;
    @BindView(R.id.btn_add_trailer)
    Button btn_add_trailer;
    @BindView(R.id.pb_upload_img)
    ProgressBar pb_upload_img;

    /**
     * Set only from a successful upload response, so null here means that slot was never uploaded
     * or its upload did not come back with a URL.
     */
    private String certificateImgUrl;//上传成功之后做的图片地址
    private String certificateImgUrl2;//上传成功之后做的图片地址
    private String licenseImgUrl;
    private String tankImgUrl;

    /**
     * Path of the most recent camera output. It is shared by all four photo slots, so each new
     * capture overwrites it before the result is handled.
     */
    private String mImage;
    private String mImageThumbnail;//用于存放压缩后的图片地址
    /**
     * Each File points at the reduced copy in the thumb folder. A non-null value tells addTrailer
     * a photo exists for that slot, separately from whether the upload succeeded.
     */
    private File mCertificateImageFile;
    private File mCertificateImageFile2;
    private File mLicenseImageFile;
    private File mTankImageFile;
    /**
     * Photo slot code read by onActivityResult and the upload callbacks: 1 is the first permit
     * photo, 4 the second permit photo, 2 the license and 3 the tank report.
     */
    private int imgNum;
    /**
     * Created in onCreate and shown or dismissed by both request listeners, so it must exist
     * before any click handler runs.
     */
    private LoadingDialog loadingDialog;

    @OnClick(R.id.et_trailer_no)
    public void selectPlateNo() {
        // The plate field opens a separate input screen rather than the keyboard. The current text
        // is passed in as "code", and onActivityResult writes the returned "code" back into this
        // field.
        Intent intent = new Intent(this, InputCodeActivity.class);
        intent.putExtra("isCarHopper", true);
        intent.putExtra("code", et_trailer_no.getText().toString());
        startActivityForResult(intent, VehicleRegisterActivity.REQUEST_CODE_INPUT);
    }

    @OnClick({R.id.tv_certificate_validity, R.id.tv_license_validity, R.id.tv_tank_validity})
    public void selectValidity(View v) {
        // Each date TextView is handed to TimeUtil, which fills it with the chosen date;
        // addTrailer later reads the text straight back and parses it.
        switch (v.getId()) {
            case R.id.tv_certificate_validity:
                TimeUtil.selectTime(this, tv_certificate_validity);
                break;
            case R.id.tv_license_validity:
                TimeUtil.selectTime(this, tv_license_validity);
                break;
            case R.id.tv_tank_validity:
                TimeUtil.selectTime(this, tv_tank_validity);
                break;
        }
    }

    /**
     * Every branch follows the same pattern: start the camera when CAMERA is already granted,
     * otherwise ask for it and start the camera from the grant callback. imgNum is set right after
     * takePicture. The camera result only arrives later through onActivityResult, so the slot code
     * is in place before it is read.
     */
    @OnClick({R.id.fl_certificate, R.id.fl_certificate2, R.id.fl_license, R.id.fl_tank})
    public void takePhoto(View v) {
        switch (v.getId()) {
            case R.id.fl_certificate:
                // First permit photo, slot 1. When permission is denied, only a log entry is
                // written and no camera is opened.
                if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 1;
                } else {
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
                }
                break;
            // Second permit photo, slot 4. It shares the certificate upload path with slot 1 and
            // is told apart there by this code.
            case R.id.fl_certificate2:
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
            // License photo, slot 2.
            case R.id.fl_license:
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
            // Tank inspection report photo, slot 3.
            case R.id.fl_tank:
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
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a prompt, so the user fixes
     * one field at a time.
     */
    @OnClick(R.id.btn_add_trailer)
    public void addTrailer() {
        // The plate is not checked here, because step two is only reachable after
        // validateTrailerIfExist accepted a non-empty plate.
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
        // The chosen date is converted to milliseconds and compared with the current moment, so
        // any date whose parsed time is already past is refused.
        if (TimeUtil.date2MillionSeconds(certificateDate) < System.currentTimeMillis()) {
            UIHelp.showMessage(this, "运输证有效期必须大于当前日期");
            return;
        }

        String licenseDate = tv_license_validity.getText().toString();
        if (StringUtils.isEmpty(licenseDate)) {
            UIHelp.showMessage(this, "请选择行驶证有效期");
            return;
        }
        if (TimeUtil.date2MillionSeconds(licenseDate) < System.currentTimeMillis()) {
            UIHelp.showMessage(this, "行驶证有效期必须大于当前日期");
            return;
        }

        // Only presence is checked for the tank report date before moving on to the photos.
        String tankDate = tv_tank_validity.getText().toString();
        if (StringUtils.isEmpty(tankDate)) {
            UIHelp.showMessage(this, "请选择罐体检验报告有效期");
            return;
        }

        // One permit side is enough: the form passes if either slot 1 or slot 4 has a photo.
        if (mCertificateImageFile == null && mCertificateImageFile2 == null) {
            UIHelp.showMessage(this, "请上传至少一张运输证照片");
            return;
        }
        // A photo can exist locally while its upload failed or is still running. This second check
        // separates that case and asks for a re-upload instead of a new photo.
        if (certificateImgUrl == null && certificateImgUrl2 == null) {
            UIHelp.showMessage(this, "请重新上传至少一张运输证照片");
            return;
        }
        // License and tank photos are both required, each with the same two-stage check: first the
        // local file, then the uploaded URL.
        if (mLicenseImageFile == null) {
            UIHelp.showMessage(this, "请上传行驶证照片");
            return;
        }
        if (licenseImgUrl == null) {
            UIHelp.showMessage(this, "请重新上传行驶证照片");
            return;
        }
        if (mTankImageFile == null) {
            UIHelp.showMessage(this, "请上传罐体检验报告");
            return;
        }
        if (tankImgUrl == null) {
            UIHelp.showMessage(this, "请重新上传罐体检验报告");
            return;
        }

        // The dialog opens when the request starts and is dismissed on either outcome.
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean t) {
                loadingDialog.dismiss();
                // On success an EventBusCarGua event is posted so other screens can react, and
                // this screen closes. The server message is shown in both cases.
                if (t.success) {
                    EventBus.getDefault().post(new EventBusCarGua());
                    finish();
                }
                UIHelp.showMessage(CarGuaAddActivity.this, t.message);
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(CarGuaAddActivity.this, msg);
            }
        };
        // Only the first child of the radio group is inspected: when it is checked the trailer is
        // sent as default "1", and any other state sends "0".
        RadioButton rbDefault = ((RadioButton) (rg_is_default.getChildAt(0)));
        String isDefault = rbDefault.isChecked() ? "1" : "0";
        // Date values are sent as the same strings shown in the TextViews. A permit side that was
        // never uploaded goes into the map as a null URL.
        Map<String, String> params = new HashMap<>();
        params.put("car_no", et_trailer_no.getText().toString());
        params.put("car_load", et_trailer_load.getText().toString());
        params.put("certificate_no", et_certificate_no.getText().toString());
        params.put("certificate_date", tv_certificate_validity.getText().toString());
        params.put("license_date", tv_license_validity.getText().toString());
        params.put("check_date", tv_tank_validity.getText().toString());
        params.put("if_default", isDefault);
        params.put("certificate_photo_url", certificateImgUrl);
        params.put("certificate_photo_url_back", certificateImgUrl2);
        params.put("license_photo_url", licenseImgUrl);
        params.put("check_photo_url", tankImgUrl);
        // All fields are sent through the base class request helper to the add-trailer endpoint.
        sendGetRequest(QDG_URL.appAddTrailer, params, listener, true, false);
    }

    /**
     * First step of the form: the plate is checked with the server before the detail layout is
     * shown.
     */
    @OnClick(R.id.btn_next)
    public void validateTrailerIfExist() {
        if (StringUtils.isEmpty(et_trailer_no.getText().toString())) {
            UIHelp.showMessage(this, "请输入挂车牌号");
            return;
        }
        // The outcome of the check decides the screen flow, not just a message.
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean t) {
                loadingDialog.dismiss();
                // An accepted plate swaps the first-step layout for the second and copies the
                // plate into the read-only field of step two.
                if (t.success) {
                    oneStepLayout.setVisibility(View.GONE);
                    twoStepLayout.setVisibility(View.VISIBLE);
                    tv_trailer_no.setText(et_trailer_no.getText().toString());
                } else {
                    // A rejected plate shows a warning with the server message. Confirming it
                    // closes this screen instead of letting the user edit the plate.
                    new SweetAlertDialog(CarGuaAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(t.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The same refresh event as a successful add is posted before
                                    // closing.
                                    EventBus.getDefault().post(new EventBusCarGua());
                                    sweetAlertDialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(CarGuaAddActivity.this, msg);
            }
        };
        // Only the plate is sent for this check.
        Map<String, String> params = new HashMap<>();
        params.put("car_no", et_trailer_no.getText().toString());
        sendGetRequest(QDG_URL.appTrailerIfExist, params, listener, true, false);
    }

    /**
     * Prepares a file under the external storage camera folder and asks a camera app to write the
     * photo there, then records that path in mImage for the result handler.
     */
    public void takePicture() {
        // Stays empty when external storage is not mounted, and the empty value is then used to
        // abort with a message.
        String basePath = "";
        // 判断SDCard状态
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            basePath = android.os.Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/camera/";
            File basedir = new File(basePath);
            if (!basedir.exists()) {
                basedir.mkdirs();
            }
        }
        //设备没有SD卡
        if (TextUtils.isEmpty(basePath)) {
            UIHelp.showMessage(this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        String strFileName = "";
        // File names are the app name plus a second-resolution timestamp, e.g. a capture at
        // 14:05:09 gets a name ending in 140509.jpg.
        String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        strFileName = getString(R.string.app_name) + timeStamp + ".jpg";
        //用当前时间给取得的图片命名
        File file = new File(basePath, strFileName);
        Uri origin;
        // From API 24 a content URI from the app's FileProvider authority is passed to the camera,
        // and a plain file URI on older versions.
        if (Build.VERSION.SDK_INT >= 24) {
            origin = FileProvider.getUriForFile(
                    this, "com.garretia.qdg_oil.fileprovider",
                    file);
        } else {
            origin = Uri.fromFile(file);
        }
        // Stored before the camera starts because the camera returns no path; onActivityResult
        // depends on this field.
        mImage = basePath + strFileName;
        //建立一个意图，传入图形捕捉动作常量值
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照片保存路径（SD卡）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origin);
        // Request code 1 is used for the camera.
        startActivityForResult(intent, 1);
    }

    /**
     * Handles both the plate input result and camera results.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The plate input result is handled and returns early. Otherwise it would fall through
        // into the photo-processing branch.
        if (requestCode == VehicleRegisterActivity.REQUEST_CODE_INPUT) {
            if (resultCode == RESULT_OK && data != null) {
                String code = data.getStringExtra("code");
                et_trailer_no.setText(code);
            }
            return;
        }
        // Any other request code that returns RESULT_OK is treated as a camera capture, and a
        // cancelled capture does nothing.
        if (resultCode == RESULT_OK) {

            // Image decoding and file writing run off the main thread. This thread also starts the
            // upload call.
            new Thread() {
                @Override
                public void run() {
                    Bitmap photoBm = null;
                    // The reduced bitmap only serves as a check that the captured file decodes. It
                    // is not used for the upload.
                    if (!StringUtils.isEmpty(mImage)) {
                        //先加载缩略图，避免消耗内存过大导致OOM
                        photoBm = ImageUtils.loadImgThumbnail(mImage, 500, 300);
                    }
                    // If the photo could not be decoded, nothing else happens: no thumbnail, no
                    // upload and no message.
                    if (photoBm != null) {
                        String basePath = android.os.Environment
                                .getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/thumb/";
                        File basedir = new File(basePath);
                        if (!basedir.exists()) {
                            basedir.mkdirs();
                        }

                        // 判断缩略图是否存在，如果不存在，在thumb文件夹创建这个文件
                        String strFileName = FileUtils.getFileName(mImage);
                        // The expected thumbnail lives in a separate thumb folder under the same
                        // file name as the original.
                        String thumb = basePath + strFileName;
                        // Covers a source that is already a thumb_ file present in the thumb
                        // folder, so it is uploaded as it is without creating another copy.
                        if (strFileName.startsWith("thumb_") && new File(thumb).exists()) {
                            // 原图本身就是已存在的缩略图，直接上传
                            mImageThumbnail = thumb;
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
                            // 如果originImage不是缩略图，先查找缩略图是否存在
                            strFileName = "thumb_" + strFileName;
                            // For a fresh capture, e.g. AppName20240101120000.jpg, the candidate
                            // becomes thumb/thumb_AppName20240101120000.jpg.
                            mImageThumbnail = basePath + strFileName;
                            // An existing thumbnail is reused instead of being generated again.
                            if (new File(mImageThumbnail).exists()) {
                                // 缩略图存在，直接上传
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
                                // 缩略图不存在，创建缩略图
                                try {
                                    // On IOException the slot's file field is left as it was, no
                                    // upload starts and a message asks for the photo again. For a
                                    // first photo, addTrailer then reports it as missing.
                                    ImageUtils.createImageThumbnail(CarGuaAddActivity.this,
                                            mImage, mImageThumbnail, 800, 80);
                                    // The thumbnail now exists, so the file for the current slot
                                    // is set and its upload starts, the same as in the two
                                    // branches above.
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
                                    // 创建缩略图失败
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UIHelp.showMessage(CarGuaAddActivity.this, "照片保存失败，请重新拍照");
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

    /**
     * Uploads a permit photo with type "ysz". The imgNum parameter shadows the field, so each
     * callback uses the slot fixed at call time, even if another capture changes the field
     * meanwhile.
     */
    protected void getImageCertificateUploadUrl(File uploadPic, final int imgNum) {
        // The original photo path in mImage is given as the part's file name, while the bytes come
        // from the reduced file.
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "ysz")
                .addFile("file", mImage, uploadPic)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_certificate_error", e.toString() + "");
                        UIHelp.showMessage(CarGuaAddActivity.this,
                                "上传失败！");
                        // On a failed upload the slot's frame is enabled again and its label
                        // returns. The URL field keeps its previous value.
                        switch (imgNum) {
                            case 1:
                                handleUploadProgress(fl_certificate, ll_certificate_photo, tv_certificate_photo, false);
                                break;
                            case 4:
                                handleUploadProgress(fl_certificate2, ll_certificate_photo2, tv_certificate_photo2, false);
                                break;
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Every progress tick puts the slot into its uploading state, which
                        // disables its frame so it cannot be tapped again during the upload.
                        super.inProgress(progress, total, id);
                        switch (imgNum) {
                            case 1:
                                handleUploadProgress(fl_certificate, ll_certificate_photo, tv_certificate_photo, true);
                                break;
                            case 4:
                                handleUploadProgress(fl_certificate2, ll_certificate_photo2, tv_certificate_photo2, true);

                                break;
                        }
                        // Progress arrives as a fraction and is scaled to a percentage, e.g. 0.42
                        // sets the bar to 42. The four slots share this one bar.
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_certificate", response + "");
                        // The slot leaves its uploading state before the response is parsed,
                        // whatever the result.
                        switch (imgNum) {
                            case 1:
                                handleUploadProgress(fl_certificate, ll_certificate_photo, tv_certificate_photo, false);
                                break;
                            case 4:
                                handleUploadProgress(fl_certificate2, ll_certificate_photo2, tv_certificate_photo2, false);
                                break;
                        }
                        // The response is decoded in two stages: the outer ResponseBean, then its
                        // data field turned back into a string and parsed as ImageTrans for the
                        // URL.
                        ResponseBean data = JsonUtils.fromJson(response, ResponseBean.class);
                        if (data != null && data.data != null) {
                            // With a non-empty data payload the URL is stored for the matching
                            // slot and the image is loaded into its preview from the server copy.
                            if (StringUtils.isNotEmpty(data.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(data.data.toString(), ImageTrans.class);
                                switch (imgNum) {
                                    case 1:
                                        certificateImgUrl = imageTrans.url;
                                        ImageUtils.glideImage(CarGuaAddActivity.this, certificateImgUrl, iv_certificate);
                                        break;
                                    case 4:
                                        certificateImgUrl2 = imageTrans.url;
                                        ImageUtils.glideImage(CarGuaAddActivity.this, certificateImgUrl2, iv_certificate2);
                                        break;
                                }
                            }
                            // Once a response body with data is parsed, the server message is
                            // shown and the method returns, even when the data string was empty
                            // and no URL was stored.
                            UIHelp.showMessage(CarGuaAddActivity.this, data.message + "");
                            return;
                        }

                        // Reached only when the body could not be parsed or carried no data.
                        UIHelp.showMessage(CarGuaAddActivity.this, "上传失败！");

                    }
                });
    }

    /**
     * The license upload differs from the permit one only in the "czzg" type, the views it updates
     * and licenseImgUrl. It covers a single slot, so no slot code is passed.
     */
    protected void getImageLicenseUploadUrl(File uploadPic) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "czzg")
                .addFile("file", mImage, uploadPic)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_license_error", e.toString() + "");
                        UIHelp.showMessage(CarGuaAddActivity.this,
                                "上传失败！");
                        // Re-enables the license frame so the photo can be taken again.
                        handleUploadProgress(fl_license, ll_license_photo, tv_license_photo, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_license, ll_license_photo, tv_license_photo, true);
                        // Drives the same shared progress bar as the other slots.
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_license", response + "");
                        // The uploading state is cleared before the response body is looked at.
                        handleUploadProgress(fl_license, ll_license_photo, tv_license_photo, false);
                        ResponseBean data = JsonUtils.fromJson(response, ResponseBean.class);
                        // Same two-stage decode as the permit upload: licenseImgUrl is set only
                        // when the data payload is non-empty.
                        if (data != null && data.data != null) {
                            if (StringUtils.isNotEmpty(data.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(data.data.toString(), ImageTrans.class);
                                licenseImgUrl = imageTrans.url;
                                ImageUtils.glideImage(CarGuaAddActivity.this, licenseImgUrl, iv_license);
                            }
                            UIHelp.showMessage(CarGuaAddActivity.this, data.message + "");
                            return;
                        }

                        UIHelp.showMessage(CarGuaAddActivity.this, "上传失败！");

                    }
                });
    }

    /**
     * The tank report upload follows the same pattern with type "jcbg", the tank views and
     * tankImgUrl.
     */
    protected void getImageTankUploadUrl(File uploadPic) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "jcbg")
                .addFile("file", mImage, uploadPic)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DebugUtil.error("upload_tank_error", e.toString() + "");
                        UIHelp.showMessage(CarGuaAddActivity.this,
                                "上传失败");
                        // The tank slot is released for another attempt, and tankImgUrl stays as
                        // it was.
                        handleUploadProgress(fl_tank, ll_tank_photo, tv_tank_photo, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_tank, ll_tank_photo, tv_tank_photo, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_tank", response + "");
                        // Clears the uploading state of the tank slot before parsing.
                        handleUploadProgress(fl_tank, ll_tank_photo, tv_tank_photo, false);
                        ResponseBean data = JsonUtils.fromJson(response, ResponseBean.class);
                        // A parsed body with data shows the server message. tankImgUrl changes
                        // only when the payload string is non-empty.
                        if (data != null && data.data != null) {
                            if (StringUtils.isNotEmpty(data.data.toString())) {
                                ImageTrans imageTrans = JsonUtils.fromJson(data.data.toString(), ImageTrans.class);
                                tankImgUrl = imageTrans.url;
                                ImageUtils.glideImage(CarGuaAddActivity.this, tankImgUrl, iv_tank);
                            }
                            UIHelp.showMessage(CarGuaAddActivity.this, data.message + "");
                            return;
                        }

                        UIHelp.showMessage(CarGuaAddActivity.this, "上传失败！");

                    }
                });
    }

    /**
     * Sets up the screen before any click or result can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_gua_add);
        setActionBar("添加挂车");
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        // The only place the shared loading dialog is created. Both request listeners rely on it
        // being set.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Toggles a photo slot between uploading and idle: while uploading, the frame is disabled and
     * the progress layout replaces the label, and the reverse when idle.
     */
    private void handleUploadProgress(FrameLayout fl_view, LinearLayout ll_view, TextView tv_view, boolean isProgress) {
        fl_view.setEnabled(!isProgress);
        ll_view.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        tv_view.setVisibility(isProgress ? View.GONE : View.VISIBLE);
    }
}
