/*
 * Shows a grab-order task passed in the intent and lets the user fill in a car, trailer, driver,
 * escort and planned tons before grabbing it. init fills the labels and starts a countdown that
 * moves the grab button between disabled, "开始抢单" and "抢单" according to the dispatch start and end
 * times and the remaining amount. Driver, escort and trailer are picked in chooser activities
 * whose results come back in onActivityResult. Clicking the button runs the form checks in order
 * and stops at the first failure with a message.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.DriverTask;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.utils.TimeUtil;
import com.garretia.qdg_oil.views.UIHelp;

/**
 * 司机抢单详情
 */
public class OilDriverRobDetailActivity extends BaseActivity {

	public static final String UNIT_TON = "吨";
	/**
	 * Compared with task.tank_no in robOrder to tell whether the task is counted in cars.
	 */
	public static final String UNIT_CAR = "车";

	@BindView(R.id.robOrderBtn)
	Button btn_grab_single;

	@BindView(R.id.tv_send_corp)
	TextView tv_send_corp;
	@BindView(R.id.tv_send_corp_tel)
	TextView tv_send_corp_tel;
	@BindView(R.id.tv_cargo_name)
	TextView tv_cargo_name;
	@BindView(R.id.tv_cargo_price)
	TextView tv_cargo_price;
	@BindView(R.id.tv_load_place)
	TextView tv_load_place;
	@BindView(R.id.tv_delivery_place)
	TextView tv_delivery_place;
	@BindView(R.id.tv_task_total)
	TextView tv_task_total;
	@BindView(R.id.tv_task_reset)
	TextView tv_task_reset;
	@BindView(R.id.tv_begin_time)
	TextView tv_begin_time;
	@BindView(R.id.tv_end_time)
	TextView tv_end_time;

	@BindView(R.id.carnumTxt)
	EditText et_car_no;
	@BindView(R.id.et_trailer)
	EditText et_trailer_no;
	@BindView(R.id.mychecked)
	CheckBox mChecked;
	@BindView(R.id.driverTxt)
	EditText et_driver;
	@BindView(R.id.et_escort)
	EditText et_escort;
	@BindView(R.id.plan_tonTxt)
	EditText et_pre_tons;

	/**
	 * Read from the "task_detail" extra in init; while null the labels stay blank and robOrder
	 * returns at once.
	 */
	private DriverTask task;

	/**
	 * Set from the chooser results in onActivityResult.
	 */
	private DriverInfo mDriver;
	private CarInfo mTrailer;
	private DriverInfo mEscort;

