/*
 * Edits an existing car record received through the launching Intent: loadCarInfo fills the form
 * from that record, and the car-type and emission-standard lists are fetched from the server while
 * the fuel and plate-color lists are built locally from the plate length. Photo frames start a
 * permission check and the image picker, and onActivityResult uploads each picked image, storing
 * the returned URL in one of four fields. On save, onClick validates the form and falls back to
 * the record's own photo URLs for any photo not replaced, and saveCarInfo sends the update. Two
 * server review flags decide which fields are locked and whether saving asks for confirmation.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.Selection;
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
import butterknife.OnLongClick;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.bean.CarInfo;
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
import com.garretia.qdg_oil.views.UIHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for every tappable view and as the preview dialog's confirm
 * listener, so both taps and the dialog's choice come through methods of this class.
 */
public class CarInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PreviewImageDialogFragment.OnConfirmListener {

    @BindView(R.id.car_no_inputTxt)
    EditText carNoInputTxt;

    @BindView(R.id.car_telTxt)
    EditText carTelTxt;

    @BindView(R.id.carType_spin)
    Spinner carTypeSpin;

    @BindView(R.id.qualification_certificate_date)
    TextView tv_certificate_validity;

    @BindView(R.id.license_date)
    TextView tv_license_validity;

    @BindView(R.id.et_review_status)
    EditText et_review_status;

    @BindView(R.id.et_review_note)
    EditText et_review_note;

    @BindView(R.id.et_review_reason)
    EditText et_review_reason;

    @BindView(R.id.et_audit_status)
    EditText et_audit_status;

    @BindView(R.id.et_certificate_no)
    EditText et_certificate_no;

    @BindView(R.id.et_is_black)
    EditText et_is_black;

    @BindView(R.id.tv_qualification_certificate)
    TextView tv_qualification_certificate;

    @BindView(R.id.tv_travel_license)
    TextView tv_travel_license;

    @BindView(R.id.tv_qualification_certificate2)
    TextView tv_qualification_certificate2;

    @BindView(R.id.iv_qualification_certificate)
    ImageView iv_certificate;

    @BindView(R.id.iv_qualification_certificate2)
    ImageView iv_certificate2;

    @BindView(R.id.iv_travel_license)
    ImageView iv_license;
    
