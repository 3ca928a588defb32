/*
 * Shows one fuel pickup bill, passed in as a serialized OilDriverTask, and lets the driver move it
 * through its stages: refuse it, accept it with a trailer, driver and escort, save depot weights,
 * and finish with a weigh-ticket photo. initData fills every label from the task once, and the
 * bill's state fields decide which action layouts are visible. Pickers and the camera return
 * through onActivityResult, which stores the chosen trailer, driver or escort, or thumbnails and
 * uploads the photo. The upload stores the returned URL in mPoundImgUrl, which both finishing
 * actions require. Each server action that succeeds posts an EventBusPallet and closes the screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.EventBusPallet;
import com.garretia.qdg_oil.bean.ImageTrans;
import com.garretia.qdg_oil.bean.OilDriverTask;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.db.User;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.FileUtils;
import com.garretia.qdg_oil.utils.ImageUtils;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
import com.garretia.qdg_oil.views.UIHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前任务详情
 */
public class CurrentTaskDetailActivity extends BaseActivity {

    /**
     * Read-only labels that initData fills from mDriverTask; most are set once and never read
     * back.
     */
    @BindView(R.id.tv_current_sort)
    TextView tv_current_sort;
    @BindView(R.id.tv_vehicle_num)
    TextView tv_vehicle_num;
    @BindView(R.id.tv_if_import)
    TextView tv_if_import;
    @BindView(R.id.tv_import_time)
    TextView tv_import_time;
    @BindView(R.id.tv_in_park)
    TextView tv_in_park;
    @BindView(R.id.tv_out_park)
    TextView tv_out_park;
    @BindView(R.id.tv_car_random)
    TextView tv_car_random;
    @BindView(R.id.tv_task_publisher)
    TextView tv_task_publisher;
    @BindView(R.id.tv_task_phone)
    TextView tv_task_phone;
    @BindView(R.id.tv_if_end)
    TextView tv_if_end;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_plan_no)
    TextView tv_plan_no;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_pre_tons)
    TextView tv_pre_tons;
    @BindView(R.id.tv_shipper_name)
    TextView tv_shipper_name;
    @BindView(R.id.tv_get_owner)
    TextView tv_get_owner;
    @BindView(R.id.tv_load_place)
    TextView tv_load_place;
    @BindView(R.id.tv_delivery_place)
    TextView tv_delivery_place;
    @BindView(R.id.tv_depot_name)
    TextView tv_depot_name;
    @BindView(R.id.tv_tank_no)
    TextView tv_tank_no;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_confirm_time)
    TextView tv_confirm_time;
    @BindView(R.id.tv_confirm_status)
    TextView tv_confirm_status;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.tv_park_name)
    TextView tv_park_name;
    @BindView(R.id.tv_task_type)
    TextView tv_task_type;
    @BindView(R.id.tv_car_no)
    TextView tv_car_no;
    @BindView(R.id.tv_pick_time)
    TextView tv_pick_time;
    @BindView(R.id.tv_pound_list)
    TextView tv_pound_list;
    @BindView(R.id.tv_in_depot)
    TextView tv_in_depot;
    @BindView(R.id.tv_out_depot)
    TextView tv_out_depot;
    @BindView(R.id.tv_pound)
    TextView tv_pound;
    @BindView(R.id.tv_depot_pound)
    TextView tv_depot_pound;
    @BindView(R.id.tv_depot_gross)
    TextView tv_depot_gross;
    @BindView(R.id.tv_depot_net)
    TextView tv_depot_net;

    /**
     * Inputs for accepting the bill; the trailer default or picker result pre-fills et_pre_tons
     * and et_trailer_no.
     */
    @BindView(R.id.plan_tonTxt)
    EditText et_pre_tons;
    @BindView(R.id.reach_weightTxt)
    EditText et_reach_weight;
    @BindView(R.id.et_driver)
    EditText et_driver;
    @BindView(R.id.et_escort)
    EditText et_escort;
    @BindView(R.id.et_trailer)
    EditText et_trailer_no;
    @BindView(R.id.confirm_note)
    EditText confirm_note;
    @BindView(R.id.cb_travel_article)
    CheckBox cb_travel_article;

    @BindView(R.id.tv_confirm_result)
    TextView tv_confirm_result;
    @BindView(R.id.tv_check_pound)
    TextView tv_check_pound;
    @BindView(R.id.net_weight)
    EditText net_weight;
    @BindView(R.id.gross_weight)
    EditText gross_weight;

    @BindView(R.id.accept_refuse_layout)
    LinearLayout ll_accept_refuse;
    @BindView(R.id.accept_configure_layout)
    LinearLayout ll_accept_configure;
    @BindView(R.id.bottomRLayout)
    LinearLayout ll_save_finish; // 首次保存后的布局
    @BindView(R.id.saveThelayout)
    LinearLayout ll_save_first;  // 首次保存布局
    @BindView(R.id.ll_current_detail_bottom)
    LinearLayout ll_current_detail_bottom;
    @BindView(R.id.delBtn)
    Button delBtn;

    /**
     * Weight inputs of the first save; on success their text is copied into gross_weight and
     * net_weight.
     */
    @BindView(R.id.gross_weight_first)
    EditText gross_weight_first;
    @BindView(R.id.net_weight_first)
    EditText net_weight_first;

    /**
     * Bill shown on this screen, read from the "task_detail" extra; its id is the bill_id sent by
     * every server action.
     */
    private OilDriverTask mDriverTask;
    /**
     * Colours loaded once in onCreate; red marks pending, ended or void states and green marks
     * done or normal ones.
     */
    private int mRed;
    private int mGreen;
    /**
     * Trailer whose id is sent as plus_car_id; starts as an empty CarInfo and is replaced by the
     * server default or the picker result.
     */
    private CarInfo mTrailer;
    /**
     * Driver sent as driver_id; filled from the logged-in user and replaceable through the driver
     * picker.
     */
    private DriverInfo mDriver;
    /**
     * Escort sent as escort_id; starts empty and is filled by the default lookup or the escort
     * picker, and its personid is compared with the driver's.
     */
    private DriverInfo mEscort;

    @BindView(R.id.ll_pound)
    LinearLayout ll_pound;
    @BindView(R.id.fl_pound)
    FrameLayout fl_pound;
    @BindView(R.id.pb_upload_img)
    ProgressBar pb_upload_img;
    @BindView(R.id.iv_pound)
    ImageView iv_pound;
    /**
     * Server URL of the weigh-ticket photo, from the bill when already uploaded or from a finished
     * upload; the finishing actions refuse to submit while it is empty.
     */
    private String mPoundImgUrl;
    /**
     * Full path of the last photo the camera was asked to write; the upload also uses it as the
     * file name.
     */
    private String mImage;
    /**
     * Path of the thumbnail built from mImage under the thumb folder.
     */
    private String mImageThumbnail;
    /**
     * Thumbnail file handed to the upload; non-null means a photo was taken, even if its upload
     * failed.
     */
    private File poundImageFile;
    private LoadingDialog mLoadingDialog;

    /**
     * Binds the views, caches colours, reads the bill and fills the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_task_detail);
        ButterKnife.bind(this);
        setActionBar("提货单详情");
        mLoadingDialog = new LoadingDialog(this);

        mRed = getResources().getColor(R.color.red);
        mGreen = getResources().getColor(R.color.greenDark);

        // A missing extra leaves mDriverTask null, and initData then returns at once, so the
        // labels keep their layout defaults.
        mDriverTask = (OilDriverTask) getIntent().getSerializableExtra("task_detail");

        // Any runtime error while filling the screen, for example a non-numeric user id in
        // getDefaultDriver, stops initData at that point and is reported as a load failure instead
        // of closing the app.
        try {
            initData();

        } catch (Exception e) {
            UIHelp.showMessage(this, "数据加载异常");
        }
    }

    /**
     * Starts the queue-number request and, for bills not yet accepted, the default crew lookups,
     * then maps each field of mDriverTask to its label. The state fields then choose the visible
     * layout: if_print selects between accept/refuse and weight saving, net_weight selects between
     * the first and the later weight form, and if_upload selects the photo state.
     */
    private void initData() {

        // Nothing can be shown without a bill, so every view keeps its layout default.
        if (mDriverTask == null)
            return;

        // 获取当前排号
        getCurrentSort(mDriverTask.id, mDriverTask.plan_no);

        // Only a bill not yet accepted ("1") needs the default driver, escort and trailer for the
        // accept form; refused or pending bills both load them.
        if (!"1".equals(mDriverTask.if_print)) {
            // --- 未接单时获取司机，押运员和车挂的信息
            getDefaultDriver();
            getDefaultEscort();
            getDefaultTrailer();
        }


        // The time range is shown only when both ends survive substringTime; otherwise the label
        // keeps its default.
        String pickBegin = TimeUtil.substringTime(mDriverTask.dispatch_begin_time, false);
        String pickEnd = TimeUtil.substringTime(mDriverTask.dispatch_end_time, false);
        if (StringUtils.isNotEmpty(pickBegin) && StringUtils.isNotEmpty(pickEnd))
            tv_pick_time.setText(pickBegin + "  至  " + pickEnd);

        // Release state: "0" shows red, "1" shows green with its release time, and any other value
        // leaves the label unchanged.
        if ("0".equals(mDriverTask.if_import)) {
            tv_if_import.setText("未放车");
            tv_if_import.setTextColor(mRed);

        } else if ("1".equals(mDriverTask.if_import)) {
            tv_if_import.setText("已放车");
            tv_if_import.setTextColor(mGreen);

            String import_time = TimeUtil.substringTime(mDriverTask.import_time, false);
            tv_import_time.setText(import_time);

        }

        String inParkTime = TimeUtil.substringTime(mDriverTask.in_park_time, false);
        String outParkTime = TimeUtil.substringTime(mDriverTask.out_park_time, false);
        tv_in_park.setText(inParkTime);
        tv_out_park.setText(outParkTime);

        String inDepotTime = TimeUtil.substringTime(mDriverTask.in_depot_time, false);
        String outDepotTime = TimeUtil.substringTime(mDriverTask.out_depot_time, false);
        tv_in_depot.setText(inDepotTime);
        tv_out_depot.setText(outDepotTime);

        tv_car_random.setText(StringUtils.valueOf(mDriverTask.car_ram));
        tv_task_publisher.setText(StringUtils.valueOf(mDriverTask.phz_name));
        tv_task_phone.setText(StringUtils.valueOf(mDriverTask.phz_tel));

        if ("1".equals(mDriverTask.if_bill_end)) {
            tv_if_end.setTextColor(mRed);
            tv_if_end.setText("已结束");
        } else if ("0".equals(mDriverTask.if_bill_end)) {
            tv_if_end.setTextColor(mGreen);
            tv_if_end.setText("未结束");
        }

        // Only "1" marks the bill void; every other value, null included, shows it as normal.
        tv_order_status.setText(("1".equals(mDriverTask.if_del)) ? "作废" : "正常");
        tv_order_status.setTextColor(("1".equals(mDriverTask.if_del)) ? mRed : mGreen);

        tv_plan_no.setText(StringUtils.valueOf(mDriverTask.plan_no));
        tv_goods_name.setText(StringUtils.valueOf(mDriverTask.cargo_name));

        // DecimalFormat(".0") keeps exactly one decimal and no forced integer digit, so 32 shows
        // "32.0吨" and 0.5 shows ".5吨"; zero or negative tons leave the label empty.
        if (mDriverTask.plan_ton > 0) {
            DecimalFormat df = new DecimalFormat(".0");
            String ton = df.format(mDriverTask.plan_ton);

            tv_pre_tons.setText(ton.concat("吨"));
        } else {
            tv_pre_tons.setText("");
        }
        tv_shipper_name.setText(StringUtils.valueOf(mDriverTask.shipper_name));
        tv_get_owner.setText(StringUtils.valueOf(mDriverTask.getowner));
        tv_load_place.setText(StringUtils.valueOf(mDriverTask.loadPlace()));
        tv_delivery_place.setText(StringUtils.valueOf(mDriverTask.receipt_station));
        tv_depot_name.setText(StringUtils.valueOf(mDriverTask.depot_name));
        tv_tank_no.setText(StringUtils.valueOf(mDriverTask.tank_no));
        tv_order_time.setText(mDriverTask.input_time);

        String print_time = TimeUtil.substringTime(mDriverTask.print_time, false);
        tv_confirm_time.setText(print_time);
        // The plate comes from the logged-in user, not from the bill.
        tv_car_no.setText(StringUtils.valueOf(OilApplication.getInstance().getCurrentUser().carNo));

        tv_note.setText(StringUtils.valueOf(mDriverTask.confirm_note));
        tv_park_name.setText(StringUtils.valueOf(mDriverTask.park_name));  // 车场名称

        // --- 任务来源
        if ("0".equals(mDriverTask.bill_type)) {
            // For assigned bills (bill_type "0") the result reads unconfirmed, accepted or refused
            // by if_print; for grabbed bills ("1") it reads issued or not issued.
            tv_task_type.setText("指派");
            tv_confirm_result.setTextColor(mRed);

            if ("0".equals(mDriverTask.if_print)) {
                tv_confirm_result.setText("未确认");
            } else if ("1".equals(mDriverTask.if_print)) {
                tv_confirm_result.setTextColor(mGreen);
                tv_confirm_result.setText("接单");
            } else if ("2".equals(mDriverTask.if_print)) {
                tv_confirm_result.setText("拒绝");
            }

        } else if ("1".equals(mDriverTask.bill_type)) {
            tv_task_type.setText("抢单");

            if ("0".equals(mDriverTask.if_print)) {
                tv_confirm_result.setTextColor(mRed);
                tv_confirm_result.setText("未出单");

            } else if ("1".equals(mDriverTask.if_print)) {
                tv_confirm_result.setTextColor(mGreen);
                tv_confirm_result.setText("已出单");
            }
        }

        // An unconfirmed bill either shows accept/refuse (assigned bills) or only the refuse
        // button (other bill types).
        if ("0".equals(mDriverTask.if_print)) {
            tv_confirm_status.setTextColor(mRed);
            tv_confirm_status.setText("未确认");

            if ("0".equals(mDriverTask.bill_type)) {
                // Inside this branch if_print is "0", so both layouts are made visible.
                ll_accept_refuse.setVisibility(("2".equals(mDriverTask.if_print)) ? View.GONE : View.VISIBLE);
                ll_current_detail_bottom.setVisibility(("2".equals(mDriverTask.if_print)) ? View.GONE : View.VISIBLE);
            } else {
                delBtn.setVisibility(View.VISIBLE);
            }
        } else {
            tv_confirm_status.setTextColor(mGreen);
            tv_confirm_status.setText("已确认");

            // 净重不为空，是第二次状态
            if (StringUtils.isNotEmpty(mDriverTask.net_weight) && !mDriverTask.net_weight.equals("0")) {
                // A non-empty, non-"0" net weight means the first save happened, so the later form
                // is shown pre-filled with the bill's weights and refusing is hidden.
                ll_save_finish.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.GONE);

                gross_weight.setText(StringUtils.valueOf(mDriverTask.gross_weight));
                // Moves the cursor to the end of the pre-filled gross weight so typing appends.
                Selection.setSelection(gross_weight.getText(), gross_weight.getText().length());
                net_weight.setText(StringUtils.valueOf(mDriverTask.net_weight));
                et_reach_weight.setText(StringUtils.valueOf(mDriverTask.reach_tare_weight));

            } else {
                // Accepted but not yet weighed: the accept/refuse and first-save layouts are
                // hidden and only the finishing layout is shown.
                delBtn.setVisibility(View.GONE);
                ll_accept_refuse.setVisibility(View.GONE);
                ll_save_finish.setVisibility(View.VISIBLE);
                ll_save_first.setVisibility(View.GONE);
            }

        }

        // 是否上传了磅单
        if ("1".equals(mDriverTask.if_upload)) {
            tv_pound.setHint("已上传磅单，点击可重新上传");
            tv_pound_list.setText("已上传");
            tv_pound_list.setTextColor(0xFF008000);

            // The "view ticket" link appears only when the bill carries a URL, and that URL seeds
            // mPoundImgUrl so a bill uploaded earlier can be finished without a new photo.
            tv_check_pound.setVisibility((StringUtils.isEmpty(mDriverTask.bill_pound_url)) ?
                    View.GONE : View.VISIBLE);
            mPoundImgUrl = mDriverTask.bill_pound_url;
        } else {
            tv_pound.setHint("点击上传磅单照片");
            tv_pound_list.setText("未上传");
            tv_pound_list.setTextColor(0xFFFF0000);
        }

        // Weighing state from the two timestamps: neither means not weighed, tare only means
        // weighed empty, both means weighed loaded; gross without tare matches no branch and
        // leaves the label unchanged.
        if (StringUtils.isEmpty(mDriverTask.tare_time) && StringUtils.isEmpty(mDriverTask.gross_time)) {
            tv_depot_pound.setText("未过磅");  // 皮重、毛重都为空，未过磅
        } else if (StringUtils.isNotEmpty(mDriverTask.tare_time) && StringUtils.isEmpty(mDriverTask.gross_time)) {
            tv_depot_pound.setText("过空磅");  // 皮重不为空，毛重为空，为过空磅
        } else if (StringUtils.isNotEmpty(mDriverTask.tare_time) && StringUtils.isNotEmpty(mDriverTask.gross_time)) {
            tv_depot_pound.setText("过重磅");
        }


    }

    /**
     * Asks the server for the bill's queue position (num_px) and passed-vehicle count (num_pass)
     * and shows them.
     */
    private void getCurrentSort(String billId, String planNo) {
        // Without both keys no request is sent and both counters show "0".
        if (StringUtils.isEmpty(billId) || StringUtils.isEmpty(planNo)) {
            tv_current_sort.setText("0");
            tv_vehicle_num.setText("0");
            return;
        }

        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success) {
                    String data = responseBean.data.toString();

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString gives "" for a missing key, so an absent field blanks its
                        // label; a body that is not a JSON object keeps the old text.
                        String num_px = jsonObject.optString("num_px");
                        String num_pass = jsonObject.optString("num_pass");

                        tv_current_sort.setText(num_px);
                        tv_vehicle_num.setText(num_pass);

                    } catch (JSONException e) {
                        // Do Nothing
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(CurrentTaskDetailActivity.this, msg);
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("bill_id", billId);
        map.put("plan_no", planNo);

        sendGetRequest(QDG_URL.appGetCurrentSort, map, httpListener, true);
    }

    /**
     * Opens the full-size viewer on the bill's stored ticket URL, which is why the link is hidden
     * when that URL is empty.
     */
    @OnClick({R.id.tv_check_pound})
    public void checkPound() {
        Intent intent = new Intent(this, ViewBigImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgType", 1);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(mDriverTask.bill_pound_url);
        bundle.putStringArrayList("imageUri", imageList);
        ArrayList<String> imagesName = new ArrayList<>();
        imagesName.add("卸货磅单");
        bundle.putStringArrayList("imageName", imagesName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 拒绝
     */
    @OnClick(R.id.delBtn)
    public void refuseTask() {
        // Refusing needs a note; an empty one stops before any request is sent.
        String content = confirm_note.getText().toString();

        if (StringUtils.isEmpty(content)) {
            UIHelp.showMessage(this, "请输入备注内容");
            return;
        }

        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success) {
                    // Listeners of EventBusPallet learn the bill changed; the screen then closes,
                    // but the server message is still shown below.
                    EventBus.getDefault().post(new EventBusPallet());
                    finish();
                }

                // Shown for both outcomes, so a rejected refusal still explains itself.
                UIHelp.showMessage(CurrentTaskDetailActivity.this, responseBean.message);
            }

            @Override
            public void onFailure(String msg) {

                mLoadingDialog.dismiss();

                UIHelp.showMessage(CurrentTaskDetailActivity.this, msg);
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("bill_id", mDriverTask.id);
        map.put("note", content);

        // The note is sent as "note" together with the bill id.
        sendGetRequest(QDG_URL.appRefuseBill, map, httpListener, true, false);

    }

    /**
     * ---  第二步，接单后，然后车挂/总提货量/司机/押运员
     */
    @OnClick(R.id.btn_accept_task)
    public void acceptTask() {
        // Swaps the accept/refuse buttons for the crew and tonnage form; cancelAccept swaps them
        // back.
        ll_accept_refuse.setVisibility(View.GONE);
        ll_save_finish.setVisibility(View.GONE);
        ll_accept_configure.setVisibility(View.VISIBLE);
    }

    /**
     * 取消
     */
    @OnClick(R.id.btn_cancel_accept)
    public void cancelAccept() {
        // Returns to the accept/refuse choice without keeping any changes on the server.
        ll_accept_refuse.setVisibility(View.VISIBLE);
        ll_save_finish.setVisibility(View.GONE);
        ll_accept_configure.setVisibility(View.GONE);
    }

    /**
     * 确认/配置选中之后的车挂/司机/押运员，接单
     */
    @OnClick(R.id.btn_accept_chose_item)
    public void acceptChoseItem() {
        // Checks run in a fixed order and stop at the first failure: trailer, tonnage present,
        // numeric and at most 35, driver, escort, driver and escort being different people, then
        // the accepted safety terms.
        String trailerNo = et_trailer_no.getText().toString();
        if (StringUtils.isEmpty(trailerNo)) {
            UIHelp.showMessage(this, "请选择车挂");
            return;
        }

        String tonStr = et_pre_tons.getText().toString();

        if (StringUtils.isEmpty(tonStr)) {
            UIHelp.showMessage(this, "预提吨数不能为空");
            return;
        }

        // Text such as "abc" or "3..5" throws NumberFormatException and is reported as an invalid
        // tonnage.
        Double preTon;
        try {
            preTon = Double.valueOf(tonStr);
        } catch (NumberFormatException e) {
            UIHelp.showMessage(this, "请输入正确的预提吨数");
            return;
        }
        // The limit is inclusive: "35" passes, while "35.1" and "36" are rejected.
        if (preTon > 35) { // 判断预提吨位是否大于35吨，大于提示不能大于
            UIHelp.showMessage(this, "预提吨数不能大于35吨");
            return;
        }

        String driver = et_driver.getText().toString();

        if (StringUtils.isEmpty(driver)) {
            UIHelp.showMessage(this, "请选择司机");
            return;
        }

        String escort = et_escort.getText().toString();

        if (StringUtils.isEmpty(escort)) {
            UIHelp.showMessage(this, "请选择押运员");
            return;
        }

        // --- 配置的司机和押运员不能是同一个人
        if (mDriver.personid.equals(mEscort.personid)) {
            UIHelp.showMessage(this, "司机和押运员不能是同一人");
            return;
        }

        boolean isChecked = cb_travel_article.isChecked();
        if (!isChecked) {
            UIHelp.showMessage(this, "请阅读并同意油品运输安全条款");
            return;
        }

        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success) {
                    EventBus.getDefault().post(new EventBusPallet());
                    finish();
                }
                UIHelp.showMessage(CurrentTaskDetailActivity.this, responseBean.message);
            }

            @Override
            public void onFailure(String msg) {

                mLoadingDialog.dismiss();
                UIHelp.showMessage(CurrentTaskDetailActivity.this, msg);
            }
        };

        // Accepts the bill with the chosen crew, trailer and tonnage.
        Map<String, String> map = new HashMap<>();
        map.put("bill_id", mDriverTask.id);
        map.put("note", confirm_note.getText().toString());
        // The parsed Double is sent, so an input of "30" goes out as "30.0".
        map.put("plan_ton", String.valueOf(preTon));
        // The id of the default or picked trailer; with no default and no pick it is the empty
        // CarInfo's id.
        map.put("plus_car_id", mTrailer.id);
        map.put("driver_id", String.valueOf(mDriver.id));
        map.put("escort_id", String.valueOf(mEscort.id));

        sendGetRequest(QDG_URL.appDriverGrabSingle, map, httpListener, true, false);
    }

    /**
     * 第一步，首次保存
     */
    @OnClick(R.id.btn_save_first)
    public void saveFirst(View view) {
        // First weight save: both depot weights are required, net weight checked first.
        if (StringUtils.valueOf(net_weight_first.getText()).isEmpty()) {
            UIHelp.showMessage(this, "请输入库区净重");
            return;
        }

        if (StringUtils.valueOf(gross_weight_first.getText()).isEmpty()) {
            UIHelp.showMessage(this, "请输入库区毛重");
            return;
        }

        // No loading dialog is shown for this request, unlike the other actions.
        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (!responseBean.success) {
                    UIHelp.showMessage(CurrentTaskDetailActivity.this, responseBean.message);
                    return;
                }

                ll_save_first.setVisibility(View.GONE);
                ll_save_finish.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.GONE);

                // After the server accepts, the first-form weights are copied into the later form
                // so the driver does not enter them again.
                net_weight.setText(net_weight_first.getText().toString());
                gross_weight.setText(gross_weight_first.getText().toString());
            }

            @Override
            public void onFailure(String msg) {
                UIHelp.showMessage(CurrentTaskDetailActivity.this, msg);
            }
        };

        Map<String, String> map = new HashMap<>();
        // This call uses "id" and sends no "type", unlike the finishing calls to the same
        // endpoint, which use "bill_id" and "type".
        map.put("id", mDriverTask.id);
        map.put("gross_weight", gross_weight_first.getText().toString());
        map.put("net_weight", net_weight_first.getText().toString());

        sendGetRequest(QDG_URL.appEndTask, map, httpListener, true, false);
    }

    /**
     * 完成(跳单)，第三步
     */
    @OnClick(R.id.btn_save_task_three)
    public void saveTask_three() {
        // Finishes the bill with type "0"; it repeats saveDeliverOrder's checks and request and
        // differs only in that type value.
        if (StringUtils.valueOf(gross_weight.getText()).isEmpty()) {
            UIHelp.showMessage(this, "请输入库区毛重");
            return;
        }

        if (StringUtils.valueOf(net_weight.getText()).isEmpty()) {
            UIHelp.showMessage(this, "请输入库区净重");
            return;
        }

        if (StringUtils.isEmpty(et_reach_weight.getText().toString())) {
            UIHelp.showMessage(this, "请输入卸货净重");
            return;
        }


        // A photo is required only while the bill has no unload weight ("" or "0"); a bill that
        // already has one skips both photo checks.
        if (StringUtils.isEmpty(mDriverTask.reach_tare_weight) || "0".equals(mDriverTask.reach_tare_weight)) {
            if (StringUtils.isEmpty(mDriverTask.bill_pound_url) && (poundImageFile == null)) {
                UIHelp.showMessage(this, "请上传磅单照片");
                return;
            }

            // A photo taken but not yet uploaded, or whose upload failed, sets poundImageFile
            // without a URL, so this asks for the upload to be repeated.
            if (StringUtils.isEmpty(mPoundImgUrl)) {
                UIHelp.showMessage(this, "请重新上传磅单照片");
                return;
            }
        }

        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success) {
                    EventBus.getDefault().post(new EventBusPallet());
                    finish();
                }

                UIHelp.showMessage(CurrentTaskDetailActivity.this, responseBean.message);
            }

            @Override
            public void onFailure(String msg) {

                mLoadingDialog.dismiss();
                UIHelp.showMessage(CurrentTaskDetailActivity.this, msg);
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("bill_id", mDriverTask.id);
        // "0" is what separates this action from saveDeliverOrder, which sends "1".
        map.put("type", "0");
        map.put("gross_weight", gross_weight.getText().toString());
        map.put("net_weight", net_weight.getText().toString());
        map.put("reach_tare_weight", et_reach_weight.getText().toString());
        // The uploaded or stored ticket URL; bills skipped by the photo checks may send it empty.
        map.put("bill_pound_url", mPoundImgUrl);

        sendGetRequest(QDG_URL.appEndTask, map, httpListener, true, false);


    }


    /**
     * 提交 下一步
     */
    @OnClick(R.id.btn_confirm)
    public void saveDeliverOrder() {
        // Submits the weights and ticket with type "1" after the same checks as saveTask_three.
        if (StringUtils.valueOf(gross_weight.getText()).isEmpty()) {
            UIHelp.showMessage(this, "请输入库区毛重");
            return;
        }

        if (StringUtils.valueOf(net_weight.getText()).isEmpty()) {
            UIHelp.showMessage(this, "请输入库区净重");
            return;
        }

        if (StringUtils.valueOf(et_reach_weight.getText()).isEmpty()) {
            UIHelp.showMessage(this, "请输入卸货净重");
            return;
        }

        if (StringUtils.isEmpty(mDriverTask.reach_tare_weight) || "0".equals(mDriverTask.reach_tare_weight)) {
            if (StringUtils.isEmpty(mDriverTask.bill_pound_url) && (poundImageFile == null)) {
                UIHelp.showMessage(this, "请上传磅单照片");
                return;
            }

            if (StringUtils.isEmpty(mPoundImgUrl)) {
                UIHelp.showMessage(this, "请重新上传磅单照片");
                return;
            }
        }

        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success) {
                    EventBus.getDefault().post(new EventBusPallet());
                    finish();
                }

                UIHelp.showMessage(CurrentTaskDetailActivity.this, responseBean.message);
            }

            @Override
            public void onFailure(String msg) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(CurrentTaskDetailActivity.this, msg);
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("bill_id", mDriverTask.id);
        // The only difference from saveTask_three's request.
        map.put("type", "1");
        map.put("gross_weight", gross_weight.getText().toString());
        map.put("net_weight", net_weight.getText().toString());
        map.put("reach_tare_weight", et_reach_weight.getText().toString());
        map.put("bill_pound_url", mPoundImgUrl);

        sendGetRequest(QDG_URL.appEndTask, map, httpListener, true, false);


    }


    @OnClick(R.id.choose_driver)
    public void chooseDriver() {
        // Opens the picker in driver mode ("1"); the result arrives in onActivityResult keyed by
        // result code.
        Intent intent = new Intent(this, DriverChooseActivity.class);
        intent.putExtra("type", "1");
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.choose_hopper)
    public void chooseHopper() {
        // Opens the trailer picker; its result fills both the trailer number and the tonnage.
        Intent intent = new Intent(this, TrailerChooseActivity.class);
        startActivityForResult(intent, 5);
    }

    @OnClick(R.id.choose_escort)
    public void chooseEscort() {
        // Same picker as for the driver but in escort mode ("2").
        Intent intent = new Intent(this, DriverChooseActivity.class);
        intent.putExtra("type", "2");
        startActivityForResult(intent, 6);
    }

    /**
     * 司机为本身
     */
    public void getDefaultDriver() {
        // Makes the logged-in user the default driver; with no user, mDriver stays an empty
        // DriverInfo and the field stays blank.
        mDriver = new DriverInfo();
        User loginUser = OilApplication.getInstance().getCurrentUser();
        if (loginUser != null) {
            // The user id must be numeric, or the exception ends initData.
            mDriver.id = Integer.parseInt(loginUser.getUser_id());
            mDriver.driver = loginUser.getRealName();
            mDriver.phone = loginUser.getUser_name();
            mDriver.personid = loginUser.getIdNumber();

            et_driver.setText(mDriver.driver);
            Selection.setSelection(et_driver.getText(), et_driver.getText().length());
        }
    }

    /**
     * 获取司机信息，如果有车绑定用绑定
     */
    public Driver getBindDriver(List<Driver> list) {
        // Returns the last Driver whose car_id equals the current user's user_id, or null; any
        // error during the scan, such as a null list, returns whatever was found before it.
        Driver myDriver = null;
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).car_id.equals(OilApplication.getInstance().getCurrentUser().user_id)) {
                    myDriver = list.get(i);
                }
            }
        } catch (Exception ex) {

        }
        return myDriver;
    }

    /**
     * 配置默认押运员
     */
    public void getDefaultEscort() {
        // Loads relation_type "1" crew members and takes the one flagged if_default "1" as the
        // escort; a failed request leaves the field empty.
        mEscort = new DriverInfo();

        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    String data = responseBean.data.toString();

                    List<DriverInfo> drivers = JsonParse.getListsFromJson(data, "driverCol", DriverInfo.class);
                    if (drivers != null && drivers.size() > 0) {

                        for (DriverInfo driver : drivers) {
                            // The last entry flagged "1" wins, so for [A(0), B(1), C(0)] mEscort
                            // ends as B; with no flagged entry mEscort stays the empty object and
                            // the field shows its empty name.
                            mEscort = ("1".equals(driver.if_default)) ? driver : mEscort;

                            et_escort.setText(mEscort.driver);
                        }

                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("relation_type", "1");

        sendGetRequest(QDG_URL.appGetDriverList, map, httpListener, true);
    }

    /**
     * 配置默认车挂信息
     */
    public void getDefaultTrailer() {
        // Loads the user's trailers and pre-fills trailer number and tonnage from the one flagged
        // as default.
        mTrailer = new CarInfo();

        HttpListener httpListener = new HttpListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    String data = responseBean.data.toString();

                    List<CarInfo> trailers = JsonParse.getListsFromJson(data, "trailCol", CarInfo.class);
                    if (trailers != null && trailers.size() > 0) {

                        for (CarInfo trailer : trailers) {
                            // Same rule as the escort: the last default wins, and its car_load
                            // becomes the suggested tonnage.
                            mTrailer = ("1".equals(trailer.if_default)) ? trailer : mTrailer;

                            et_pre_tons.setText(mTrailer.car_load);
                            et_trailer_no.setText(mTrailer.car_no);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        };

        Map<String, String> map = new HashMap<>();

        sendGetRequest(QDG_URL.appGetTrailerList, map, httpListener, true);
    }

    /**
     * Dispatches on the result code the picker sets, not the request code; anything else, the
     * camera included, reaches the default branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case DriverChooseActivity.RESULT_CODE_DRIVER:
                if (data != null) {
                    mDriver = (DriverInfo) data.getSerializableExtra("driver_info");

                    et_driver.setText(StringUtils.valueOf(mDriver.driver));
                }

                // Every branch ends with the cursor after the tonnage so the driver can adjust it.
                Selection.setSelection(et_pre_tons.getText(), et_pre_tons.getText().length());

                break;
            case DriverChooseActivity.RESULT_CODE_ESCORT:
                if (data != null) {
                    mEscort = (DriverInfo) data.getSerializableExtra("driver_info");

                    et_escort.setText(StringUtils.valueOf(mEscort.driver));
                }

                Selection.setSelection(et_pre_tons.getText(), et_pre_tons.getText().length());

                break;

            case TrailerChooseActivity.RESULT_CODE_TRAILER:
                if (data != null) {
                    mTrailer = (CarInfo) data.getSerializableExtra("car_detail");

                    et_pre_tons.setText(StringUtils.valueOf(mTrailer.car_load));
                    et_trailer_no.setText(StringUtils.valueOf(mTrailer.car_no));
                }

                Selection.setSelection(et_pre_tons.getText(), et_pre_tons.getText().length());

                break;

            default:

                // The camera's result lands here, since the pickers' result codes are handled
                // above.
                Selection.setSelection(et_pre_tons.getText(), et_pre_tons.getText().length());

                // A cancelled camera shot (RESULT_CANCELED, 0) or an unknown picker result stops
                // here, so only a finished photo is thumbnailed and uploaded.
                if (resultCode != RESULT_OK)
                    return;
                // Thumbnail work runs off the main thread; the upload is started from this thread
                // and its callbacks update the views.
                new Thread() {
                    @Override
                    public void run() {
                        Bitmap oldBitmap = null;

                        // An empty mImage, or a photo that cannot be read as a bitmap, ends the
                        // work without an upload.
                        oldBitmap = StringUtils.isEmpty(mImage) ? null : ImageUtils.loadImgThumbnail(mImage, 500, 300);

                        if (oldBitmap != null) {
                            // Thumbnails go under the same external-storage root as the camera
                            // folder.
                            String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/thumb/";
                            File fp = new File(path);
                            if (!fp.exists()) {
                                fp.mkdirs();
                            }

                            // 压缩图片
                            String imageName = FileUtils.getFileName(mImage);
                            // For a photo ".../camera/X.jpg" the name is "X.jpg", so the thumbnail
                            // becomes ".../thumb/thumb_X.jpg".
                            String thumbPath = path + imageName;

                            // A thumbnail is built unless the photo is itself an existing
                            // thumbnail in the thumb folder, in which case that file is uploaded
                            // directly.
                            if (!imageName.startsWith("thumb_") || !(new File(thumbPath).exists())) {
                                String thumbName = "thumb_" + imageName;
                                mImageThumbnail = path + thumbName;

                                // An existing thumbnail of the same name is reused instead of
                                // being rebuilt.
                                if (!(new File(mImageThumbnail).exists())) {
                                    try {
                                        ImageUtils.createImageThumbnail(CurrentTaskDetailActivity.this, mImage, mImageThumbnail, 800, 80);

                                        // The file is recorded before the upload starts, so a
                                        // failed upload still counts as a taken photo in the
                                        // submit checks.
                                        poundImageFile = new File(mImageThumbnail);
                                        getImagePoundUploadUrl(poundImageFile);
                                    } catch (IOException e) {
                                        // 缩略图没做成，照片未上传
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UIHelp.showMessage(CurrentTaskDetailActivity.this, "上传失败");
                                            }
                                        });
                                    }

                                } else {
                                    poundImageFile = new File(mImageThumbnail);
                                    getImagePoundUploadUrl(poundImageFile);
                                }

                            } else {
                                // The source already is a thumbnail, so it is uploaded as it is.
                                mImageThumbnail = thumbPath;

                                poundImageFile = new File(mImageThumbnail);
                                getImagePoundUploadUrl(poundImageFile);
                            }
                        }
                    }
                }.start();


        }

    }


    @OnClick(R.id.btn_take_photo_pound)
    public void takePhotoPound() {

        // Starts the camera at once when permission is held; otherwise it asks, and a refusal is
        // only logged.
        if (PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            takePicture();
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    takePicture();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    DebugUtil.error("拍照所需权限", "用户拒绝了权限");
                }
            }, Manifest.permission.CAMERA);
        }


    }

    /**
     * Launches the system camera to write a timestamped JPEG into the app's camera folder,
     * remembering its path in mImage for onActivityResult.
     */
    public void takePicture() {

        String path = "";

        // The path stays empty unless external storage is mounted, which stops the capture below.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdg_oil/camera/";

            File fp = new File(path);
            if (!fp.exists()) {
                fp.mkdirs();
            }
        }

        if (TextUtils.isEmpty(path)) {
            UIHelp.showMessage(this, "无法保存照片，请检查SD卡是否挂载");
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is the app name followed by the time to the second plus ".jpg"; two shots in
        // the same second share a name.
        String photoName = getString(R.string.app_name) + dateFormat.format(new Date()) + ".jpg";


        File photoFile = new File(path, photoName);
        Uri photoUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            String authority = "com.garretia.qdg_oil.fileprovider";
            photoUri = FileProvider.getUriForFile(this, authority, photoFile);

        } else {
            photoUri = Uri.fromFile(photoFile);
        }

        // Stored before launching because the camera returns no path; the default branch of
        // onActivityResult reads it.
        mImage = path + photoName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 is not checked on return; the camera's RESULT_OK reaches the default
        // branch.
        startActivityForResult(intent, 1);

    }

    /**
     * 通过表单完成
     */
    protected void getImagePoundUploadUrl(File file) {

        // Uploads the thumbnail as a multipart form with type "ysbd", naming the part after the
        // original photo path, and on success stores the returned URL and shows a preview.
        OkHttpUtils.post().url(QDG_URL.uploadImg)
                .addParams("type", "ysbd")
                .addFile("file", mImage, file)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                DebugUtil.error("upload_pound_error", "" + e.toString());

                UIHelp.showMessage(CurrentTaskDetailActivity.this, "上传失败");

                // Restores the photo button state so another try is possible; mPoundImgUrl keeps
                // its previous value.
                handleUploadProgress(fl_pound, ll_pound, tv_pound, false);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);

                handleUploadProgress(fl_pound, ll_pound, tv_pound, true);

                // The library reports progress as a fraction, so 0.42 sets the bar to 42.
                pb_upload_img.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(String response, int id) {

                DebugUtil.error("upload_pound", "" + response);

                handleUploadProgress(fl_pound, ll_pound, tv_pound, false);

                // The body is parsed as a ResponseBean; only a non-empty data object yields a new
                // URL.
                ResponseBean bean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);

                if (bean != null && bean.data != null) {
                    if (StringUtils.isNotEmpty(bean.data.toString())) {
                        ImageTrans imageTrans = JsonUtils.fromJson(bean.data.toString(), ImageTrans.class);
                        // This URL is what saveTask_three and saveDeliverOrder check and send as
                        // bill_pound_url.
                        mPoundImgUrl = imageTrans.url;

                        ImageUtils.glideImage(CurrentTaskDetailActivity.this, mPoundImgUrl, iv_pound);
                    }

                    UIHelp.showMessage(CurrentTaskDetailActivity.this, "" + bean.message);
                } else {
                    UIHelp.showMessage(CurrentTaskDetailActivity.this, "上传失败");
                }
            }
        });
    }

    /**
     * While uploading, the photo frame is disabled, the progress row is shown and the hint is
     * hidden; false reverses all three.
     */
    private void handleUploadProgress(FrameLayout fl_view, LinearLayout ll_view, TextView tv_view, boolean isUploading) {
        fl_view.setEnabled(!isUploading);
        ll_view.setVisibility(isUploading ? View.VISIBLE : View.GONE);
        tv_view.setVisibility(isUploading ? View.GONE : View.VISIBLE);
    }

}
