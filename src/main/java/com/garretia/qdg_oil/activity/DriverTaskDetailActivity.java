/*
 * Shows a driver task passed in through the Intent and lets the user grab it by submitting a
 * planned tonnage, a pickup date and a chosen driver. onCreate binds the views, reads the task in
 * initData and wires up click handling. onClick then routes taps on the grab button, the date
 * field, the driver field and the phone number. The driver comes back through onActivityResult
 * into mDriverInfo, and showDialog writes the date into etPickGoods. grabSingle sends both, with
 * taskInfo, in one GET request. A successful reply posts an EventBusPallet and closes the screen,
 * while a reply flagged as logged out sends the user back to login.
 */
package com.garretia.qdg_oil.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.DriverTask;
import com.garretia.qdg_oil.bean.EventBusPallet;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.utils.AppManager;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.LoadDialog;
import com.garretia.qdg_oil.views.UIHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DriverTaskDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for DriverChooseActivity; onActivityResult reads the "driver_info" result
     * only when this code comes back.
     */
    public static final int REQUEST_CHOOSE_DRIVER_CODE = 4;

    /**
     * Filled by ButterKnife.bind in onCreate. Of the display fields, only tvLoadPlace gets text in
     * this class; the button and the two EditText fields drive the grab flow.
     */
    @BindView(R.id.tv_load_place)
    TextView tvLoadPlace;
    @BindView(R.id.tv_load_time)
    TextView tvLoadTime;
    @BindView(R.id.tv_delivery_place)
    TextView tvDeliveryPlace;
    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime;
    @BindView(R.id.tv_grab_single_begintime)
    TextView tvGrabSingleBegintime;
    @BindView(R.id.tv_grab_single_endtime)
    TextView tvGrabSingleEndtime;
    @BindView(R.id.tv_task_releaseman)
    TextView tvTaskReleaseman;
    @BindView(R.id.tv_task_phone)
    TextView tvTaskPhone;
    @BindView(R.id.tv_task_num)
    TextView tvTaskNum;
    @BindView(R.id.tv_article_name)
    TextView tvArticleName;
    @BindView(R.id.tv_task_type)
    TextView tvTaskType;
    @BindView(R.id.tv_task_total)
    TextView tvTaskTotal;
    @BindView(R.id.tv_task_allowance)
    TextView tvTaskAllowance;
    @BindView(R.id.tv_task_note)
    TextView tvTaskNote;
    @BindView(R.id.tv_balance_type)
    TextView tvBalanceType;
    @BindView(R.id.tv_balance_money)
    TextView tvBalanceMoney;
    @BindView(R.id.tv_balance_note)
    TextView tvBalanceNote;
    @BindView(R.id.edit_load_num)
    EditText editLoadNum;
    @BindView(R.id.et_pick_goods)
    EditText etPickGoods;
    @BindView(R.id.lay_pick_goods)
    LinearLayout layPickGoods;
    @BindView(R.id.et_driver_choose)
    EditText etDriverChoose;
    @BindView(R.id.lay_driver_choose)
    LinearLayout layDriverChoose;
    @BindView(R.id.btn_grab_single)
    TextView btnGrabSingle;
    /**
     * Driver chosen in DriverChooseActivity; it stays null until a result with a non-null Intent
     * arrives.
     */
    private DriverInfo mDriverInfo;
    /**
     * Task read from the launching Intent; grabSingle sends its plan_id.
     */
    private DriverTask taskInfo;

    /**
     * initData runs inside a try, so a bad extra shows a load-error message instead of crashing.
     * Click listeners are attached afterwards either way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_task_details);
        ButterKnife.bind(this);
        setActionBar("任务详情");
        try {
            initData();
        } catch (Exception e) {
            UIHelp.showMessage(this, "数据加载异常");
        }
        setOnClickListeners();
    }

    /**
     * The phone text is checked once, at creation, so dialing is enabled only if the field already
     * has text then. Later changes to the text neither add nor remove the listener.
     */
    private void setOnClickListeners() {
        btnGrabSingle.setOnClickListener(this);
        etPickGoods.setOnClickListener(this);
        etDriverChoose.setOnClickListener(this);
        if (StringUtils.isNotEmpty(tvTaskPhone.getText().toString()))
            tvTaskPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_grab_single:
                // Checks run in order (tonnage entered, a number, above zero, driver chosen). The
                // first one that fails shows its message and nothing is sent.
                if (StringUtils.isEmpty(editLoadNum.getText().toString())) {
                    UIHelp.showMessage(this, "请输入配载吨数");
                    break;
                }
                // Text that is not a decimal number, such as 1,5, lands in the catch below and
                // stops the submit.
                double planTon;
                try {
                    planTon = Double.parseDouble(editLoadNum.getText().toString());
                } catch (NumberFormatException e) {
                    UIHelp.showMessage(this, "请输入正确的配载吨数");
                    break;
                }
                // Zero and negative values are refused. What is passed on is the parsed double,
                // not the raw text.
                if (planTon <= 0) {
                    UIHelp.showMessage(this, "配载吨数必须大于0");
                    break;
                }
                if (StringUtils.isEmpty(etDriverChoose.getText().toString())) {
                    UIHelp.showMessage(this, "请选择司机");
                    break;
                }
                grabSingle(planTon);
                break;
            case R.id.et_pick_goods:
                showDialog();
                break;
            // The chosen driver returns through onActivityResult under REQUEST_CHOOSE_DRIVER_CODE.
            case R.id.et_driver_choose:
                Intent intent = new Intent(this, DriverChooseActivity.class);
                intent.putExtra(DriverChooseActivity.TYPE, DriverChooseActivity.DRIVER);
                startActivityForResult(intent, REQUEST_CHOOSE_DRIVER_CODE);
                break;
            case R.id.tv_task_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvTaskPhone.getText().toString())));
                break;
        }
    }

    /**
     * Shows a progress dialog and then submits the grab. Each callback dismisses the dialog first,
     * so it closes on both failure and reply.
     */
    private void grabSingle(double planTon) {
        LoadDialog.show(this, "正在提交...", false);
        // The id, driver, phone and personid come from the driver picked in DriverChooseActivity.
        // onClick only gets here when the driver field holds text. car_no takes the current user's
        // user_name. plan_id names the task being grabbed.
        OkHttpUtils.get().url(QDG_URL.appDriverGrabSingle)
                .addParams("plan_id", taskInfo.plan_id)
                .addParams("id", mDriverInfo.id + "")
                .addParams("driver", mDriverInfo.driver)
                .addParams("phone", mDriverInfo.phone)
                .addParams("personid", mDriverInfo.personid)
                .addParams("car_no", OilApplication.getInstance().getCurrentUser().user_name)
                .addParams("pick_time", etPickGoods.getText().toString())
                .addParams("plan_ton", planTon + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(DriverTaskDetailActivity.this);
                DebugUtil.error("grabSingle", "onError: " + e.getMessage());
                UIHelp.showMessage(DriverTaskDetailActivity.this, getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                LoadDialog.dismiss(DriverTaskDetailActivity.this);
                DebugUtil.error("grabSingle", "onResponse: " + response);
                ResponseBean bean = JSON.toJavaObject(JSON.parseObject(response), ResponseBean.class);
                // If the parsed bean is null, the callback ends without any message.
                if (bean == null) return;
                // login false wins over success: the user is sent to LoginActivity and
                // finishAllActivity is called.
                if(!bean.login) {
                    UIHelp.showMessage(DriverTaskDetailActivity.this, getString(R.string.login_timeout));
                    Intent intent = new Intent(DriverTaskDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    return;
                }
                // On success an EventBusPallet is posted and this screen finishes. The server
                // message below is shown after both success and failure.
                if(bean.success) {
                    EventBus.getDefault().post(new EventBusPallet());
                    DriverTaskDetailActivity.this.finish();
                }
                UIHelp.showMessage(DriverTaskDetailActivity.this, bean.message);
            }
        });
    }

    /**
     * Reads the serialized DriverTask from the "task_detail" extra and fills only the load place
     * from it. Without the extra, taskInfo stays null and the views keep their layout text.
     */
    private void initData() {
        taskInfo = (DriverTask) getIntent().getSerializableExtra("task_detail");
        if(taskInfo == null) return;
        tvLoadPlace.setText(taskInfo.loadPlace());
    }

    /**
     * Scans the whole list and returns the last Driver whose car_id equals the current user's
     * user_id, or null if none match. Any exception, such as from a null list or a null car_id, is
     * swallowed, and the match found so far (possibly null) is returned.
     */
    public Driver getBindDriver(List<Driver> driverInfos) {
        Driver driver = null;
        try {
            for (int i = 0; i < driverInfos.size(); i++) {
                if (driverInfos.get(i).car_id.equals(OilApplication.getInstance().getCurrentUser().user_id)) {
                    driver = driverInfos.get(i);
                }
            }
        } catch (Exception e) {
        }
        return driver;
    }

    /**
     * 显示日期选择对话框
     */
    private void showDialog() {
        // The picker opens on the device's current date. Its date listener is null, so the date is
        // read only when the positive button below is pressed.
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DatePicker picker = dialog.getDatePicker();
                int year = picker.getYear();
                int month = picker.getMonth();
                int day = picker.getDayOfMonth();
                // DatePicker months start at 0, so month + 1 is shown, and single digits get a
                // leading zero. For example, month index 2 and day 5 become 03 and 05 after the
                // year.
                etPickGoods.setText(year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1))
                        + "-" + ((day < 10) ? ("0" + day) : day));
            }
        });
        // The negative button does nothing itself; pressing it closes the dialog and leaves the
        // field unchanged.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any result for this request that carries a non-null Intent
        // replaces mDriverInfo.
        if (requestCode == REQUEST_CHOOSE_DRIVER_CODE) {
            if (data == null) return;
            mDriverInfo = (DriverInfo) data.getSerializableExtra("driver_info");
            // The field shows driver/phone. onClick only tests this text for emptiness, while
            // grabSingle reads the values from mDriverInfo.
            etDriverChoose.setText(mDriverInfo.driver + "/" + mDriverInfo.phone);
        }
    }
}
