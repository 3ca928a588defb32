/*
 * Registers a vehicle in two steps: the plate is first checked against the server, and on success
 * a second form collects type, energy, color, emission standard, phone with SMS code, certificate
 * and license numbers, dates and photos, then submits them in one request. The plate comes back
 * from InputCodeActivity through onActivityResult, which also fills the energy and color choices
 * by plate length before step two builds those spinners. Photo picking goes through
 * requestCameraPermission, which records a slot number in imgNum; the picker result is uploaded to
 * that slot's endpoint type and the returned URL is kept in that slot's field. requestSend checks
 * each field and the uploaded photos before sending.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.CarStandard;
import com.garretia.qdg_oil.bean.CarType;
import com.garretia.qdg_oil.bean.EventBusCar;
import com.garretia.qdg_oil.bean.ImageTrans;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.fragment.PreviewImageDialogFragment;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.ImageUtils;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
import com.garretia.qdg_oil.views.CountDown;
import com.garretia.qdg_oil.views.UIHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleRegisterActivity extends BaseActivity implements PreviewImageDialogFragment.OnConfirmListener {
    //     录入车牌号
    public static final int REQUEST_CODE_INPUT = 10;
    @BindView(R.id.carType_spin)
    Spinner carTypeSpin;
    @BindView(R.id.validateCodeTxt)
    EditText validateCodeTxt;
    @BindView(R.id.oneStepLLayout)
    LinearLayout oneStepLLayout;
    @BindView(R.id.twoStepLLayout)
    LinearLayout twoStepLLayout;
    @BindView(R.id.rg_is_default)
    RadioGroup rg_is_default;
    @BindView(R.id.car_noTxt)
    EditText carNoTxt;
    @BindView(R.id.oneStepBtn)
    Button oneStepBtn;
    @BindView(R.id.car_telTxt)
    EditText carTelTxt;
    @BindView(R.id.tv_obtain_verification)
    TextView tv_obtain_verification;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    @BindView(R.id.license_date)
    TextView licenseDate;
    @BindView(R.id.car_no_inputTxt)
    EditText carNoInputTxt;
    @BindView(R.id.et_certificate_no)
    EditText et_certificate_no;
    @BindView(R.id.qualification_certificate_date)
    TextView tv_certificate_validity;

    //    摄像头和相册操作者
    private PreviewImageDialogFragment mFragment;
    private FragmentManager mFragmentManager;
    /**
     * Local files of the picked photos, one per slot (1 and 3 certificate sides, 2 license, 4
     * environmental list); requestSend treats a null file as a photo never picked.
     */
    private File mCertificateImageFile;
    private File mCertificateImageFile2;
    private File mLicenseImageFile;
    private File mClhbImageFile;
    /**
     * Path of the most recently picked image, written on the picker thread and also passed as the
     * file name part of each upload.
     */
    private String mImagePath;
    private String mImageThumbnail;
    /**
     * Server URLs of uploaded photos, set only by an upload response with data; if one is empty,
     * requestSend asks for a re-upload even when the file exists.
     */
    private String certificateImgUrl;
    private String certificateImgUrl2;
    private String licenseImgUrl;
    private String clhbImgUrl;

    //    上传运输证和行驶证
    @BindView(R.id.pb_upload_img)
    ProgressBar pb_upload_img;
    @BindView(R.id.fl_travel_license)
    FrameLayout fl_xsz;
    @BindView(R.id.ll_travel_license)
    LinearLayout ll_xsz;
    @BindView(R.id.iv_travel_license)
    ImageView iv_license;
    @BindView(R.id.fl_qualification_certificate)
    FrameLayout fl_ysz;
    @BindView(R.id.ll_qualification_certificate)
    LinearLayout ll_ysz;
    @BindView(R.id.iv_qualification_certificate)
    ImageView iv_certificate;
    @BindView(R.id.fl_qualification_certificate2)
    FrameLayout fl_ysz2;
    @BindView(R.id.ll_qualification_certificate2)
    LinearLayout ll_ysz2;
    @BindView(R.id.iv_qualification_certificate2)
    ImageView iv_certificate2;
    @BindView(R.id.tv_qualification_certificate)
    TextView tv_qualification_certificate;
    @BindView(R.id.tv_qualification_certificate2)
    TextView tv_qualification_certificate2;
    @BindView(R.id.tv_travel_license)
    TextView tv_travel_license;
    /**
     * Slot of the photo being picked (1 to 4), set when picking starts and read when the picker
     * result arrives to choose the file field and the upload call.
     */
    private int imgNum;
    /**
     * Code returned by the server for the last SMS request; requestSend compares the typed code
     * with it, and phone edits that reach 11 characters reset it to null.
     */
    private String validateCode;
    @BindView(R.id.spinner_energy_type)
    Spinner spinner_energy_type;
    @BindView(R.id.spinner_car_color)
    Spinner spinner_car_color;
    @BindView(R.id.iv_refresh_cartype)
    ImageView iv_refresh_cartype;
    @BindView(R.id.iv_refresh_energy_type)
    ImageView iv_refresh_energy_type;
    @BindView(R.id.iv_refresh_car_color)
    ImageView iv_refresh_car_color;
    @BindView(R.id.pb_car_type)
    ProgressBar pb_car_type;
    @BindView(R.id.pb_energy_type)
    ProgressBar pb_energy_type;
    @BindView(R.id.pb_car_color)
    ProgressBar pb_car_color;
    @BindView(R.id.spinner_standard)
    Spinner spinner_standard;
    @BindView(R.id.iv_refresh_standard)
    ImageView iv_refresh_standard;
    @BindView(R.id.pb_standard)
    ProgressBar pb_standard;
    @BindView(R.id.ll_standard)
    LinearLayout llStandard;
    @BindView(R.id.tv_clhb)
    TextView tv_clhb;

    @BindView(R.id.iv_clhb)
    ImageView iv_clhb;
    @BindView(R.id.fl_clhb)
    FrameLayout fl_clhb;
    @BindView(R.id.ll_clhb)
    LinearLayout ll_clhb;
    @BindView(R.id.tv_clhb_label)
    TextView tvClhbLabel;
    /**
     * The energy and color name lists are created once in onCreate and refilled by
     * onActivityResult; the adapters built later in step two wrap these same list objects.
     */
    private List<String> energyTypeNames;
    private ArrayAdapter<String> energyTypeAdapter;
    private List<String> carColorNames;
    private ArrayAdapter<String> carColorAdapter;
    /**
     * carTypeNames holds a placeholder at index 0 followed by the names from carTypes in order, so
     * spinner position p maps to carTypes index p - 1; the standard lists use the same layout.
     */
    private List<String> carTypeNames;
    private List<CarType> carTypes;
    private ArrayAdapter<String> carTypeAdapter;
    private List<String> standardNames;
    private List<CarStandard> mStandards;
    private ArrayAdapter<String> standardAdapter;
    private CountDown countDown;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_register);
        setActionBar("添加车辆");
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // Timer attached to the verification text view; obtainSmsCode starts it just before the
        // code request goes out.
        countDown = new CountDown(tv_obtain_verification, 60L, 1L);
        mFragmentManager = getSupportFragmentManager();
        mFragment = new PreviewImageDialogFragment();
        ((RadioButton) rg_is_default.getChildAt(1)).setChecked(true);
        energyTypeNames = new ArrayList<>();
        carColorNames = new ArrayList<>();
        // Only the type and standard spinners get adapters here; the energy and color spinners are
        // set up after the plate check succeeds.
        initCarTypeList();
        initStandardList();
        carTelTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 手机号变更后清除已填写的验证码
                if (s.length() == 11) {
                    // Resetting at exactly 11 characters drops a code fetched for an earlier
                    // number once a full-length number is typed again; for example, deleting one
                    // digit (10 characters) keeps the code, while retyping it (11) clears it, so a
                    // new code must be requested.
                    validateCode = null;
                    if (StringUtils.isNotEmpty(validateCodeTxt.getText().toString())) {
                        validateCodeTxt.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initCarTypeList() {
        carTypes = new ArrayList<>();
        carTypeNames = new ArrayList<>();
        // Placeholder at position 0; requestSend rejects position 0, and getCarType re-inserts the
        // placeholder after each reload.
        carTypeNames.add("请选择车辆类型");
        carTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, carTypeNames);
        carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carTypeSpin.setAdapter(carTypeAdapter);
    }

    /**
     * Called after the plate check, when onActivityResult has already filled energyTypeNames; the
     * listener keeps the standard row and the environmental photo frame in step with the chosen
     * energy.
     */
    private void initEnergyTypeList() {
        energyTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, energyTypeNames);
        energyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_energy_type.setAdapter(energyTypeAdapter);
        spinner_energy_type.setSelection(0, true);
        spinner_energy_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes energyTypeNames directly because the placeholder is stored
                // in the list itself; selecting the placeholder falls into the default branch and
                // hides the standard row.
                String energyType = energyTypeNames.get(position);
                //柴油、汽油、天然气显示排放标准；其他能源类型不显示
                if (StringUtils.isEmpty(energyType)) return;
                // For the three fuel types the standard row is shown, and the environmental list
                // photo is shown when the current standard is 国五 or 国六; any other energy value
                // hides the row, the label and the frame.
                switch (energyType) {
                    case "柴油":
                    case "汽油":
                    case "天然气":
                        llStandard.setVisibility(View.VISIBLE);
                        // Reads the name at the standard spinner's current position, which is the
                        // placeholder until a standard is chosen, so the check then yields false.
                        String standard = standardNames.get(spinner_standard.getSelectedItemPosition());
                        if (isGuowuGuoLiu(standard)) {
                            tvClhbLabel.setVisibility(View.VISIBLE);
                            fl_clhb.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        llStandard.setVisibility(View.GONE);
                        tvClhbLabel.setVisibility(View.GONE);
                        fl_clhb.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sets up the standard spinner with only its placeholder; getStandard fills the list later,
     * and the listener decides whether the environmental list photo is needed.
     */
    private void initStandardList() {
        mStandards = new ArrayList<>();
        standardNames = new ArrayList<>();
        standardNames.add("请选择车辆排放标准");
        standardAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, standardNames);
        standardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_standard.setAdapter(standardAdapter);
        spinner_standard.setSelection(0, true);
        spinner_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Visibility of the environmental photo depends on both spinners, so this listener
                // rereads the energy spinner and the energy listener rereads this one; whichever
                // selection changes last decides.
                String value = standardNames.get(position);
                String energyType = StringUtils.valueOf(spinner_energy_type.getSelectedItem());
//                非柴油、汽油、天然气不显示
                if (!"柴油".equals(energyType) && !"汽油".equals(energyType) && !"天然气".equals(energyType)) {
                    tvClhbLabel.setVisibility(View.GONE);
                    fl_clhb.setVisibility(View.GONE);
                    return;
                }
//                国五国六显示，其他不显示
                if (isGuowuGuoLiu(value)) {
                    tvClhbLabel.setVisibility(View.VISIBLE);
                    fl_clhb.setVisibility(View.VISIBLE);
                } else {
                    tvClhbLabel.setVisibility(View.GONE);
                    fl_clhb.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initCarColorList() {
        // The color list holds one entry chosen by plate length and no placeholder, so requestSend
        // reads the selected position without a selection check.
        carColorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, carColorNames);
        carColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_car_color.setAdapter(carColorAdapter);
    }

    @OnClick(R.id.oneStepBtn)
    public void setOneStepBtn(View view) {
        // Step one only needs a non-empty plate; the server answer in carIfExistSend decides
        // whether step two opens.
        String carNo = carNoTxt.getText().toString();
        if (StringUtils.isEmpty(carNo)) {
            UIHelp.showMessage(this, "车牌号不能为空");
            return;
        }
        carIfExistSend();

    }

    @OnClick(R.id.iv_select)
    public void selectCarNo(View view) {
        // Passes the current plate so the input screen can start from it; the result arrives in
        // onActivityResult under REQUEST_CODE_INPUT.
        Intent intent = new Intent(this, InputCodeActivity.class);
        intent.putExtra("code", carNoTxt.getText().toString());
        startActivityForResult(intent, REQUEST_CODE_INPUT);
    }

    @OnClick(R.id.qualification_certificate_date)
    public void qualificationCertificateVal(View view) {
        // The picked date is written into the text view, which requestSend later parses and
        // compares with the current time.
        TimeUtil.selectTime(this, tv_certificate_validity);
    }

    @OnClick(R.id.license_date)
    public void license_date(View view) {
        TimeUtil.selectTime(this, licenseDate);
    }

    @OnClick({R.id.fl_qualification_certificate, R.id.fl_qualification_certificate2})
    public void fl_qualification_certificate(View view) {
        // Certificate sides go straight to the permission check with slot 1 or 3, while the
        // license and environmental photos pass through the preview dialog first.
        switch (view.getId()) {
            case R.id.fl_qualification_certificate:
                requestCameraPermission(1);
                break;
            case R.id.fl_qualification_certificate2:
                requestCameraPermission(3);
                break;
        }
    }

    @OnClick(R.id.fl_travel_license)
    public void fl_travel_license(View view) {
        // The dialog receives type 2 and later calls preImageConfirm with it, which leads to
        // requestCameraPermission(2) and then the license upload.
        mFragment.setOnConfirmListener(this);
        //行驶证
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        mFragment.setArguments(bundle);
        mFragment.show(mFragmentManager, "image");
    }

    @OnClick(R.id.fl_clhb)
    public void fl_clhb(View view) {
        // Same path as the license photo with type 4, which routes the picked image to
        // getImageClhbUploadUrl.
        mFragment.setOnConfirmListener(this);
        //随车环保清单
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4);
        mFragment.setArguments(bundle);
        mFragment.show(mFragmentManager, "image");
    }

    /**
     * Opens the picker either directly when all three permissions are held or from the grant
     * callback, and in both branches records the slot in imgNum so the picker result can be
     * matched; a denial is only logged and nothing opens.
     */
    private void requestCameraPermission(final int imgNo) {
        // 拍照和读写需要的权限
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (PermissionsUtil.hasPermission(VehicleRegisterActivity.this, PERMISSIONS_STORAGE)) {
            ImageUtils.selectPicture(VehicleRegisterActivity.this);
            imgNum = imgNo;
        } else {
            // 请求权限
            PermissionsUtil.requestPermission(VehicleRegisterActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    ImageUtils.selectPicture(VehicleRegisterActivity.this);
                    imgNum = imgNo;
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                }
            }, PERMISSIONS_STORAGE);
        }
    }

    @OnClick(R.id.iv_refresh_cartype)
    public void refreshCartype(View view) {
        getCarType();
    }

    @OnClick(R.id.iv_refresh_standard)
    public void refreshStandard(View view) {
        // Only this one id is bound to the handler, so the switch always reaches getStandard.
        switch (view.getId()) {
            case R.id.iv_refresh_standard:
                getStandard();
                break;
        }
    }

    @OnClick(R.id.tv_obtain_verification)
    public void obtainSmsCode(View view) {
        String carTel = carTelTxt.getText().toString();
        if (StringUtils.isEmpty(carTel)) {
            UIHelp.showMessage(this, "手机号不能为空");
            return;
        }
        // Spaces are stripped before the mobile check and the request, so a number typed in digit
        // groups is sent as one unbroken string.
        String phoneNum = carTel.replaceAll(" ", "");
        if (!StringUtils.isMobile(phoneNum)) {
            UIHelp.showMessage(this, "手机号格式不正确!");
            return;
        }
        // The countdown starts before any response, so it keeps running even if sending fails.
        countDown.start();
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                // A missing response or data ends the callback here without any message.
                if (response == null || response.data == null) return;
                if (response.success) {
                    if (StringUtils.isNotEmpty(response.data.toString())) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.data.toString());
                            // The code from the data object is kept for the local comparison in
                            // requestSend; a JSON parse error leaves the previous value in place.
                            validateCode = jsonObject.optString("verificationCode");
                        } catch (JSONException e) {
                        }
                    }
                }
                // The server message is shown whether or not the request succeeded.
                UIHelp.showMessage(VehicleRegisterActivity.this, response.message);
            }

            @Override
            public void onFailure(String msg) {
                DebugUtil.error("obtainSmsCode", "onError: " + msg);
                UIHelp.showMessage(VehicleRegisterActivity.this, "验证码发送失败");
            }

            @Override
            public void onStart() {

            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("phone", phoneNum);
        // Only the stripped phone number is sent.
        sendGetRequest(QDG_URL.get_captcha, param, httpListener, false);
    }

    @OnClick(R.id.registerBtn)
    public void requestSend(View view) {
        // Checks run in the order of the form and stop at the first failure with a message, so the
        // request is built only after every check passes.
        if (StringUtils.isEmpty(carNoInputTxt.getText().toString())) {
            UIHelp.showMessage(this, "车牌号不能为空");
            return;
        }
        String carTel = carTelTxt.getText().toString();
        if (StringUtils.isEmpty(carTel)) {
            UIHelp.showMessage(this, "手机号不能为空");
            return;
        }
        String phoneNum = carTel.replaceAll(" ", "");
        if (!StringUtils.isMobile(phoneNum)) {
            UIHelp.showMessage(this, "手机号格式不正确!");
            return;
        }
        String inputCode = StringUtils.valueOf(validateCodeTxt.getText().toString());
        if (StringUtils.isEmpty(inputCode)) {
            UIHelp.showMessage(this, "短信验证码不能为空");
            return;
        }
        // validateCode is null when no code was fetched or the phone was re-entered, so any typed
        // code fails here until a new one is requested.
        if (!inputCode.equals(validateCode)) {
            UIHelp.showMessage(this, "验证码输入不正确,请重新填写");
            return;
        }
        // Position 0 is the placeholder in the type, energy and standard spinners, so it counts as
        // no choice; the standard is required only while its row is visible.
        if (carTypeSpin.getSelectedItemPosition() == 0) {
            UIHelp.showMessage(this, "请选择车辆类型");
            return;
        }
        if (spinner_energy_type.getSelectedItemPosition() == 0) {
            UIHelp.showMessage(this, "请选择能源类型");
            return;
        }
        if (llStandard.getVisibility() == View.VISIBLE && spinner_standard.getSelectedItemPosition() == 0) {
            UIHelp.showMessage(this, "请选择车辆排放标准");
            return;
        }
        // Energy names include the placeholder, so the selected position is used as it is; the
        // color list has a single entry.
        String energyType = energyTypeNames.get(spinner_energy_type.getSelectedItemPosition());
        String carColor = carColorNames.get(spinner_car_color.getSelectedItemPosition());

        if (StringUtils.isEmpty(et_certificate_no.getText().toString())) {
            UIHelp.showMessage(this, "请输入车头运输证号");
            return;
        }
        String certificateValidity = tv_certificate_validity.getText().toString();
        if (StringUtils.isEmpty(certificateValidity)) {
            UIHelp.showMessage(this, "运输证有效期不能为空");
            return;
        }
        // The parsed date is compared with the current time in milliseconds, and a date earlier
        // than now is rejected; the license date below gets the same check.
        if (TimeUtil.date2MillionSeconds(certificateValidity) < System.currentTimeMillis()) {
            UIHelp.showMessage(this, "运输证有效期必须大于当前日期");
            return;
        }
        String licenseValidity = licenseDate.getText().toString();
        if (StringUtils.isEmpty(licenseValidity)) {
            UIHelp.showMessage(this, "行驶证有效期不能为空");
            return;
        }
        if (TimeUtil.date2MillionSeconds(licenseValidity) < System.currentTimeMillis()) {
            UIHelp.showMessage(this, "行驶证有效期必须大于当前日期");
            return;
        }
        // The two certificate slots are alternatives: one picked file and one returned URL are
        // enough.
        if (mCertificateImageFile == null && mCertificateImageFile2 == null) {
            UIHelp.showMessage(this, "请至少上传一张运输证照片");
            return;
        }
        if (StringUtils.isEmpty(certificateImgUrl) && StringUtils.isEmpty(certificateImgUrl2)) {
            UIHelp.showMessage(this, "请重新上传至少一张运输证照片");
            return;
        }
        if (mLicenseImageFile == null) {
            UIHelp.showMessage(this, "请上传行驶证照片");
            return;
        }
        if (StringUtils.isEmpty(licenseImgUrl)) {
            UIHelp.showMessage(this, "请重新上传行驶证照片");
            return;
        }
        // The environmental list photo is required only while its frame is visible, which the two
        // spinner listeners control.
        boolean clhb = fl_clhb.getVisibility() == View.VISIBLE;
        if (clhb && mClhbImageFile == null) {
            UIHelp.showMessage(this, "请上传随车环保清单照片");
            return;
        }
        if (clhb && StringUtils.isEmpty(clhbImgUrl)) {
            UIHelp.showMessage(this, "请重新上传随车环保清单照片");
            return;
        }
        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                loadingDialog.dismiss();
                if (response == null) return;
                if (response.success) {
                    // Callers that set isFromChoose get result code 668, others are notified
                    // through an EventBusCar event; in both cases the screen closes on success,
                    // and the server message is shown either way.
                    if (getIntent().getBooleanExtra("isFromChoose", false))
                        setResult(668);//从选择页进入时返回结果码
                    else
                        EventBus.getDefault().post(new EventBusCar());
                    finish();
                }
                UIHelp.showMessage(VehicleRegisterActivity.this, response.message);

            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(VehicleRegisterActivity.this, msg);
            }
        };
        String is_default = "1";
        // if_default is 1 only when the first radio child is checked, otherwise 0.
        if (!((RadioButton) rg_is_default.getChildAt(0)).isChecked()) {
            is_default = "0";
        }
        Map<String, String> param = new HashMap<>();
        // The plate is taken from the step-two field, which carIfExistSend prefilled from step
        // one.
        param.put("car_no", carNoInputTxt.getText().toString().trim());
        param.put("car_tel", phoneNum);
        //验证码交服务端核对
        param.put("verificationCode", inputCode);
        param.put("certificate_no", et_certificate_no.getText().toString());
        // Subtracts one for the placeholder; for example, spinner position 2 sends
        // carTypes.get(1).id, and the position-0 check above keeps the index from going negative.
        param.put("car_type_id", carTypes.get(carTypeSpin.getSelectedItemPosition() - 1).id);
        param.put("certificate_date", tv_certificate_validity.getText().toString());
        param.put("license_date", licenseDate.getText().toString());
        param.put("certificate_photo_url", certificateImgUrl);
        param.put("certificate_photo_url_back", certificateImgUrl2);
        param.put("license_photo_url", licenseImgUrl);
        param.put("if_default", is_default);
        param.put("energyType", energyType);
        param.put("licensePlateColor", carColor);
        // The emission standard and the environmental photo are added only while their views are
        // visible, matching the checks above; mStandards uses the same minus-one mapping.
        if (llStandard.getVisibility() == View.VISIBLE) {
            //排放标准
            param.put("emissionStandards", mStandards.get(spinner_standard.getSelectedItemPosition() - 1).id);
        }
        if (fl_clhb.getVisibility() == View.VISIBLE) {
            //随车环保清单
            param.put("environmentalDocumentsPhoto", clhbImgUrl);
        }
        sendGetRequest(QDG_URL.appAddVehicle, param, httpListener, true, false);

    }

    /**
     * Exact match against the two names; null or empty input gives false.
     */
    private boolean isGuowuGuoLiu(String standard) {
        if (StringUtils.isEmpty(standard)) return false;
        if ("国五".equals(standard) || "国六".equals(standard)) {
            return true;
        }
        return false;
    }

    /*第一次填写，调用车辆是否存在的接口*/
    private void carIfExistSend() {
        // Shows the loading dialog for the request; on success step one is hidden and step two is
        // shown.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                loadingDialog.dismiss();
                if (response == null) return;
                if (response.success) {
                    //如果车辆不存在,step1消失，step2显示,且同步车牌到第二步
                    oneStepLLayout.setVisibility(View.GONE);
                    twoStepLLayout.setVisibility(View.VISIBLE);
                    // Copies the plate to the step-two field, loads types and standards from the
                    // server, and builds the energy and color spinners from the lists
                    // onActivityResult filled for this plate's length.
                    carNoInputTxt.setText(carNoTxt.getText().toString());
                    getCarType();
                    //按车牌号长度准备好的能源类型和车牌颜色在此初始化
                    initEnergyTypeList();
                    initCarColorList();
                    getStandard();
                } else {
                    // A failed check shows the server message and keeps step one on screen.
                    UIHelp.showMessage(VehicleRegisterActivity.this, response.message);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(VehicleRegisterActivity.this, msg);
            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("car_no", carNoTxt.getText().toString());
        // The plate text from step one is sent without trimming.
        sendGetRequest(QDG_URL.car_if_exist, param, httpListener, true, false);

    }

    //  获取车辆类型
    private void getCarType() {

        // Swaps the refresh icon for a progress bar while loading and restores it on both success
        // and failure, so the icon can be tapped to retry.
        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                iv_refresh_cartype.setVisibility(View.GONE);
                pb_car_type.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                iv_refresh_cartype.setVisibility(View.VISIBLE);
                pb_car_type.setVisibility(View.GONE);
                if (response == null || response.data == null) return;
                if (response.success) {
                    if (StringUtils.isNotEmpty(response.data.toString())) {
                        // The lists are refilled in place because the adapter wraps them; after
                        // the loop the placeholder is reinserted at 0 so positions stay shifted by
                        // one against carTypes.
                        carTypes.clear();
                        carTypes.addAll(JsonParse.getListsFromJson(response.data.toString(), "carCode", CarType.class));
                        carTypeNames.clear();
                        for (int i = 0; i < carTypes.size(); i++) {
                            carTypeNames.add(carTypes.get(i).carType);
                        }
                        carTypeNames.add(0, "请选择车辆类型");
                        carTypeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugUtil.error("getCarType", "onError: " + msg);
                iv_refresh_cartype.setVisibility(View.VISIBLE);
                pb_car_type.setVisibility(View.GONE);
            }
        };
        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters.
        sendGetRequest(QDG_URL.appGetCarCode, map, httpListener, false);
    }

    //  获取排放标准
    private void getStandard() {
        // Uses OkHttpUtils directly instead of sendGetRequest, so the icon and progress bar are
        // toggled here before the call and again in both callbacks.
        iv_refresh_standard.setVisibility(View.GONE);
        pb_standard.setVisibility(View.VISIBLE);
        OkHttpUtils.get()
                .url(QDG_URL.appGetAllStandard)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iv_refresh_standard.setVisibility(View.VISIBLE);
                pb_standard.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                iv_refresh_standard.setVisibility(View.VISIBLE);
                pb_standard.setVisibility(View.GONE);

                ResponseBean responseBean;
                try {
                    // A body that is not valid JSON ends the callback silently, after the refresh
                    // icon has been restored.
                    responseBean = JSON.toJavaObject(JSON
                            .parseObject(response), ResponseBean.class);
                } catch (Exception e) {
                    return;
                }
                if (responseBean == null || responseBean.data == null) return;
                if (responseBean.success) {
                    if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                        mStandards.clear();
                        // Same rebuild as getCarType: names follow mStandards order, with the
                        // placeholder reinserted at 0.
                        mStandards.addAll(JsonParse.getListsFromJson(responseBean.data.toString(), "vehEmissionStandardsList", CarStandard.class));
                        standardNames.clear();
                        for (int i = 0; i < mStandards.size(); i++) {
                            standardNames.add(mStandards.get(i).emissionStandards);
                        }
                        standardNames.add(0, "请选择车辆排放标准");
                        standardAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results other than RESULT_OK, or without data, are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_INPUT:
                    String inputCode = data.getStringExtra("code");
                    // Only plates of 7 or 8 characters are accepted; anything else shows an error
                    // and leaves the plate field unchanged.
                    if (StringUtils.isEmpty(inputCode) || inputCode.length() < 7 || inputCode.length() > 8) {
                        UIHelp.showMessage(this, "车牌号录入错误");
                    } else {
                        carNoTxt.setText(inputCode);
                        // Length picks the choices: 7 characters give yellow with petrol, diesel
                        // and natural gas, and 8 give yellow-green with electric and hydrogen; the
                        // energy list keeps its placeholder at index 0.
                        switch (inputCode.length()) {
                            case 7:
                                carColorNames.clear();
                                carColorNames.add("黄色");
                                energyTypeNames.clear();
                                energyTypeNames.add("请选择能源类型");
                                energyTypeNames.add("汽油");
                                energyTypeNames.add("柴油");
                                energyTypeNames.add("天然气");
                                break;
                            case 8:
                                carColorNames.clear();
                                carColorNames.add("黄绿色");
                                energyTypeNames.clear();
                                energyTypeNames.add("请选择能源类型");
                                energyTypeNames.add("电能");
                                energyTypeNames.add("氢能");

                                break;
                        }

                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果
                    new Thread() {
                        @Override
                        public void run() {
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                            if (selectList.isEmpty()) return;
                            // Only the first picked item is used, and its cropped path is
                            // preferred when the item was cropped.
                            mImagePath = selectList.get(0).isCut() ? selectList.get(0).getCutPath() : selectList.get(0).getPath();
                            // imgNum selects the file field and upload call: 1 and 3 for the
                            // certificate sides, 2 for the license, 4 for the environmental list;
                            // any other value uploads nothing.
                            if (imgNum == 1) {

                                mCertificateImageFile = new File(mImagePath);
                                getImageCertificateUploadUrl(mCertificateImageFile, 1);
                            } else if (imgNum == 2) {
                                mLicenseImageFile = new File(mImagePath);
                                getImageLicenseUploadUrl(mLicenseImageFile);
                            } else if (imgNum == 3) {
                                mCertificateImageFile2 = new File(mImagePath);
                                getImageCertificateUploadUrl(mCertificateImageFile2, 3);
                            } else if (imgNum == 4) {
                                mClhbImageFile = new File(mImagePath);
                                getImageClhbUploadUrl(mClhbImageFile);
                            }
                        }
                    }.start();
                    break;
            }
        }
    }

    /*上传运输证图片*/
    protected void getImageCertificateUploadUrl(final File imageFile, final int imgNum) {

        // Uploads with type ysz; the imgNum parameter shadows the field, so these callbacks use
        // the slot captured at call time even if a later pick changes the field.
        OkHttpUtils
                .post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "ysz")
                .addFile("file", mImagePath, imageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_ship_error", "" + e.toString());
                        UIHelp.showMessage(VehicleRegisterActivity.this, "上传失败！");
                        // A failure restores the slot's frame and label, and the stored URL keeps
                        // its previous value.
                        switch (imgNum) {
                            case 1:
                                handleUploadProgress(fl_ysz, ll_ysz, tv_qualification_certificate, false);
                                break;
                            case 3:
                                handleUploadProgress(fl_ysz2, ll_ysz2, tv_qualification_certificate2, false);
                                break;
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        DebugUtil.error("progress", "" + progress);
                        switch (imgNum) {
                            case 1:
                                handleUploadProgress(fl_ysz, ll_ysz, tv_qualification_certificate, true);
                                break;
                            case 3:
                                handleUploadProgress(fl_ysz2, ll_ysz2, tv_qualification_certificate2, true);
                                break;
                        }
                        // progress is a fraction; for example, 0.42 sets the shared bar to 42.
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_ship", "" + response);
                        // The slot view is restored before parsing, so a bad response still leaves
                        // the frame clickable.
                        switch (imgNum) {
                            case 1:
                                handleUploadProgress(fl_ysz, ll_ysz, tv_qualification_certificate, false);
                                break;
                            case 3:
                                handleUploadProgress(fl_ysz2, ll_ysz2, tv_qualification_certificate2, false);
                                break;
                        }
                        ResponseBean responseBean = JsonUtils.fromJson(response, ResponseBean.class);
                        if (responseBean == null || responseBean.data == null) {
                            UIHelp.showMessage(VehicleRegisterActivity.this, "上传失败！");
                            return;
                        }
                        // The URL is stored only when data is non-empty; the server message is
                        // shown either way.
                        if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                            ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                            switch (imgNum) {
                                case 1:
                                    certificateImgUrl = imageTrans.url;
                                    ImageUtils.glideImage(VehicleRegisterActivity.this, certificateImgUrl, iv_certificate);
                                    break;
                                case 3:
                                    certificateImgUrl2 = imageTrans.url;
                                    ImageUtils.glideImage(VehicleRegisterActivity.this, certificateImgUrl2, iv_certificate2);
                                    break;
                            }
                        }
                        UIHelp.showMessage(VehicleRegisterActivity.this, "" + responseBean.message);
                    }
                });
    }

    /*上传行驶证图片*/
    protected void getImageLicenseUploadUrl(File imageFile) {

        // Same flow as the certificate upload, with type czzg and a single slot whose result goes
        // to licenseImgUrl.
        OkHttpUtils
                .post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "czzg")
                .addFile("file", mImagePath, imageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_drive_error", "" + e.toString());
                        UIHelp.showMessage(VehicleRegisterActivity.this, "上传失败！");
                        handleUploadProgress(fl_xsz, ll_xsz, tv_travel_license, false);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_xsz, ll_xsz, tv_travel_license, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_drive", "" + response);
                        handleUploadProgress(fl_xsz, ll_xsz, tv_travel_license, false);
                        ResponseBean responseBean = JsonUtils.fromJson(response, ResponseBean.class);
                        if (responseBean == null || responseBean.data == null) {
                            UIHelp.showMessage(VehicleRegisterActivity.this, "上传失败！");
                            return;
                        }
                        if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                            ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                            licenseImgUrl = imageTrans.url;
                            ImageUtils.glideImage(VehicleRegisterActivity.this, licenseImgUrl, iv_license);
                        }
                        UIHelp.showMessage(VehicleRegisterActivity.this, "" + responseBean.message);
                    }
                });
    }

    /*上传随车环保清单图片*/
    protected void getImageClhbUploadUrl(File imageFile) {

        // Same flow with type edp; here the body is parsed with fastjson inside a try, and a parse
        // failure returns without any message.
        OkHttpUtils
                .post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "edp")
                .addFile("file", mImagePath, imageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_drive_error", "" + e.toString());
                        UIHelp.showMessage(VehicleRegisterActivity.this, "上传失败！");
                        handleUploadProgress(fl_clhb, ll_clhb, tv_clhb, false);

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        handleUploadProgress(fl_clhb, ll_clhb, tv_clhb, true);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_drive", "" + response);
                        handleUploadProgress(fl_clhb, ll_clhb, tv_clhb, false);
                        ResponseBean responseBean;
                        try {
                            responseBean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        }catch (Exception e){
                            return;
                        }
                        if (responseBean == null || responseBean.data == null) {
                            UIHelp.showMessage(VehicleRegisterActivity.this, "上传失败！");
                            return;
                        }
                        if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                            ImageTrans imageTrans = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                            clhbImgUrl = imageTrans.url;
                            ImageUtils.glideImage(VehicleRegisterActivity.this, clhbImgUrl, iv_clhb);
                        }
                        UIHelp.showMessage(VehicleRegisterActivity.this, "" + responseBean.message);
                    }
                });
    }

    private void handleUploadProgress(FrameLayout fl, LinearLayout ll, TextView tv, boolean isUploading) {
        // While uploading, the frame is disabled so the slot cannot be tapped again, the progress
        // row is shown and the slot label is hidden; false reverses all three.
        fl.setEnabled(!isUploading);
        ll.setVisibility(isUploading ? View.VISIBLE : View.GONE);
        tv.setVisibility(isUploading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void preImageConfirm(int type) {
        // The dialog's type is the slot number, so 2 and 4 reach the same picking path as the
        // certificate slots.
        requestCameraPermission(type);
    }
}
