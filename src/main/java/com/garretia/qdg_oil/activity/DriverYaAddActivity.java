/*
 * Collects a new escort's details in two steps and submits them to the server. Step one checks the
 * ID card number with validateDriverIfExist, and only a successful check reveals the second
 * layout, carrying over the name and number. In step two each of four document frames starts the
 * camera; onActivityResult shrinks the photo on a worker thread and passes it to one of four
 * upload methods, and each upload stores the returned image link in its own field. The shared
 * imgNum code, set when a frame is tapped, decides which slot a returned photo fills, and mImage
 * carries the photo path from takePicture to the result handler. addDriver then requires every
 * field and all four links before sending the add request, and on success posts
 * EventBusDriver(false) and closes.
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

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加押运员activity
 */

public class DriverYaAddActivity extends BaseActivity {

    @BindView(R.id.et_driver_phone)
    EditText et_driver_phone;
    @BindView(R.id.tv_idcard_validity)
    TextView tv_idcard_validity;
    @BindView(R.id.et_driver_license)
    EditText et_driver_license;
    @BindView(R.id.tv_license_validity)
    TextView tv_license_validity;
    @BindView(R.id.et_training_certificate)
    EditText et_training_certificate;
    @BindView(R.id.iv_idcard_front)
    ImageView iv_idcard_front;
    @BindView(R.id.iv_idcard_opposite)
    ImageView iv_idcard_opposite;
    @BindView(R.id.iv_travel_license)
    ImageView iv_travel_license;
    @BindView(R.id.iv_training_certificate)
    ImageView iv_training_certificate;
    @BindView(R.id.btn_add_driver)
    Button btn_add_driver;
    @BindView(R.id.fl_idcard_front)
    FrameLayout fl_idcard_front;
    @BindView(R.id.fl_idcard_opposite)
    FrameLayout fl_idcard_opposite;
    @BindView(R.id.fl_travel_license)
    FrameLayout fl_travel_license;
    @BindView(R.id.fl_training_certificate)
    FrameLayout fl_training_certificate;
    /**
     * validateDriverIfExist reads et_driver_name and et_idcard before step two is shown; their
     * values are then copied into tv_driver_name and tv_driver_idcard.
     */
    @BindView(R.id.et_driver_name)
    EditText et_driver_name;
    @BindView(R.id.et_idcard)
    EditText et_idcard;
    /**
     * All four uploads share this one progress bar, so uploads running at once write their
     * percentages into the same bar.
     */
    @BindView(R.id.pb_upload_img)
    ProgressBar pb_upload_img;
    @BindView(R.id.tv_idcard_front)
    TextView tv_idcard_front;
    @BindView(R.id.tv_idcard_opposite)
    TextView tv_idcard_opposite;
    @BindView(R.id.tv_travel_license)
    TextView tv_travel_license;
    @BindView(R.id.tv_training_certificate)
    TextView tv_training_certificate;
    /**
     * Despite the tv_ prefix this is an EditText, so the copied name can still be changed in step
     * two.
     */
    @BindView(R.id.tv_driver_name)
    EditText tv_driver_name;
    @BindView(R.id.tv_driver_idcard)
    TextView tv_driver_idcard;
    @BindView(R.id.btn_next)
    Button btn_next;
    /**
     * This text is set once in onCreate, and selectValidity has no case for it, so addDriver sends
     * it as safe_train_date.
     */
    @BindView(R.id.tv_training_validity)
    TextView tv_training_validity;
    @BindView(R.id.ll_training_certificate)
    LinearLayout ll_training_certificate;
    @BindView(R.id.ll_travel_license)
    LinearLayout ll_travel_license;
    @BindView(R.id.ll_idcard_front)
    LinearLayout ll_idcard_front;
    @BindView(R.id.ll_idcard_opposite)
    LinearLayout ll_idcard_opposite;
    /**
     * addDriver reads only the first child of this group, cast to RadioButton, to decide
     * if_default.
     */
    @BindView(R.id.rg_is_default)
    RadioGroup rg_is_default;
    /**
     * Only a successful existence check swaps oneStepLayout and twoStepLayout.
     */
    @BindView(R.id.oneStepLayout)
    LinearLayout oneStepLayout;
    @BindView(R.id.twoStepLayout)
    LinearLayout twoStepLayout;