    @BindView(R.id.iv_refresh_cartype)
    ImageView iv_refresh_cartype;

    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.ll_qualification_certificate)
    LinearLayout ll_ysz;

    @BindView(R.id.ll_qualification_certificate2)
    LinearLayout ll_ysz2;

    @BindView(R.id.ll_travel_license)
    LinearLayout ll_xsz;

    @BindView(R.id.ll_review_note)
    LinearLayout ll_review_note;

    @BindView(R.id.ll_review_status)
    LinearLayout ll_review_status;

    @BindView(R.id.ll_review_reason)
    LinearLayout ll_review_reason;

    @BindView(R.id.fl_qualification_certificate)
    FrameLayout fl_ysz;

    @BindView(R.id.fl_qualification_certificate2)
    FrameLayout fl_ysz2;

    @BindView(R.id.fl_travel_license)
    FrameLayout fl_xsz;

    @BindView(R.id.rg_is_default)
    RadioGroup rg_is_default;

    @BindView(R.id.pb_car_type)
    ProgressBar pb_car_type;

    @BindView(R.id.pb_upload_img)
    ProgressBar pb_upload_img;

    @BindView(R.id.spinner_energy_type)
    Spinner spinner_energy_type;

    @BindView(R.id.spinner_car_color)
    Spinner spinner_car_color;

    @BindView(R.id.iv_refresh_energy_type)
    ImageView iv_refresh_energy_type;

    @BindView(R.id.iv_refresh_car_color)
    ImageView iv_refresh_car_color;

    @BindView(R.id.pb_energy_type)
    ProgressBar pb_energy_type;

    @BindView(R.id.pb_car_color)
    ProgressBar pb_car_color;

    @BindView(R.id.spinner_standard)
    Spinner spinner_standard;

    @BindView(R.id.ll_standard)
    LinearLayout llStandard;

    @BindView(R.id.fl_clhb)
    FrameLayout fl_clhb;

    @BindView(R.id.iv_clhb)
    ImageView iv_clhb;

    @BindView(R.id.iv_refresh_standard)
    ImageView iv_refresh_standard;

    @BindView(R.id.pb_standard)
    ProgressBar pb_standard;

    @BindView(R.id.tv_clhb_label)
    TextView tvClhbLabel;

    /**
     * Record passed in under the "car_detail" extra. It supplies initial form values, the id sent
     * on save and the fallback photo URLs.
     */
    private CarInfo car;

    /**
     * Server URLs of photos uploaded in this session. Each stays null until its upload returns a
     * URL, and the save path falls back to the record's URL while it is empty.
     */
    private String certificateImgUrl, certificateImgUrl2, licenseImgUrl, clhbImgUrl;

    /**
     * Files picked in this session. A non-null file with a null URL field means the upload has not
     * produced a URL, and save refuses to continue in that case.
     */
    private File mCertificateImageFile, mCertificateImageFile2, mLicenseImageFile, mClhbImageFile;

    /**
     * One preview dialog instance is reused for both the travel-license frame and the
     * environmental-list frame. Only its "type" argument changes between uses.
     */
    private FragmentManager mFragmentManager;
    private PreviewImageDialogFragment mFragment;
    /**
     * Path of the most recently picked image, written on the picker result thread. The upload
     * methods also read it as the multipart file name.
     */
    private String mImagePath, mImageThumbnail;
    /**
     * Which photo slot the next picker result belongs to: 1 front certificate, 2 travel license, 3
     * back certificate, 4 environmental list. It is set when the picker is opened and read in
     * onActivityResult.
     */
    private int imgNum;

    private LoadingDialog loadingDialog;

    /**
     * Server car types with a placeholder at index 0. A spinner position above zero therefore
     * always indexes a real type, and saveCarInfo relies on this.
     */
    private ArrayAdapter<CarType> carTypeAdapter;
    private List<CarType> carTypes;
    /**
     * Built from the record's type id and name. Only its id is used, to preselect the matching
     * entry once the list arrives.
     */
    private CarType carType;

    /**
     * Emission standards with a placeholder at index 0, filled by getStandard. Both the standard
     * spinner listener and saveCarInfo index into it by spinner position.
     */
    private List<CarStandard> mStandards;
    private ArrayAdapter<CarStandard> standardAdapter;
    /**
     * Holds only the record's standard id, which is used to preselect the spinner after the list
     * loads.
     */
    private CarStandard mCarStandard;

    /**
     * Fuel names chosen from the plate length. Index 0 is a placeholder when the list is
     * non-empty.
     */
    private ArrayAdapter<String> energyTypeAdapter;
    private List<String> energyTypeNames;

    /**
     * Plate colors chosen from the plate length. The list holds a single entry and no placeholder,
     * so the default selection is the value sent on save.
     */
    private ArrayAdapter<String> carColorAdapter;
    private List<String> carColorNames;

    /**
     * Order matters: the views must be bound before loadCarInfo writes to them. If loading throws,
     * a message is shown and the click listeners are never attached, so the form stays inert.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_update);
        setActionBar("头车更新");
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);

        mFragmentManager = getSupportFragmentManager();
        mFragment = new PreviewImageDialogFragment();

        try {
            loadCarInfo();
        } catch (Exception e) {
            UIHelp.showMessage(this, "数据加载异常！");
            return;
        }

        setClickListeners();
    }

    /**
     * Routes every tap to onClick. Long-presses on the four photo frames are bound separately
     * through the OnLongClick annotation on checkPhoto.
     */
    private void setClickListeners() {
        tv_certificate_validity.setOnClickListener(this);
        tv_license_validity.setOnClickListener(this);

        fl_ysz.setOnClickListener(this);
        fl_ysz2.setOnClickListener(this);
        fl_xsz.setOnClickListener(this);
        fl_clhb.setOnClickListener(this);

        btn_save.setOnClickListener(this);
        iv_refresh_cartype.setOnClickListener(this);
        iv_refresh_energy_type.setOnClickListener(this);
        iv_refresh_standard.setOnClickListener(this);
        iv_refresh_car_color.setOnClickListener(this);

        // The action-bar text view doubles as a second save button that shares the btn_save branch
        // in onClick.
        if (rightTextView != null) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText("保存");
            rightTextView.setOnClickListener(this);
        }
    }

    /**
     * Returns early, with no fields filled, when no record was passed. Otherwise it fills the
     * form, applies the two review flags, starts both list requests and builds the local fuel and
     * color spinners.
     */
    private void loadCarInfo() {
        car = (CarInfo) getIntent().getSerializableExtra("car_detail");
        if (car == null)
            return;

        // Seeds the preselection ids now, because the lists they match against arrive later from
        // the server.
        carType = new CarType();
        carType.id = car.car_type_id;
        carType.carType = car.car_type_name;

        mCarStandard = new CarStandard();
        mCarStandard.id = car.emissionStandards;

        carNoInputTxt.setText(StringUtils.valueOf(car.car_no));

        if (StringUtils.isNotEmpty(car.car_tel)) {
            carTelTxt.setText(StringUtils.valueOf(car.car_tel));
            Selection.setSelection(carTelTxt.getText(), carTelTxt.getText().length());//将光标移至文字末尾
        }

        tv_certificate_validity.setText(StringUtils.valueOf(car.certificate_date));
        tv_license_validity.setText(StringUtils.valueOf(car.license_date));

        et_certificate_no.setText(StringUtils.valueOf(car.certificate_no));

        // The if_audit flag: 0 and 1 hide the note panel, 2 keeps it visible with the server note,
        // and 1 also locks the plate, type and distant-expiry license fields through
        // disableView(true). The text turns green only for 1.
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

                disableView(true);
            } else if ("2".equals(car.if_audit)) {
                et_review_status.setText("未通过");
                et_review_note.setText(StringUtils.valueOf(car.note));
            }
        }

        // The audit_status flag is separate from if_audit. Values 0 and 1 only change the label, 3
        // reveals the reason panel, and 2 locks the fuel, color, standard and environmental-photo
        // controls through disableView(false).
        if (StringUtils.isNotEmpty(car.audit_status)) {
            ll_review_status.setVisibility(View.VISIBLE);
            et_audit_status.setTextColor(Color.RED);
            if ("0".equals(car.audit_status) || "1".equals(car.audit_status)) {
                et_audit_status.setText("0".equals(car.audit_status) ? "未审核" : "待人工审核");
            } else if ("2".equals(car.audit_status)) {
                et_audit_status.setText("已通过");
                et_audit_status.setTextColor(0xFF008000);

                disableView(false);
            } else if ("3".equals(car.audit_status)) {
                ll_review_reason.setVisibility(View.VISIBLE);
                et_audit_status.setText("未通过");
                et_review_reason.setText(StringUtils.valueOf(car.reason));
            }
        }

        if (StringUtils.isNotEmpty(car.if_lock)) {
            if ("0".equals(car.if_lock)) {
                et_is_black.setText("否");
                et_is_black.setTextColor(0xFF008000);
            } else if ("1".equals(car.if_lock)) {
                et_is_black.setText("是");
                et_is_black.setTextColor(Color.RED);
            }
        }

        // Radio child 0 means default and child 1 means not default. saveCarInfo reads child 0
        // back into "1" or "0", so the order of the radio buttons in the layout must stay this
        // way.
        if ("0".equals(car.if_default)) {
            ((RadioButton) rg_is_default.getChildAt(1)).setChecked(true);
        } else if ("1".equals(car.if_default)) {
            ((RadioButton) rg_is_default.getChildAt(0)).setChecked(true);
        }

        ImageUtils.glideImage(this, car.certificate_photo_url, iv_certificate);
        ImageUtils.glideImage(this, car.certificate_photo_url_back, iv_certificate2);
        ImageUtils.glideImage(this, car.license_photo_url, iv_license);
        ImageUtils.glideImage(this, car.environmentalDocumentsPhoto, iv_clhb);

        // Both requests are asynchronous, so the spinners below are built before the type and
        // standard lists exist.
        getCarType();
        getStandard();

        carColorNames = new ArrayList<>();
        energyTypeNames = new ArrayList<>();
        // A plate of 7 characters gets one color and three combustion fuels, and one of 8
        // characters gets another color and two non-combustion fuels. Any other length leaves both
        // lists empty, so the spinners have no items and save stops at the fuel check with
        // position -1.
        switch (car.car_no.length()) {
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
            default:
                break;
        }
        initEnergyTypeList();
        initCarColorList();

        // Shows the environmental-list photo only when the fuel is one of the three combustion
        // types and the chosen standard is one of the two checked by isGuowuGuoLiu. For example,
        // diesel with 国六 shows it, while electricity with 国六 hides it.
        spinner_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i comes from the standard adapter, which is built from mStandards, so the
                // two always have the same length.
                String standard = mStandards.get(i).emissionStandards;
                String energyType = StringUtils.valueOf(spinner_energy_type.getSelectedItem());
                if (("柴油".equals(energyType) || "汽油".equals(energyType) || "天然气".equals(energyType)) && isGuowuGuoLiu(standard)) {
                    tvClhbLabel.setVisibility(View.VISIBLE);
                    fl_clhb.setVisibility(View.VISIBLE);
                } else {
                    tvClhbLabel.setVisibility(View.GONE);
                    fl_clhb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * With true (the if_audit pass), locks the plate and type and also locks the license date and
     * photo while expiry is more than 90 days away. With false (the audit_status pass), locks
     * fuel, color, standard and the environmental photo.
     */
    private void disableView(boolean dataPass) {
        if (dataPass) {
            carNoInputTxt.setEnabled(false);
            carTypeSpin.setEnabled(false);

            DateTime expireTime = DateUtil.parseDate(car.license_date);
            // Whole days from today's midnight to the expiry, with the sign kept. A license
            // expiring 200 days out gives 200, and both controls are locked. One 30 days out, or
            // already expired (negative), stays editable.
            long daysToExpiry = DateUtil.between(DateUtil.beginOfDay(new Date()), expireTime.toJdkDate(), DateUnit.DAY, false);
            if (daysToExpiry > 90) { // 行驶证超过90天不允许修改
                tv_license_validity.setEnabled(false);
                fl_xsz.setEnabled(false);
            }
        } else { // 运输证审核通过
            spinner_energy_type.setEnabled(false);
            spinner_car_color.setEnabled(false);
            spinner_standard.setEnabled(false);
            fl_clhb.setEnabled(false);
        }
    }

    /**
     * The listener is attached before selectItemByName, so preselecting the record's fuel also
     * runs the visibility logic for it.
     */
    private void initEnergyTypeList() {
        energyTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, energyTypeNames);
        energyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_energy_type.setAdapter(energyTypeAdapter);
        spinner_energy_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedName = energyTypeNames.get(position);
                if (StringUtils.isEmpty(selectedName))
                    return;

                // Combustion fuels reveal the standard panel. Every other entry, including the
                // placeholder, hides the standard panel and the environmental photo, and the save
                // checks skip whatever is hidden.
                switch (selectedName) {
                    case "柴油":
                    case "汽油":
                    case "天然气":
                        llStandard.setVisibility(View.VISIBLE);
                        // Compares the selected item's string form, which is also the text the
                        // ArrayAdapter shows. Before the standards load, nothing is selected and
                        // the check returns false.
                        String standard = StringUtils.valueOf(spinner_standard.getSelectedItem());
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
        // The name is matched against this screen's fixed list. A stored fuel not in the
        // plate-length list leaves the selection at index 0.
        selectItemByName(car.energyType, spinner_energy_type, energyTypeAdapter);
    }

    /**
     * The record's color is preselected only when it matches the single local entry. Otherwise
     * that entry stays selected anyway as the only item.
     */
    private void initCarColorList() {
        carColorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, carColorNames);
        carColorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_car_color.setAdapter(carColorAdapter);
        selectItemByName(car.licensePlateColor, spinner_car_color, carColorAdapter);
    }

    /**
     * Swaps the refresh icon for a progress bar while the request runs and swaps it back on both
     * success and failure. The refresh icon calls this again.
     */
    private void getCarType() {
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
                // The list is read from the "carCode" key inside the response data. A failed or
                // empty response leaves any earlier adapter in place.
                if (response.success && StringUtils.isNotEmpty(response.data.toString())) {
                    carTypes = new ArrayList<>();
                    carTypes.addAll(JsonParse.getListsFromJson(response.data.toString(), "carCode", CarType.class));

                    CarType ct = new CarType();
                    ct.id = "-1";
                    ct.carType = "请选择车辆类型";

                    // The placeholder is inserted after parsing so it always sits at index 0, and
                    // the position <= 0 check in onClick depends on that.
                    carTypes.add(0, ct);

                    carTypeAdapter = new ArrayAdapter<>(CarInfoUpdateActivity.this, android.R.layout.simple_spinner_item, carTypes);
                    carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    carTypeSpin.setAdapter(carTypeAdapter);

                    // Reselects the record's type on every reload, so a manual choice is replaced
                    // whenever the list is refreshed.
                    selectCarTypeById(carType.id, carTypeSpin, carTypeAdapter);
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugUtil.error("getCarType", "onError: " + msg);
                iv_refresh_cartype.setVisibility(View.VISIBLE);
                pb_car_type.setVisibility(View.GONE);
            }
        };

        HashMap<String, String> params = new HashMap<>();

        sendGetRequest(QDG_URL.appGetCarCode, params, httpListener, false);
    }

    /**
     * Fetches the standards directly over OkHttp rather than through sendGetRequest. Any error,
     * unparsable body or missing data restores the refresh icon and leaves the spinner unchanged.
     */
    private void getStandard() {
        iv_refresh_standard.setVisibility(View.GONE);
        pb_standard.setVisibility(View.VISIBLE);
        OkHttpUtils.get()
                .url(QDG_URL.appGetAllStandard)
                .build()
                .execute(new StringCallback() {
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
                        // fastjson parsing errors are swallowed, and the method returns with the
                        // spinner untouched.
                        try {
                            responseBean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (responseBean == null || responseBean.data == null) {
                            return;
                        } else {
                            if (responseBean.success && StringUtils.isNotEmpty(responseBean.data.toString())) {
                                mStandards = new ArrayList<>();
                                mStandards.addAll(JsonParse.getListsFromJson(responseBean.data.toString(), "vehEmissionStandardsList", CarStandard.class));

                                CarStandard cs = new CarStandard();
                                cs.id = "-1";
                                cs.emissionStandards = "请选择车辆排放标准";

                                // The placeholder is inserted first at index 0, so positions line
                                // up with the save check and with saveCarInfo's lookup.
                                mStandards.add(0, cs);

                                standardAdapter = new ArrayAdapter<>(CarInfoUpdateActivity.this, android.R.layout.simple_spinner_item, mStandards);
                                standardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_standard.setAdapter(standardAdapter);

                                // The record's standard id is matched here, and a qualifying
                                // standard also reveals the environmental photo frame.
                                selectStandardById(mCarStandard.id, spinner_standard, standardAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Linear scan by id that selects the first match. An empty id or no match leaves the current
     * selection.
     */
    private void selectCarTypeById(String id, Spinner spinner, ArrayAdapter<CarType> adapter) {
        if (StringUtils.isEmpty(id))
            return;

        for (int i = 0; i < adapter.getCount(); i++) {
            CarType ct = adapter.getItem(i);
            if (id.equals(ct.id)) {
                spinner.setSelection(i, false);
                break;
            }
        }
    }

    /**
     * Same scan as selectCarTypeById, but on a match it also shows the environmental photo frame
     * when the standard qualifies. It never hides the frame.
     */
    private void selectStandardById(String id, Spinner spinner, ArrayAdapter<CarStandard> adapter) {
        if (StringUtils.isEmpty(id))
            return;

        for (int i = 0; i < adapter.getCount(); i++) {
            CarStandard cs = adapter.getItem(i);
            if (id.equals(cs.id)) {
                spinner.setSelection(i, false);
                if (isGuowuGuoLiu(cs.emissionStandards)) {
                    tvClhbLabel.setVisibility(View.VISIBLE);
                    fl_clhb.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Matches by exact string equality. A null or empty name keeps the current selection.
     */
    private void selectItemByName(String name, Spinner spinner, ArrayAdapter<String> adapter) {
        if (StringUtils.isEmpty(name))
            return;

        for (int i = 0; i < adapter.getCount(); i++) {
            String item = adapter.getItem(i);
            if (name.equals(item)) {
                spinner.setSelection(i, false);
                break;
            }
        }
    }


    /**
     * Dispatches on view id. Every validation failure shows one message and returns, so the user
     * sees only the first problem found.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh_cartype:
                getCarType();
                break;
            case R.id.qualification_certificate_date:
                TimeUtil.selectTime(this, tv_certificate_validity);
                break;
            case R.id.license_date:
                TimeUtil.selectTime(this, tv_license_validity);
                break;
            // Certificate frames open the picker directly with slots 1 and 3.
            case R.id.fl_qualification_certificate:
                requestCameraPermission(1);
                break;
            case R.id.fl_qualification_certificate2:
                requestCameraPermission(3);
                break;
            // The license and environmental frames go through the preview dialog first.
            // preImageConfirm passes the type it receives (2 or 4 here) to
            // requestCameraPermission, which sets the upload slot.
            case R.id.fl_travel_license:
                mFragment.setOnConfirmListener(this);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                mFragment.setArguments(bundle);
                mFragment.show(mFragmentManager, "image");
                break;
            case R.id.fl_clhb:
                mFragment.setOnConfirmListener(this);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 4);
                mFragment.setArguments(bundle2);
                mFragment.show(mFragmentManager, "image");
                break;
            // Checks run in a fixed order: plate, phone, type, fuel, standard (only when visible),
            // certificate number, the two dates, pending uploads and the environmental photo. Only
            // then does the path pick photo URLs and save.
            case R.id.btn_save:
            case R.id.rightTextView:
                // 验证车辆信息
                String carNo = carNoInputTxt.getText().toString();
                if (StringUtils.isEmpty(carNo)) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "车牌号不能为空");
                    return;
                }
                String carPhone = carTelTxt.getText().toString();
                if (StringUtils.isEmpty(carPhone)) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "手机号不能为空");
                    return;
                }
                // Spaces are stripped before the mobile-format check. saveCarInfo strips them the
                // same way, so the checked value and the sent value match.
                carPhone = carPhone.replaceAll(" ", "");
                if (!StringUtils.isMobile(carPhone)) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "手机号格式不正确");
                    return;
                }
                // -1: the list never loaded (or is empty), so nothing can be chosen yet.
                int selectedPos = carTypeSpin.getSelectedItemPosition();
                if (selectedPos <= 0) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请选择车辆类型");
                    return;
                }
                int energySelPos = spinner_energy_type.getSelectedItemPosition();
                if (energySelPos <= 0) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请选择能源类型");
                    return;
                }
                // The standard is required only while its panel is visible, which happens only for
                // combustion fuels.
                if (llStandard.getVisibility() == View.VISIBLE) {
                    int stanSelPos = spinner_standard.getSelectedItemPosition();
                    if (stanSelPos <= 0) {
                        UIHelp.showMessage(CarInfoUpdateActivity.this, "请选择车辆排放标准");
                        return;
                    }
                }

                String certificateNo = et_certificate_no.getText().toString();
                if (StringUtils.isEmpty(certificateNo)) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请输入车头运输证号");
                    return;
                }

                String certificateDate = tv_certificate_validity.getText().toString();
                if (StringUtils.isEmpty(certificateDate)) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "运输证有效期不能为空");
                    return;
                }
                // The chosen date is compared with the current instant, so a date already in the
                // past is rejected.
                if (TimeUtil.date2MillionSeconds(certificateDate) < System.currentTimeMillis()) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "运输证有效期必须大于当前日期");
                    return;
                }
                String licenseDate = tv_license_validity.getText().toString();
                if (StringUtils.isEmpty(licenseDate)) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "行驶证有效期不能为空");
                    return;
                }
                if (TimeUtil.date2MillionSeconds(licenseDate) < System.currentTimeMillis()) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "行驶证有效期必须大于当前日期");
                    return;
                }

                // A file was picked but its URL never arrived, because the upload failed or is
                // still running. Saving now would send the old photo, so the user is asked to
                // upload again.
                if (mCertificateImageFile != null && certificateImgUrl == null) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请重新上传运输证照片一");
                    return;
                }

                if (mCertificateImageFile2 != null && certificateImgUrl2 == null) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请重新上传运输证照片二");
                    return;
                }

                if (mLicenseImageFile != null && licenseImgUrl == null) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请重新上传行驶证照片");
                    return;
                }

                // The environmental photo is required only when its frame is visible, and it is
                // satisfied by either the record's photo or one uploaded this session.
                boolean standardEnable = fl_clhb.getVisibility() == View.VISIBLE;
                if (standardEnable && StringUtils.isEmpty(car.environmentalDocumentsPhoto) && StringUtils.isEmpty(clhbImgUrl)) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请上传随车环保清单照片");
                    return;
                }

                if (standardEnable && mClhbImageFile != null && clhbImgUrl == null) {
                    UIHelp.showMessage(CarInfoUpdateActivity.this, "请重新上传随车环保清单照片");
                    return;
                }

                // Every photo not replaced in this session falls back to the record's URL. This
                // writes back into the fields, so later long-press previews also show these
                // values.
                certificateImgUrl = StringUtils.isEmpty(certificateImgUrl) ? car.certificate_photo_url : certificateImgUrl;
                certificateImgUrl2 = StringUtils.isEmpty(certificateImgUrl2) ? car.certificate_photo_url_back : certificateImgUrl2;
                licenseImgUrl = StringUtils.isEmpty(licenseImgUrl) ? car.license_photo_url : licenseImgUrl;
                clhbImgUrl = StringUtils.isEmpty(clhbImgUrl) ? car.environmentalDocumentsPhoto : clhbImgUrl;

                // A record with if_audit "1" has to be reviewed again after an edit, so saving
                // waits for the user to confirm in the dialog.
                if ("1".equals(car.if_audit)) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText("修改后需要重新审核，确认修改吗？").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            saveCarInfo();
                            sweetAlertDialog.dismiss();
                        }
                    }).setCancelText("取消").show();
                    return;
                }

                saveCarInfo();
                break;
            // All three refresh icons reload only the standard list. The fuel and color lists are
            // built locally and have nothing to fetch.
            case R.id.iv_refresh_energy_type:
            case R.id.iv_refresh_standard:
            case R.id.iv_refresh_car_color:
                getStandard();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the camera and external-storage permissions, asking for them first if any is
     * missing, then opens the picker and records the slot. A denial is only logged, and imgNum
     * keeps its previous value.
     */
    private void requestCameraPermission(final int imgNo) {
        String[] permissions = new String[]{Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The slot is stored after the picker opens. The picked image is handled later in
        // onActivityResult, which is what reads imgNum.
        if (PermissionsUtil.hasPermission(this, permissions)) {
            ImageUtils.selectPicture(this);
            imgNum = imgNo;
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            ImageUtils.selectPicture(CarInfoUpdateActivity.this);
                            imgNum = imgNo;
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                        }
                    }, permissions
            );
        }
    }

    /**
     * Builds the update from the current form state and the URL fields prepared in onClick. It
     * relies on onClick having checked that the type and fuel positions are above zero.
     */
    private void saveCarInfo() {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
			}

            @Override
            public void onSuccess(ResponseBean r) {
                loadingDialog.dismiss();
                // On success, an EventBusCar event lets subscribers refresh before this screen
                // closes. The server message is shown whether or not the update succeeded.
                if (r.success) {
                    EventBus.getDefault().post(new EventBusCar());
                    finish();
                }
                UIHelp.showMessage(CarInfoUpdateActivity.this, r.message);
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();

                UIHelp.showMessage(CarInfoUpdateActivity.this, msg);
            }
        };

        // Child 0 checked gives "1" and otherwise "0", matching how loadCarInfo mapped if_default
        // onto the two radio buttons.
        String isDefault = ((RadioButton) rg_is_default.getChildAt(0)).isChecked() ? "1" : "0";
        Map<String, String> params = new HashMap<>();
        params.put("id", car.id);
        params.put("car_no", carNoInputTxt.getText().toString().trim());
        params.put("car_tel", carTelTxt.getText().toString().replaceAll(" ", ""));
        params.put("certificate_no", et_certificate_no.getText().toString());
        // The position is above zero after validation, so it indexes a real type in carTypes.
        params.put("car_type_id", carTypes.get(carTypeSpin.getSelectedItemPosition()).id);
        params.put("certificate_date", tv_certificate_validity.getText().toString());
        params.put("license_date", tv_license_validity.getText().toString());
        params.put("certificate_photo_url", certificateImgUrl);
        params.put("certificate_photo_url_back", certificateImgUrl2);
        params.put("license_photo_url", licenseImgUrl);
        params.put("if_default", isDefault);
        params.put("energyType",energyTypeNames.get(spinner_energy_type.getSelectedItemPosition()));
        params.put("licensePlateColor",carColorNames.get(spinner_car_color.getSelectedItemPosition()));
        // The standard and environmental-photo fields are sent only while their controls are
        // visible. For non-combustion fuels both keys are left out of the request.
        if (llStandard.getVisibility() == View.VISIBLE){
            params.put("emissionStandards",mStandards.get(spinner_standard.getSelectedItemPosition()).id);
        }
        if (fl_clhb.getVisibility() == View.VISIBLE){
            params.put("environmentalDocumentsPhoto",clhbImgUrl);
        }

        sendGetRequest(QDG_URL.appUpdateVehicle, params, httpListener, true, false);
    }

    // 是否为国五或国六排放标准
    private boolean isGuowuGuoLiu(String standard){
        // Uses exact string equality, so a standard name with extra characters or surrounding
        // spaces counts as not qualifying.
        if (StringUtils.isEmpty(standard))
            return false;
        else if ("国五".equals(standard) || "国六".equals(standard))
            return true;
        else
            return false;
    }

    /**
     * Long-press shows the photo uploaded in this session, else the one of the loaded record.
     * Returning true consumes the long-press, so the normal click does not fire as well.
     */
    @OnLongClick({R.id.fl_qualification_certificate2, R.id.fl_travel_license
            , R.id.fl_qualification_certificate, R.id.fl_clhb})
    public boolean checkPhoto(View v) {
        // Both lists carry exactly one URL and one label, built by the matching case below.
        Intent intent = new Intent(this, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgType", 1);
        ArrayList<String> imageUri = new ArrayList<>();
        ArrayList<String> imageName = new ArrayList<>();

        switch (v.getId()) {
            case R.id.fl_qualification_certificate:
                imageUri.add(StringUtils.isEmpty(certificateImgUrl) ? car.certificate_photo_url : certificateImgUrl);
                imageName.add("运输证一");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                break;
            case R.id.fl_qualification_certificate2:
                imageUri.add(StringUtils.isEmpty(certificateImgUrl2) ? car.certificate_photo_url_back : certificateImgUrl2);
                imageName.add("运输证二");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                break;
            case R.id.fl_travel_license:
                imageUri.add(StringUtils.isEmpty(licenseImgUrl) ? car.license_photo_url : licenseImgUrl);
                imageName.add("行驶证");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                break;
            case R.id.fl_clhb:
                imageUri.add(StringUtils.isEmpty(clhbImgUrl) ? car.environmentalDocumentsPhoto : clhbImgUrl);
                imageName.add("随车环保清单");
                bundle.putStringArrayList("imageUri", imageUri);
                bundle.putStringArrayList("imageName", imageName);
                break;
            default:
                return false;
        }
        intent.putExtras(bundle);
        startActivity(intent);

        return true;
    }

    /**
     * Any result other than OK, such as a cancelled picker, is ignored. Only picker results are
     * handled, and they are processed on a new thread.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The picker result is read off the main thread, and the matching upload request
                // is started from this thread.
                new Thread() {
                    @Override
                    public void run() {
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList.isEmpty())
                            return;
                        LocalMedia media = selectList.get(0);
                        // 裁剪过则取裁剪后路径，否则取原图路径
                        mImagePath = media.isCut() ? media.getCutPath() : media.getPath();
                        // Routes the image by the slot stored when the picker opened: 1 and 3 both
                        // use the certificate upload with the slot passed along, 2 uses the
                        // license upload and 4 uses the environmental-list upload.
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
            default:
                break;
        }
    }

    /**
     * Uploads one certificate side. The imgNum parameter is the slot captured at start, not the
     * field, so the response updates the front for 1 or the back for 3. Other values only show the
     * server message.
     */
    protected void getImageCertificateUploadUrl(File imageFile, final int imgNum) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "ysz")
                .addFile("file", mImagePath, imageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_certificate_error", e.toString() + "");
                        UIHelp.showMessage(CarInfoUpdateActivity.this, "上传失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_certificate", response + "");
                        ResponseBean responseBean = JsonUtils.fromJson(response, ResponseBean.class);
                        if (responseBean == null || responseBean.data == null) {
                            UIHelp.showMessage(CarInfoUpdateActivity.this, "上传失败！");
                            return;
                        }
                        if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                            ImageTrans image = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                            // Setting the URL field here is what allows the pending-upload checks
                            // in onClick to pass for this slot.
                            switch (imgNum) {
                                case 1:
                                    certificateImgUrl = image.url;
                                    ImageUtils.glideImage(CarInfoUpdateActivity.this, certificateImgUrl, iv_certificate);
                                    break;
                                case 3:
                                    certificateImgUrl2 = image.url;
                                    ImageUtils.glideImage(CarInfoUpdateActivity.this, certificateImgUrl2, iv_certificate2);
                                    break;
                                default:
                            }
                        }
                        // The server message is shown even when the data string was empty and no
                        // URL was stored.
                        UIHelp.showMessage(CarInfoUpdateActivity.this, responseBean.message + "");
                    }
                });
    }

    /**
     * Same flow as the certificate upload but for the travel license, and it also reports progress
     * into the shared upload bar, scaled from 0–1 to 0–100.
     */
    protected void getImageLicenseUploadUrl(File imageFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "czzg")
                .addFile("file", mImagePath, imageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_license_error", e.toString() + "");
                        UIHelp.showMessage(CarInfoUpdateActivity.this, "上传失败！");
                    }

                    // Upload progress arrives as a fraction between 0 and 1. Half the file sent
                    // gives 0.5, which sets the bar to 50.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_certificate", response + "");
                        ResponseBean responseBean = JsonUtils.fromJson(response, ResponseBean.class);
                        if (responseBean == null || responseBean.data == null) {
                            UIHelp.showMessage(CarInfoUpdateActivity.this, "上传失败！");
                            return;
                        }
                        if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                            ImageTrans image = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                            licenseImgUrl = image.url;
                            ImageUtils.glideImage(CarInfoUpdateActivity.this, licenseImgUrl, iv_license);
                        }
                        UIHelp.showMessage(CarInfoUpdateActivity.this, responseBean.message + "");
                    }
                });
    }

    /**
     * Environmental-list upload. The outer response is parsed with fastjson, and if parsing fails
     * the method returns without any message, leaving clhbImgUrl null so save keeps asking for a
     * re-upload.
     */
    protected void getImageClhbUploadUrl(File imageFile) {
        OkHttpUtils.post()
                .url(QDG_URL.uploadImg)
                .addParams("type", "edp")
                .addFile("file", mImagePath, imageFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("upload_drive_error", e.toString() + "");
                        UIHelp.showMessage(CarInfoUpdateActivity.this, "上传失败！");
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        pb_upload_img.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("upload_drive", response + "");
                        ResponseBean responseBean;
                        try {
                            responseBean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                        } catch (Exception e) {
                            return;
                        }
                        if (responseBean == null || responseBean.data == null) {
                            UIHelp.showMessage(CarInfoUpdateActivity.this, "上传失败！");
                            return;
                        }
                        if (StringUtils.isNotEmpty(responseBean.data.toString())) {
                            ImageTrans image = JsonUtils.fromJson(responseBean.data.toString(), ImageTrans.class);
                            clhbImgUrl = image.url;
                            ImageUtils.glideImage(CarInfoUpdateActivity.this, clhbImgUrl, iv_clhb);
                        }
                        UIHelp.showMessage(CarInfoUpdateActivity.this, responseBean.message + "");
                    }
                });
    }

    /**
     * The preview dialog hands back its type, which becomes the upload slot for the picker that
     * opens next.
     */
    @Override
    public void preImageConfirm(int type) {
        requestCameraPermission(type);
    }
}
