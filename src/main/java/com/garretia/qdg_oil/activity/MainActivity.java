/*
 * Builds the main screen: a ViewPager of three fragment pages kept in step with a RadioGroup tab
 * bar, with the action-bar title set per page. At creation it starts one of two startup request
 * chains, loads the unread-message count into a badge, registers with EventBus, and prompts to
 * turn on GPS when it is off. EventBus events can switch pages or update the badge on the main
 * thread, and the subscription is dropped in onDestroy. The back key returns to the first page
 * before leaving the screen.
 */
package com.garretia.qdg_oil.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.MainViewPagerAdapter;
import com.garretia.qdg_oil.apk.ApkDownloadHandler;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.baidu.TraceService;
import com.garretia.qdg_oil.bean.Announcement;
import com.garretia.qdg_oil.bean.Apk;
import com.garretia.qdg_oil.bean.EventBusPageToMain;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.fragment.HomePageNew;
import com.garretia.qdg_oil.fragment.MineFragment;
import com.garretia.qdg_oil.fragment.PalletFragment;
import com.garretia.qdg_oil.fragment.VehicleFragment;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.msg.EventBusBean;
import com.garretia.qdg_oil.msg.Message;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.NetUtils;
import com.garretia.qdg_oil.utils.PackageUtils;
import com.garretia.qdg_oil.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
	// ViewPager
	private ViewPager mViewPager;
	// 主页导航栏
	private RadioGroup mRadioGroup;
	/**
	 * Unread-message badge, filled by getMsgList and updateMsgNum; it is hidden at zero and shows
	 * the R.string.msg text instead of the number once the count passes 99.
	 */
	private TextView mTv_msg_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setActionBar(getString(R.string.app_name), true);
		// 软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 获取控件
		mViewPager = (ViewPager) findViewById(R.id.viewPager_main);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_main);
		mTv_msg_num = (TextView) findViewById(R.id.tv_msg_num);

		// The list order from getData fixes page positions, and those positions must match the
		// order of the RadioGroup children and the title switch in setViewPagerListener.
		MainViewPagerAdapter mAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), getData());
		// 设置adapter
		mViewPager.setAdapter(mAdapter);
		// 设置预加载页面数
		mViewPager.setOffscreenPageLimit(3);
		// 设置viewpager监听器
		setViewPagerListener();
		// 设置radioGroup监听器
		setRadioGroupListener();
		// With the auto-login flag, the version check runs first and calls getAnnouncement itself
		// on every outcome except when a newer-version dialog is shown; without the flag,
		// announcements are fetched directly.
		if (getIntent().getBooleanExtra("isAutoLogin", false))
			checkAppVersion();
		else
			getAnnouncement();

		getMsgList();
		// Registering only when not already registered keeps the same subscriber from being added
		// to EventBus twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// No cancel listener is set, so "暂不开启" only closes the dialog and the screen keeps running
		// without GPS.
		if (!NetUtils.isOpenGps(this)) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText(getString(R.string.gps_status))
					.setConfirmText("去开启")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					})
					.setCancelText("暂不开启")
					.show();
		}


	}

	/**
	 * Requests the first page of unread messages (readFlag 0) and uses only the totalRows field of
	 * the response to drive the badge.
	 */
	private void getMsgList() {
		HttpListener httpListener = new HttpListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseBean responseBean) {
				if (responseBean.success) {
					if (responseBean.data == null)
						return;
					List<Message> messages = JsonParse.getListsFromJson(responseBean.data.toString(), "taskCol", Message.class);

					String total =  responseBean.data.getString("totalRows");

					// Example: "5" shows the badge with text 5; "150" shows the badge with the
					// R.string.msg text; "0" hides it.
					int num = StringUtils.toInt(total);
					mTv_msg_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
					mTv_msg_num.setText(num > 99 ? getString(R.string.msg) : total);
				}
			}

			@Override
			public void onFailure(String msg) {

			}
		};

		Map<String, String> queryParams = new HashMap<>();
		queryParams.put("pageNo", "1");
		queryParams.put("beginRow", "1");
		queryParams.put("pageSize", OilApplication.getInstance().pageSize+"");
		queryParams.put("readFlag", "0");

		sendGetRequest(QDG_URL.getMsgList, queryParams, httpListener, true);
	}


	/**
	 * Starts TraceService with carNo set to the current user's user_name, but only once all four
	 * permissions are held; if any is missing it asks for them, starts the service on grant and
	 * only logs on denial.
	 */
	private void startTraceService() {

		Intent intent = new Intent(MainActivity.this, TraceService.class);
		intent.putExtra("isStart", true);
		intent.putExtra("carNo", OilApplication.getInstance().getCurrentUser().user_name);
		String[] tracePermissions = new String[] {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (PermissionsUtil.hasPermission(MainActivity.this, tracePermissions)) {
			startService(intent);
		} else {
			PermissionsUtil.requestPermission(MainActivity.this, new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {
					DebugUtil.error("鹰眼请求权限", "用户同意了权限哦~~~");
					startService(intent);
				}

				@Override
				public void permissionDenied(@NonNull String[] permissions) {
					DebugUtil.error("鹰眼请求权限", "用户拒绝了权限哦~~~");
				}
			}, tracePermissions);
		}

	}

	/**
	 * 获取Fragment List
	 *
	 * @return beans
	 */
	private List<Fragment> getData() {
		// Pages are home, vehicle and mine at positions 0, 1 and 2; palletFragment is created but
		// not put in the list.
		List<Fragment> data = new ArrayList<>();
		HomePageNew homePageFragment = new HomePageNew();
		PalletFragment palletFragment = PalletFragment.newInstance();
		VehicleFragment vehicleFragment = VehicleFragment.newInstance();
		MineFragment mineFragment = MineFragment.newInstance();
		data.add(homePageFragment);
		data.add(vehicleFragment);
		data.add(mineFragment);
		return data;
	}

	private void setRadioGroupListener() {
		// Checking the first button before the listener is attached means this initial check does
		// not call setCurrentItem; the pager already starts on page 0.
		RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(0);
		// 默认选中第一个
		radioButton.setChecked(true);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The page is found by the child index of the checked button, not by checkedId, so
				// button order in the layout decides which page opens; the switch is instant
				// because smooth scroll is off.
				int childCount = group.getChildCount();
				for (int i = 0; i < childCount; i++) {
					RadioButton rb = (RadioButton) group.getChildAt(i);
					if (rb.isChecked()) {
						mViewPager.setCurrentItem(i, false);
					}
				}
			}
		});
	}

	/**
	 * 去主页
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void toMain(EventBusPageToMain event) {
		if (event == null)
			return;

		// Scrolls to the requested page with animation; onPageSelected then checks the matching
		// tab and sets the title.
		mViewPager.setCurrentItem(event.position, true);


	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateMsgNum(EventBusBean eventBusBean) {
		if (eventBusBean == null)
			return;
		if (StringUtils.isNotEmpty(eventBusBean.mString)) {
			// mString must be a decimal integer, since Integer.parseInt throws on any other text;
			// the badge rules match getMsgList.
			int total = Integer.parseInt(eventBusBean.mString);
			mTv_msg_num.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
			mTv_msg_num.setText(total > 99 ? getString(R.string.msg) : eventBusBean.mString);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void msgFromAnnouncement(String msg) {
		if ("is_read_announcement".equals(msg)) {
		}
	}

	private void setViewPagerListener() {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 设置导航栏按钮
				RadioButton button = (RadioButton) mRadioGroup.getChildAt(position);
				button.setChecked(true);
				switch (position) {

					case 0:
						// 设置ActionBar
						setActionBar(getString(R.string.app_name), true);
						// rightImgButton comes from the base activity and may be null, so it is
						// hidden only when present.
						if (rightImgButton != null)
							rightImgButton.setVisibility(View.GONE);
						break;

					case 1:
						setActionBar("头车", true);
						if (rightImgButton != null)
							rightImgButton.setVisibility(View.GONE);
						break;

					case 2:
						setActionBar("我的", true);
						if (rightImgButton != null)
							rightImgButton.setVisibility(View.GONE);
						break;

					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void checkAppVersion() {
		HttpListener httpListener = new HttpListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseBean responseBean) {
				if (responseBean.success) {
					// Only the first entry of versionCol is compared; a missing or empty list
					// falls back to announcements.
					List<Apk> result = JsonParse.getListsFromJson(responseBean.data.toString(), "versionCol", Apk.class);
					if (result == null || result.size() <= 0) {
						getAnnouncement();
						return;
					}
					Apk apk = result.get(0);
					if (apk == null) {
						getAnnouncement();
						return;
					}

					// If the installed version code cannot be read, the check gives up and moves
					// on to announcements instead of using the default of 1.
					int version_code = 1;
					try {
						version_code = PackageUtils.getVersionCode(MainActivity.this, getPackageName());
					} catch (Exception e) {
						getAnnouncement();
						return;
					}
					// The server's version_code is parsed as a double and truncated, so "12.0" or
					// "12.9" both become 12; with 11 installed the update dialog appears, with 12
					// it does not.
					if ((long) Double.parseDouble(apk.version_code) > version_code) {
						SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this)
								.setTitleText("发现新版本")
								.setContentText(apk.update_log)
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										ApkDownloadHandler apkDownloadHandler = new ApkDownloadHandler(MainActivity.this, apk.download_url);
										apkDownloadHandler.startDownload();
									}
								})
								.setConfirmText("立即下载");
						// The dialog cannot be cancelled and announcements are not fetched on this
						// path, so the user can only start the download.
						dialog.setCancelable(false);
						dialog.show();
					} else {
						getAnnouncement();
					}
				} else {
					getAnnouncement();
				}
			}

			@Override
			public void onFailure(String msg) {
				getAnnouncement();
			}
		};

		Map<String, String> queryParams = new HashMap<>();
		sendGetRequest(QDG_URL.appGetVersion, queryParams, httpListener, false);
	}

	private void getAnnouncement() {
		HttpListener httpListener = new HttpListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseBean responseBean) {
				if (responseBean.success) {
					// The whole data object, not just the parsed list, is passed to
					// AnnouncementHomeActivity as announcement_exposure; nothing opens when the
					// list is empty.
					String result = responseBean.data.toString();
					List<Announcement> announcements = JsonParse.getListsFromJson(result, "AnnouncementCol", Announcement.class);
					if (announcements.size() <= 0)
						return;
					Intent intent = new Intent(MainActivity.this, AnnouncementHomeActivity.class);
					intent.putExtra("announcement_exposure", result);
					startActivity(intent);
				}
			}

			@Override
			public void onFailure(String msg) {

			}
		};

		Map<String, String> queryParams = new HashMap<>();
		sendGetRequest(QDG_URL.appGetAnnouncement, queryParams, httpListener, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on any page but the first jumps to page 0 without animation and consumes the key;
		// on page 0 it leaves the screen as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && mViewPager.getCurrentItem() != 0) {
			mViewPager.setCurrentItem(0, false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Neither override calls super, so the framework does not save or restore view and fragment
	 * state through the bundle, and onCreate builds fresh pages from getData.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

}