    private String mImage;//拍照后照片的地址
    private String mImageThumbnail;//压缩后的照片
    /**
     * Each mImageFile field holds the thumbnail file last chosen for its slot, and addDriver uses
     * it only as a null check before it looks at the matching link field.
     */
    private File mImageFileFront;
    private File mImageFileOpposite;
    private File mImageFileLicense;
    private File mImageFileTraining;//培训证明文件
    /**
     * Slot code set when a frame is tapped: 2 ID front, 3 ID back, 4 license, 5 training proof.
     * onActivityResult switches on it, and any other value, including the initial 0, uploads
     * nothing.
     */
    private int imgNum;

    /**
     * Each link stays null until its upload response carries non-empty data, and addDriver rejects
     * the form while any link is null.
     */
    private String idcardFrontImgUrl;//身份证正面照download链接
    private String idcardOppositeImgUrl;//身份证反面照链接
    private String licenseImgUrl;//资格证照链接地址
    private String trainingImgUrl;//培训证书照链接地址

    /**
     * Each request shows this dialog in onStart and dismisses it in both onSuccess and onFailure.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_ya_add);
        setActionBar("添加押运员");
        // Binding must follow setContentView so ButterKnife can find the views; every @BindView
        // field and @OnClick method depends on it.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this);
        // Both name fields get the same input filter, because the name typed in step one is later
        // copied into the step-two field.
        et_driver_name.addTextChangedListener(new LimitInputTextWatcher(et_driver_name));
        tv_driver_name.addTextChangedListener(new LimitInputTextWatcher(tv_driver_name));
        // The default is built from the year that TimeUtil.getYearByAmount(1) returns plus -4-30;
        // if that year is Y, the text reads Y-4-30.
        tv_training_validity.setText(StringUtils.valueOf(TimeUtil.getYearByAmount(1)).concat("-4-30"));
    }

    //选择有效期
    @OnClick({R.id.tv_idcard_validity, R.id.tv_license_validity})
    public void selectValidity(View v) {
        // Each tap opens TimeUtil's picker bound to the tapped view, which then holds the chosen
        // date text that addDriver reads back.
        switch (v.getId()) {
            case R.id.tv_idcard_validity:
                TimeUtil.selectTime(this, tv_idcard_validity);
                break;
            case R.id.tv_license_validity:
                TimeUtil.selectTime(this, tv_license_validity);
                break;
        }
    }

    //拍照上传
    @OnClick({R.id.fl_idcard_front, R.id.fl_idcard_opposite, R.id.fl_travel_license, R.id.fl_training_certificate,
            R.id.tv_download})
    public void takePhoto(View v) {
        // The four photo cases differ only in the slot code they store. If the camera permission
        // is already held the camera opens at once; otherwise it opens from permissionGranted.
        switch (v.getId()) {
            case R.id.fl_idcard_front:
                if (PermissionsUtil.hasPermission(DriverYaAddActivity.this, Manifest.permission.CAMERA)) {
                    takePicture();
                    // imgNum is assigned after startActivityForResult returns, which is still
                    // before the camera result arrives, so onActivityResult sees this slot.
                    imgNum = 2;
                } else {
                    PermissionsUtil.requestPermission(DriverYaAddActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            takePicture();
                            imgNum = 2;
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // A refusal is only logged; no photo is taken and the slot keeps
                            // whatever it held.
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, Manifest.permission.CAMERA);
                }
                break;
            case R.id.fl_idcard_opposite:
                if (PermissionsUtil.hasPermission(DriverYaAddActivity.this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 3;
                } else {
                    PermissionsUtil.requestPermission(DriverYaAddActivity.this, new PermissionListener() {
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
            case R.id.fl_travel_license:
                if (PermissionsUtil.hasPermission(DriverYaAddActivity.this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 4;
                } else {
                    PermissionsUtil.requestPermission(DriverYaAddActivity.this, new PermissionListener() {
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
            case R.id.fl_training_certificate:
                if (PermissionsUtil.hasPermission(DriverYaAddActivity.this, Manifest.permission.CAMERA)) {
                    takePicture();
                    imgNum = 5;
                } else {
                    PermissionsUtil.requestPermission(DriverYaAddActivity.this, new PermissionListener() {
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
            // This branch needs no permission and only hands the fixed template address to
            // downloadFile.
            case R.id.tv_download:
                //调用下载方法
                downloadFile(this, "https://files.example/wlds-common/download/shword/安全培训人员名单模板.docx");
                break;
        }
    }

    @OnClick(R.id.btn_next)
    public void validateDriverIfExist() {
        // Step one checks, in order, a non-empty name, a non-empty ID number and
        // StringUtils.isIDCard. The first failure shows its message and sends no request.
        if (StringUtils.isEmpty(et_driver_name.getText().toString())) {
            UIHelp.showMessage(this, "请输入押运员姓名");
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

        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                loadingDialog.dismiss();
                // A true success copies the name and number into step two's fields, so the user
                // sees exactly what was checked.
                if (bean.success) {
                    oneStepLayout.setVisibility(View.GONE);
                    twoStepLayout.setVisibility(View.VISIBLE);
                    // addDriver sends the name from this field, so edits made here in step two
                    // are sent.
                    tv_driver_name.setText(et_driver_name.getText().toString());
                    tv_driver_idcard.setText(et_idcard.getText().toString());
                } else {
                    // A false result ends this screen. bean.message becomes the dialog title, and
                    // confirming posts EventBusDriver(false) and finishes instead of returning to
                    // step one.
                    new SweetAlertDialog(DriverYaAddActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(bean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    EventBus.getDefault().post(new EventBusDriver(false));
                                    sweetAlertDialog.dismiss();
                                    finish();
                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure only shows the error and leaves step one in place for
                // another try.
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverYaAddActivity.this, error);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("relation_type", "1");//1 押运员
        // person_id is the ID number exactly as typed.
        params.put("person_id", et_idcard.getText().toString());
        sendGetRequest(QDG_URL.appDbcDriverIfExist, params, listener, true, false);
    }

    //添加押运员信息
    @OnClick(R.id.btn_add_driver)
    public void addDriver() {
        // Checks run top to bottom and stop at the first problem, so each tap shows one message:
        // phone, ID validity, license number, license validity, training number, then the four
        // photos.
        String phone = et_driver_phone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            UIHelp.showMessage(this, "请输入押运员电话");
            return;
        }

        // Spaces are stripped before the format check, and the stripped value is what gets sent,
        // so a number typed in spaced digit groups is checked and sent without the spaces.
        phone = phone.replaceAll(" ", "");
        if (!StringUtils.isMobile(phone)) {
            UIHelp.showMessage(this, "手机号格式不正确");
            return;
        }

        String idcardValidity = tv_idcard_validity.getText().toString();
        if (StringUtils.isEmpty(idcardValidity)) {
            UIHelp.showMessage(this, "请选择身份证有效期");
            return;
        } else {
            // TimeUtil.date2MillionSeconds turns the picked text into epoch milliseconds, and any
            // date earlier than the current instant is rejected.
            if (TimeUtil.date2MillionSeconds(idcardValidity) < System.currentTimeMillis()) {
                UIHelp.showMessage(this, "身份证有效期必须大于当前日期");
                return;
            }
        }

        String license = et_driver_license.getText().toString();
        if (StringUtils.isEmpty(license)) {
            UIHelp.showMessage(this, "请输入押运员资格证号");
            return;
        }

        String licenseValidity = tv_license_validity.getText().toString();
        if (StringUtils.isEmpty(licenseValidity)) {
            UIHelp.showMessage(this, "请选择资格证有效期");
            return;
        } else {
            if (TimeUtil.date2MillionSeconds(licenseValidity) < System.currentTimeMillis()) {
                UIHelp.showMessage(this, "资格证有效期必须大于当前日期");
                return;
            }
        }

        String trainingNum = et_training_certificate.getText().toString();
        if (StringUtils.isEmpty(trainingNum)) {
            UIHelp.showMessage(this, "请输入培训证明清单序号");
            return;
        }

        // Each photo needs both a file and a link. A null file means no photo has been processed
        // yet. A non-null file with a null link means the upload failed, returned no data or is
        // still running, so the user is asked to upload again.
        if (mImageFileFront == null) {
            UIHelp.showMessage(this, "请上传身份证正面照");
            return;
        } else {
            if (idcardFrontImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传身份证正面照");
                return;
            }
        }

        if (mImageFileOpposite == null) {
            UIHelp.showMessage(this, "请上传身份证反面照");
            return;
        } else {
            if (idcardOppositeImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传身份证反面照");
                return;
            }
        }

        if (mImageFileLicense == null) {
            UIHelp.showMessage(this, "请上传资格证照片");
            return;
        } else {
            if (licenseImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传资格证照片");
                return;
            }
        }

        if (mImageFileTraining == null) {
            UIHelp.showMessage(this, "请上传培训证明照片");
            return;
        }
        else {
            if (trainingImgUrl == null) {
                UIHelp.showMessage(this, "请重新上传培训证明照片");
                return;
            }
        }

        // On success EventBusDriver(false) is posted before finish. The server message is shown
        // whether or not the add succeeded.
        HttpListener listener = new HttpListener() {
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
                UIHelp.showMessage(DriverYaAddActivity.this, bean.message);
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverYaAddActivity.this, error);
            }
        };

        // Only a lower-case x changes anything: an ID ending in x is upper-cased to end in X, and
        // one already ending in X passes unchanged.
        String cardId = et_idcard.getText().toString();
        if (cardId.contains("x")) {
            cardId = cardId.toUpperCase();
        }
        String is_default = "0";
        // The cast needs the group's first child to be a RadioButton. if_default is 1 when that
        // child is checked and 0 otherwise, including when nothing is checked.
        RadioButton rb = (RadioButton) rg_is_default.getChildAt(0);
        if (rb.isChecked())
            is_default = "1";

        Map<String, String> params = new HashMap<>();
        // The name comes from the step-two field and the ID from step one's et_idcard. The
        // validity dates are sent as the picker's text, not as milliseconds.
        params.put("driver", tv_driver_name.getText().toString());//押运员姓名
        params.put("person_id", cardId);//身份证号
        params.put("first_time", tv_idcard_validity.getText().toString());//身份证初次领证时间（有效期）
        params.put("certificate_no", et_driver_license.getText().toString());//押运员资格证号
        params.put("valid_time", tv_license_validity.getText().toString());//押运员资格证失效日期
        params.put("if_default", is_default);//1 默认 0 非默认
        params.put("relation_type", "1");//1 押运员
        params.put("phone", phone);//押运员手机号
        params.put("personid_photo_url", idcardFrontImgUrl);//身份证正面照链接
        params.put("personid_back_url", idcardOppositeImgUrl);//身份证反面照链接
        params.put("certificate_photo_url", licenseImgUrl);//押运员资格证照片
        params.put("safe_train_photo_url", trainingImgUrl);//安全培训证明照片
        params.put("safe_train_date", tv_training_validity.getText().toString());//安全培训证明有效期
        params.put("safe_train_no", et_training_certificate.getText().toString());//安全培训证明清单序号
        sendGetRequest(QDG_URL.appAddDryDriver, params, listener, true, false);
    }

    //打开相机拍照
    public void takePicture() {
        // 用于保存调用相机拍照后所生成的文件
        String filePath = "";
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Photos go to a qdg_oil/camera folder on external storage, created on first use.
            // filePath stays empty when storage is not mounted.
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/qdg_oil/camera/";//设置保存文件路径
            File path = new File(filePath);
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        // An empty path means storage was unavailable. Returning here skips the camera, so no
        // result and no upload follow.
        if (TextUtils.isEmpty(filePath)) {
            UIHelp.showMessage(this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // A name is the app name, a 14-digit yyyyMMddHHmmss stamp and .jpg, so two photos taken in
        // the same second share one name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = getString(R.string.app_name) + timeStamp + ".jpg";//照片命名

        File out = new File(filePath, imageFileName);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.garretia.qdg_oil.fileprovider", out);
        } else {
            uri = Uri.fromFile(out);
        }

        // 该照片的绝对路径
        mImage = filePath + imageFileName;
        // mImage, set just above, is the only link between this call and onActivityResult, which
        // reads the photo from that path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is passed, but onActivityResult checks only the result code.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled captures are ignored. The work runs on a new thread because loading and
        // shrinking the photo means reading and writing files.
        if (resultCode == RESULT_OK) {
            new Thread() {
                @Override
                public void run() {
                    // The 500 by 300 bitmap from loadImgThumbnail is used only as a readability
                    // test. A null bitmap, or an empty mImage, ends the thread with no message and
                    // no upload.
                    Bitmap bitmap = null;
                    if (!StringUtils.isEmpty(mImage)) {
                        bitmap = ImageUtils.loadImgThumbnail(mImage, 500, 300);
                    }
                    if (bitmap != null) {
                        // Thumbnails live in a separate qdg_oil/thumb folder, created if missing.
                        String thumbDir = Environment.getExternalStorageDirectory()
                                .getAbsolutePath()
                                + "/qdg_oil/thumb/";
                        File file = new File(thumbDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // Three paths lead to an upload. The photo is used as is when its own name
                        // already starts with thumb_ and that name exists in the thumb folder; an
                        // existing thumb_ copy is reused; otherwise a thumbnail is created.
                        String fileName = FileUtils.getFileName(mImage);
                        String thumbPath = thumbDir + fileName;
                        // 照片本身已是缩放后的文件且存在时直接使用
                        if (fileName.startsWith("thumb_")
                                && new File(thumbPath).exists()) {
                            mImageThumbnail = thumbPath;//压缩后的照片的地址
                            // The slot code picks which file field is replaced and which upload
                            // starts, and the upload call starts from this worker thread.
                            switch (imgNum) {
                                case 2:
                                    mImageFileFront = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                    getImageFrontUploadUrl(mImageFileFront);
                                    break;
                                case 3:
                                    mImageFileOpposite = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                    getImageOppositeUploadUrl(mImageFileOpposite);
                                    break;
                                case 4:
                                    mImageFileLicense = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                    getImageLicenseUploadUrl(mImageFileLicense);
                                    break;
                                case 5:
                                    mImageFileTraining = new File(mImageThumbnail); //培训证明照片地址
                                    getImageTrainingUploadUrl(mImageFileTraining);
                                    break;
                            }
                            return;
                        }
                        // For a camera file named P.jpg the thumbnail path is the thumb folder
                        // plus thumb_P.jpg. If that file already exists it is uploaded without
                        // being regenerated.
                        fileName = "thumb_" + fileName; // 缩放后的保存文件名
                        mImageThumbnail = thumbDir + fileName;//压缩后的照片的地址

                        // 如果能直接从缓存中取得缩放后的图，就直接不用再去即时生成了
                        if (new File(mImageThumbnail).exists()) {
                            switch (imgNum) {
                                case 2:
                                    mImageFileFront = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                    getImageFrontUploadUrl(mImageFileFront);
                                    break;
                                case 3:
                                    mImageFileOpposite = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                    getImageOppositeUploadUrl(mImageFileOpposite);
                                    break;
                                case 4:
                                    mImageFileLicense = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                    getImageLicenseUploadUrl(mImageFileLicense);
                                    break;
                                case 5:
                                    mImageFileTraining = new File(mImageThumbnail); //培训证明照片地址
                                    getImageTrainingUploadUrl(mImageFileTraining);
                                    break;
                            }
                        } else {
                            try {
                                // On IOException the slot keeps its previous file, nothing is
                                // uploaded and a message asks for the photo again.
                                ImageUtils.createImageThumbnail(DriverYaAddActivity.this,
                                        mImage, mImageThumbnail, 800, 80);
                                // The file is recorded only after createImageThumbnail returns, so
                                // each slot points at a thumbnail that was written.
                                switch (imgNum) {
                                    case 2:
                                        mImageFileFront = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                        getImageFrontUploadUrl(mImageFileFront);
                                        break;
                                    case 3:
                                        mImageFileOpposite = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                        getImageOppositeUploadUrl(mImageFileOpposite);
                                        break;
                                    case 4:
                                        mImageFileLicense = new File(mImageThumbnail); //这里的压缩后的照片的地址
                                        getImageLicenseUploadUrl(mImageFileLicense);
                                        break;
                                    case 5:
                                        mImageFileTraining = new File(mImageThumbnail); //培训证明照片地址
                                        getImageTrainingUploadUrl(mImageFileTraining);
                                        break;
                                }
                            } catch (IOException ignored) {
                                // The failure message is posted to the main thread, because this
                                // code runs on the worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIHelp.showMessage(DriverYaAddActivity.this, "照片保存失败，请重新拍照");
                                    }
                                });
                            }
                        }
                    }
                }
            }.start();
        }
    }

    //上传身份证正面
    protected void getImageFrontUploadUrl(File file) {
        // The multipart upload sends the thumbnail under the part name file, with mImage, the full
        // camera path, as its file name, plus a fixed type value. The front and back of the ID
        // send the same type.
        OkHttpUtils.post().url(QDG_URL.uploadImg)//
                .addParams("type", "sfz")//
                .addFile("file", mImage, file)
                .build()//
                .execute(new StringCallback() {
                    // On a failed request the frame is restored, and idcardFrontImgUrl keeps its
                    // earlier value, which is null if no upload ever succeeded.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_front_error", e.toString() + "");
                        UIHelp.showMessage(DriverYaAddActivity.this, "上传失败！");
                        handleUploadProgress(fl_idcard_front, ll_idcard_front, tv_idcard_front, false);
                    }

                    // Each progress tick disables the frame and shows the progress layout again.
                    // progress is a 0-to-1 fraction, so 0.42 sets the shared bar to 42.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        handleUploadProgress(fl_idcard_front, ll_idcard_front, tv_idcard_front, true);
                        pb_upload_img.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_front", response + "");
                        handleUploadProgress(fl_idcard_front, ll_idcard_front, tv_idcard_front, false);

                        // The link is taken only when data is present and its text is non-empty.
                        // It is parsed as ImageTrans, its url is stored and the image is loaded
                        // into the preview. A response without data shows a generic failure and
                        // leaves the link unchanged.
                        ResponseBean bean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        if (bean != null && bean.data != null) {
                            if (StringUtils.isNotEmpty(bean.data.toString())) {
                                ImageTrans img = JsonUtils.fromJson(bean.data.toString(), ImageTrans.class);
                                idcardFrontImgUrl = img.url;//返回身份证正面照链接
                                ImageUtils.glideImage(DriverYaAddActivity.this, idcardFrontImgUrl, iv_idcard_front);
                            }
                            UIHelp.showMessage(DriverYaAddActivity.this, bean.message + "");
                        } else {
                            UIHelp.showMessage(DriverYaAddActivity.this, "上传失败！");
                        }
                    }
                });
    }

    //上传身份证反面
    protected void getImageOppositeUploadUrl(File file) {
        // This is the same flow as the front upload. The result is stored in idcardOppositeImgUrl
        // and shown in iv_idcard_opposite.
        OkHttpUtils.post().url(QDG_URL.uploadImg)//
                .addParams("type", "sfz")//
                .addFile("file", mImage, file)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_opposite_error", e.toString() + "");
                        UIHelp.showMessage(DriverYaAddActivity.this, "上传失败");
                        handleUploadProgress(fl_idcard_opposite, ll_idcard_opposite, tv_idcard_opposite, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        handleUploadProgress(fl_idcard_opposite, ll_idcard_opposite, tv_idcard_opposite, true);
                        pb_upload_img.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_opposite", response + "");
                        handleUploadProgress(fl_idcard_opposite, ll_idcard_opposite, tv_idcard_opposite, false);

                        ResponseBean bean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        if (bean != null && bean.data != null) {
                            if (StringUtils.isNotEmpty(bean.data.toString())) {
                                ImageTrans img = JsonUtils.fromJson(bean.data.toString(), ImageTrans.class);
                                idcardOppositeImgUrl = img.url;//返回身份证反面照链接
                                ImageUtils.glideImage(DriverYaAddActivity.this, idcardOppositeImgUrl, iv_idcard_opposite);
                            }
                            UIHelp.showMessage(DriverYaAddActivity.this, bean.message + "");
                        } else {
                            UIHelp.showMessage(DriverYaAddActivity.this, "上传失败！");
                        }
                    }
                });
    }


    //上传资格证
    protected void getImageLicenseUploadUrl(File file) {
        // This is the same flow with a different type value. The returned link fills
        // licenseImgUrl, which addDriver checks before it accepts the license photo.
        OkHttpUtils.post().url(QDG_URL.uploadImg)//
                .addParams("type", "jsz")//
                .addFile("file", mImage, file)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_license_error", e.toString() + "");
                        UIHelp.showMessage(DriverYaAddActivity.this, "上传失败！");

                        // Restoring the frame after an error re-enables taps so the user can
                        // retake the photo.
                        handleUploadProgress(fl_travel_license, ll_travel_license, tv_travel_license, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        handleUploadProgress(fl_travel_license, ll_travel_license, tv_travel_license, true);
                        pb_upload_img.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_license", response + "");
                        handleUploadProgress(fl_travel_license, ll_travel_license, tv_travel_license, false);

                        ResponseBean bean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        if (bean != null && bean.data != null) {
                            if (StringUtils.isNotEmpty(bean.data.toString())) {
                                ImageTrans img = JsonUtils.fromJson(bean.data.toString(), ImageTrans.class);
                                licenseImgUrl = img.url;//返回资格证照片链接
                                ImageUtils.glideImage(DriverYaAddActivity.this, licenseImgUrl, iv_travel_license);
                            }
                            UIHelp.showMessage(DriverYaAddActivity.this, bean.message + "");
                        } else {
                            UIHelp.showMessage(DriverYaAddActivity.this, "上传失败！");
                        }
                    }
                });
    }

    //上传培训证明
    protected void getImageTrainingUploadUrl(File file) {
        // This is the same flow for the training proof. addDriver sends its link as
        // safe_train_photo_url.
        OkHttpUtils.post().url(QDG_URL.uploadImg)//
                .addParams("type", "st")//
                .addFile("file", mImage, file)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_training_error", e.toString() + "");
                        UIHelp.showMessage(DriverYaAddActivity.this, "上传失败！");
                        handleUploadProgress(fl_training_certificate, ll_training_certificate, tv_training_certificate, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        handleUploadProgress(fl_training_certificate, ll_training_certificate, tv_training_certificate, true);
                        pb_upload_img.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_training", response + "");
                        handleUploadProgress(fl_training_certificate, ll_training_certificate, tv_training_certificate, false);

                        // Non-null data with an empty text still shows the server message but sets
                        // no trainingImgUrl, so addDriver keeps asking for a re-upload.
                        ResponseBean bean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        if (bean != null && bean.data != null) {
                            if (StringUtils.isNotEmpty(bean.data.toString())) {
                                ImageTrans img = JsonUtils.fromJson(bean.data.toString(), ImageTrans.class);
                                trainingImgUrl = img.url;//返回培训证明照片链接
                                ImageUtils.glideImage(DriverYaAddActivity.this, trainingImgUrl, iv_training_certificate);
                            }
                            UIHelp.showMessage(DriverYaAddActivity.this, bean.message + "");
                        } else {
                            UIHelp.showMessage(DriverYaAddActivity.this, "上传失败！");
                        }
                    }
                });
    }

    //处理上传时的progressBar的显隐，同时使控件不可点击
    private void handleUploadProgress(FrameLayout fl, LinearLayout ll, TextView tv, boolean isInProgress) {
        // With isInProgress true the frame is disabled against repeated taps and the progress
        // layout replaces the label. With isInProgress false both are restored.
        fl.setEnabled(!isInProgress);
        // This runs on every progress tick and resets the views each time; the last call, with
        // false from onResponse or onError, is what leaves the frame enabled and the label shown.
        ll.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
        tv.setVisibility(isInProgress ? View.GONE : View.VISIBLE);
    }
}