	@BindView(R.id.restTimeTxt)
	TextView restTimeTxt;
	@BindView(R.id.restTimeLLayout)
	LinearLayout restTimeLLayout;
	// The running countdown, cancelled in onDestroy.
	private TimeCount mTimeCount;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oil_driver_rob_detail);
		setActionBar("司机抢单详情");
		ButterKnife.bind(this);
		// Any exception in init, such as a badly formatted time, becomes one message. Fields set
		// before the failure stay filled.
		try {
			init();
		} catch (Exception e) {
			UIHelp.showMessage(this, "数据加载异常");
		}
	}

	private void init() {
		task = (DriverTask) getIntent().getSerializableExtra("task_detail");
		if (task != null) {
			tv_send_corp.setText(StringUtils.valueOf(task.corp_name));
			tv_send_corp_tel.setText(StringUtils.valueOf(task.corp_tel));
			tv_cargo_name.setText(StringUtils.valueOf(task.cargo_name));
			tv_cargo_price.setText(StringUtils.valueOf(task.settle));
			tv_task_total.setText(StringUtils.valueOf(task.task_count));
			tv_task_reset.setText(StringUtils.valueOf(task.task_rest));
			tv_load_place.setText(StringUtils.valueOf(task.loadPlace()));
			tv_delivery_place.setText(StringUtils.valueOf(task.receipt_station));
			tv_begin_time.setText(task.dispatch_begin_time);
			tv_end_time.setText(task.dispatch_end_time);

			// The remaining amount is read once here and handed to each timer, which uses it to
			// decide whether the button may be enabled.
			double rest_count = restCount();
			if (rest_count == 0) {
				disableBtn("剩余量为0");
			}

			// The car number defaults to the logged-in user's user_name.
			et_car_no.setText(OilApplication.getInstance().getCurrentUser().user_name);
			getDefaultDriver();
			getDefaultEscort();
			getDefaultTrailer();

			// Both times must match "yyyy-MM-dd HH:mm:ss". Before the start, a timer counts to the
			// start, enables the button on finish while stock remains, and then counts to the end.
			// Inside the window, a timer counts to the end. After the end, the button is disabled.
			long start_time = TimeUtil.date2MillionSeconds(task.dispatch_begin_time, "yyyy-MM-dd HH:mm:ss");
			long current_time = System.currentTimeMillis();
			// Example: start 10:00:00 and now 09:58:00 gives a 120000 ms countdown in the start
			// phase (end false).
			if (start_time > current_time) {
				mTimeCount = new TimeCount(start_time - current_time, TimeCount.SECOND, false, rest_count);
				mTimeCount.start();
			}

			long end_time = TimeUtil.date2MillionSeconds(task.dispatch_end_time, "yyyy-MM-dd HH:mm:ss");
			current_time = System.currentTimeMillis();
			// The current time is read again so this check uses the moment after the first parse;
			// at a time exactly equal to start_time, neither timer starts.
			if (end_time > current_time && start_time < current_time) {
				mTimeCount = new TimeCount(end_time - current_time, TimeCount.SECOND, true, rest_count);
				mTimeCount.start();
			}

			if (end_time < current_time) {
				disableBtn("任务已结束");
			}
		}
	}

	/**
	 * One timer runs per phase: with end false it counts to the dispatch start, with end true to
	 * the dispatch end, and it updates restTimeTxt on each one-second tick.
	 */
	class TimeCount extends CountDownTimer {

		private static final long SECOND = 1000;
		private static final long MINUTE = 60 * SECOND;
		private static final long HOUR = 60 * MINUTE;
		private static final long DAY = 24 * HOUR;

		private boolean end;
		private double rest_count;

		private TimeCount(long millisInFuture, long countDownInterval, boolean end, double rest_count) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.end = end;
			this.rest_count = rest_count;
		}

		@Override
		public void onFinish() {
			if (end) {
				disableBtn("任务已结束");
			} else {
				if (rest_count != 0)
					enableBtn("开始抢单");
				// 开始后接着倒计时到结束
				long end_time = TimeUtil.date2MillionSeconds(task.dispatch_end_time, "yyyy-MM-dd HH:mm:ss");
				mTimeCount = new TimeCount(end_time - System.currentTimeMillis(), SECOND, true, rest_count);
				mTimeCount.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 90061000 ms left splits into 1 day, 1 hour, 1 minute and 1 second.
			long day = millisUntilFinished / DAY;
			millisUntilFinished -= day * DAY;
			long hour = millisUntilFinished / HOUR;
			millisUntilFinished -= hour * HOUR;
			long min = millisUntilFinished / MINUTE;
			millisUntilFinished -= min * MINUTE;
			long second = millisUntilFinished / SECOND;
			if (end) {
				// The button is re-enabled on each tick while stock remains, so an in-window task
				// becomes grabbable from the first tick.
				if (rest_count != 0)
					enableBtn("抢单");
				restTimeTxt.setText("距离任务结束还剩：" + day + "天" + hour + "小时" + min + "分" + second + "秒");
			} else {
				restTimeTxt.setText("距离抢单开始还剩：" + day + "天" + hour + "小时" + min + "分" + second + "秒");
			}
		}
	}

	@OnClick(R.id.driverLLayout)
	public void chooseDriver(View view) {
		Intent intent = new Intent(this, DriverChooseActivity.class);
		intent.putExtra("type", "1");
		// Request codes 4, 5 and 6 are not read back; onActivityResult goes by the chooser's
		// result code.
		startActivityForResult(intent, 4);
	}

	@OnClick(R.id.trailerLLayout)
	public void chooseHopper(View view) {
		startActivityForResult(new Intent(this, TrailerChooseActivity.class), 5);
	}

	@OnClick(R.id.escortLLayout)
	public void chooseEscort(View view) {
		Intent intent = new Intent(this, DriverChooseActivity.class);
		intent.putExtra("type", "2");
		startActivityForResult(intent, 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A chooser closed without a result sends no data and leaves the current choices
		// unchanged.
		if (data == null)
			return;
		switch (resultCode) {
			case DriverChooseActivity.RESULT_CODE_DRIVER: // 司机返回
				mDriver = (DriverInfo) data.getSerializableExtra("driver_info");
				et_driver.setText(StringUtils.valueOf(mDriver.driver));
				break;
			case DriverChooseActivity.RESULT_CODE_ESCORT: // 押运员返回
				mEscort = (DriverInfo) data.getSerializableExtra("driver_info");
				et_escort.setText(StringUtils.valueOf(mEscort.driver));
				break;
			case TrailerChooseActivity.RESULT_CODE_TRAILER: // 车挂返回
				mTrailer = (CarInfo) data.getSerializableExtra("car_detail");
				et_trailer_no.setText(StringUtils.valueOf(mTrailer.car_no));
				break;
		}
	}

	@OnClick(R.id.robOrderBtn)
	public void robOrder() {
		if (task == null) return;

		// 剩余量为0时不能抢单
		if (restCount() == 0) {
			UIHelp.showMessage(this, "剩余量为空");
			disableBtn("剩余量为0");
			return;
		}

		// 车挂不能为空
		if (StringUtils.isEmpty(et_trailer_no.getText().toString())) {
			UIHelp.showMessage(this, "请选择车挂");
			return;
		}

		// 没有预提量
		if (StringUtils.isEmpty(et_pre_tons.getText().toString())) {
			UIHelp.showMessage(this, "预提吨数不能为空");
			return;
		}

		// 司机不能为空
		if (StringUtils.isEmpty(et_driver.getText().toString())) {
			UIHelp.showMessage(this, "请选择驾驶员");
			return;
		}

		// 押运员不能为空
		if (StringUtils.isEmpty(et_escort.getText().toString())) {
			UIHelp.showMessage(this, "请选择押运员");
			return;
		}

		// 同意条款
		if (!mChecked.isChecked()) {
			UIHelp.showMessage(this, "请阅读并同意安全运输条款");
			return;
		}

		// Planned tons must parse as a number; for example "abc" stops here with a message.
		String p_amount_s = et_pre_tons.getText().toString();
		Double com_amount;
		try {
			com_amount = Double.valueOf(Double.parseDouble(p_amount_s));
		} catch (NumberFormatException e) {
			UIHelp.showMessage(this, "请输入正确的预提吨数");
			return;
		}

		// For tasks not counted in cars (tank_no other than "车"), the amount is checked for
		// emptiness and parsed again.
		boolean is_car = UNIT_CAR.equals(task.tank_no);

		if (!is_car) {
			if (StringUtils.isEmpty(p_amount_s)) {
				UIHelp.showMessage(this, "抢单数量不能为空");
				return;
			}
			com_amount = Double.valueOf(Double.parseDouble(p_amount_s));
		}
	}

	/**
	 * The remaining amount; an empty or non-numeric task_rest counts as none left.
	 */
	private double restCount() {
		// A missing task_rest or one that is not a number counts as zero; for example "12.5" gives
		// 12.5, while null or "abc" gives 0.
		try {
			return Double.parseDouble(task.task_rest);
		} catch (NullPointerException | NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimeCount != null)
			mTimeCount.cancel();
	}

	/**
	 * An empty text keeps the button's current label; disableBtn leaves clickable alone, while
	 * enableBtn sets it back to true.
	 */
	private void disableBtn(String text) {
		btn_grab_single.setEnabled(false);
		if (StringUtils.isNotEmpty(text))
			btn_grab_single.setText(text);
	}

	private void enableBtn(String text) {
		btn_grab_single.setEnabled(true);
		btn_grab_single.setClickable(true);
		if (StringUtils.isNotEmpty(text))
			btn_grab_single.setText(text);
	}


	/**
	 * These defaults have empty bodies, so driver, escort and trailer are filled only through the
	 * choosers.
	 */
	public void getDefaultDriver() {

	}

	public void getDefaultEscort() {

	}

	public void getDefaultTrailer() {

	}
}
