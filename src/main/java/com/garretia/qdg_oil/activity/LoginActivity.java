/*
 * Logs a driver in with a mobile number and password, keeps known accounts in a local User table,
 * and offers a dropdown of saved accounts. onCreate loads every stored user into userList. With
 * the "auto" extra, it logs in the first account flagged both isLogin and remember, or checks for
 * an app update if none qualifies. The dropdown is built once, on the first window focus change,
 * because it needs the measured width of the account field. Its adapter sends selection and
 * deletion messages through handler_select to handleMessage. A successful login marks exactly one
 * stored user as logged in, sets it as the application's current user, and opens
 * VehicleChooseActivity.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.OptionsAdapter;
import com.garretia.qdg_oil.apk.ApkDownloadHandler;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.Apk;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.User;
import com.garretia.qdg_oil.db.UserDao;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.PackageUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;
import com.garretia.qdg_oil.webview.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	@BindView(R.id.logo)
	ImageView logo;
	@BindView(R.id.login_edit_account)
	EditText loginEditAccount;
	@BindView(R.id.login_edit_pwd)
	EditText loginEditPwd;
	@BindView(R.id.Login_Remember)
	CheckBox loginRemember;
	@BindView(R.id.login_btn_login)
	Button loginBtnLogin;
	@BindView(R.id.login_tv_register)
	Button loginTvRegister;
	@BindView(R.id.login_tv_change_pwd)
	Button loginTvChangePwd;
	@BindView(R.id.btn_retrieve_account)
	Button btn_retrieve_account;
	@BindView(R.id.iv_remember_user)
	ImageView iv_remember_user;
	private LoadingDialog loadingDialog;
	private List<User> userList;
	private UserDao userDao;
	private PopupWindow selectPopupWindow;
	private OptionsAdapter optionsAdapter;
	private int pWidth;
	private ListView userListView;
	private boolean isInit;
	Handler handler_select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setActionBar("用户登录", true);
		ButterKnife.bind(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setLoadingStyle(LoadingDialog.SPIN);
		setListeners();
		userDao = OilApplication.getInstance().getDaoSession().getUserDao();
		// userList is a snapshot taken once here. Both the dropdown contents and the login-flag
		// reset in userLogin use it.
		userList = userDao.queryBuilder().build().list();

		if (getIntent().getBooleanExtra("auto", false)) {
			for (int i = 0; i < userList.size(); i++) {
				User user = userList.get(i);
				// 只有记住密码的账号才能自动登录
				if (userList.get(i).isLogin && user.remember) {
					loginEditAccount.setText(user.user_name);
					loginEditPwd.setText(user.password);
					setEditSelection(loginEditAccount.getText());
					loginRemember.setChecked(user.remember);
					// The return skips checkAppVersion, so on the auto path the update check runs
					// only when no remembered account is flagged as logged in.
					userLogin(user.user_name, user.password, true);
					return;
				}
			}
			checkAppVersion();
		} else loginEditAccount.setText(getIntent().getStringExtra("car_no"));
	}

	private void setListeners() {
		loginBtnLogin.setOnClickListener(this);
		loginTvRegister.setOnClickListener(this);
		iv_remember_user.setOnClickListener(this);
		loginTvChangePwd.setOnClickListener(this);
		btn_retrieve_account.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retrieve_account:
			startActivity(new Intent(this, RetrieveAccountActivity.class));
			break;
		case R.id.iv_remember_user:
			// Until initWidget has run, selectPopupWindow is null and tapping the arrow does
			// nothing.
			if (selectPopupWindow != null && isInit) {
				// The width is reset on every show so the list stays aligned with the account
				// field.
				selectPopupWindow.setWidth(loginEditAccount.getWidth());
				selectPopupWindow.showAsDropDown(loginEditAccount, 0, -3);
			}
			break;
		case R.id.login_btn_login:
			String account = loginEditAccount.getText().toString();
			String password = loginEditPwd.getText().toString();
			// Both fields must be non-empty and the account must pass isMobile before a request is
			// sent.
			if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
				if (!StringUtils.isMobile(account)) {
					UIHelp.showMessage(this, "请输入正确的手机号");
					return;
				}
				userLogin(account, password, false);
			} else {
				UIHelp.showMessage(this, "手机号或密码不能为空");
				return;
			}
			break;
		case R.id.login_tv_register:
			startActivity(new Intent(this, DriverAddActivity.class));
			break;
		case R.id.login_tv_change_pwd:
			// The forgot-password page opens in WebViewActivity, which receives its address under
			// the "url" bundle key.
			Intent intent = new Intent(this, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "https://www.harbor-service.example/h5/index.html#/forgetPass");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 用户登录
	 */
	private void userLogin(final String loginName, final String password, final boolean isAuto) {
		// onStart shows the spinner and disables the login button. Each non-success path dismisses
		// the spinner and re-enables the button, while the success path finishes the activity.
		HttpListener listener = new HttpListener() {
			@Override
			public void onStart() {
				loadingDialog.show();
				loginBtnLogin.setEnabled(false);
			}

			@Override
			public void onSuccess(ResponseBean responseBean) {
				if (responseBean.success == true) {
					User currentUser = JsonUtils.fromJson(responseBean.data.toString(), User.class);
					if (currentUser != null) {
						// Clearing isLogin on every stored user first leaves only the account
						// below flagged, which is the one the next auto login will pick.
						for (User user : userList) {
							user.isLogin = false;
							userDao.update(user);
						}
						// Existing rows are matched by user_id. The password is stored only when
						// "remember" is checked and is set to null otherwise, so unremembered
						// accounts cannot auto-login.
						User user = userDao.queryBuilder().where(UserDao.Properties.User_id.eq(currentUser.user_id)).build().unique();
						if (user == null) {
							currentUser.user_name = loginName;
							currentUser.remember = loginRemember.isChecked();
							currentUser.password = loginRemember.isChecked() ? password : null;
							currentUser.isLogin = true;
							currentUser.setCarNo("");
							userDao.insert(currentUser);
						} else {
							user.remember = loginRemember.isChecked();
							user.isLogin = true;
							user.password = loginRemember.isChecked() ? password : null;
							user.setCarNo("");
							userDao.update(user);
							currentUser = user;
						}
						OilApplication.getInstance().setCurrentUser(currentUser);
					}
					// Push delivery is resumed if it was stopped, so notifications arrive again
					// after login.
					if (JPushInterface.isPushStopped(getApplicationContext())) JPushInterface.resumePush(getApplicationContext());
					Intent intent = new Intent(LoginActivity.this, VehicleChooseActivity.class);
					intent.putExtra("isAutoLogin", isAuto);
					intent.putExtra("choose_type", "choose");
					startActivity(intent);
					finish();
					loadingDialog.dismiss();
				} else {
					// When the server answers with code "2", data is read as DriverInfo and passed
					// to DriverAddActivity under "driver_info". Any other failure shows the
					// server's message.
					if ("2".equals(responseBean.code)) {
						DriverInfo driverInfo = JsonUtils.fromJson(responseBean.data.toString(), DriverInfo.class);
						Intent intent = new Intent(LoginActivity.this, DriverAddActivity.class);
						intent.putExtra("driver_info", driverInfo);
						startActivity(intent);
						loginBtnLogin.setEnabled(true);
						loadingDialog.dismiss();
					} else {
						loadingDialog.dismiss();
						loginBtnLogin.setEnabled(true);
						UIHelp.showMessage(LoginActivity.this, responseBean.message);
					}
				}
			}

			@Override
			public void onFailure(String error) {
				loadingDialog.dismiss();
				loginBtnLogin.setEnabled(true);
				UIHelp.showMessage(LoginActivity.this, error);
			}
		};
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginName", loginName);
		map.put("passWord", password);
		sendPostRequest(QDG_URL.user_login, map, listener, false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 carries a selected position under "selIndex" and message 2 a position to
		// delete under "delIndex". Both index into optionsAdapter.
		switch (msg.what) {
		// 文本框中显示选择的用户名
		case 1:
			Bundle data = msg.getData();
			int index = data.getInt("selIndex");
			User selectUser = optionsAdapter.getItem(index);
			loginEditAccount.setText(selectUser.user_name);
			// The password is filled in only for remembered accounts. Otherwise the field is
			// cleared.
			loginEditPwd.setText(selectUser.remember ? selectUser.password : "");
			setEditSelection(loginEditAccount.getText());
			loginRemember.setChecked(selectUser.remember);
			selectPopupWindow.dismiss();
			break;
		case 2:
			index = msg.getData().getInt("delIndex");
			// The user is read before removal so its user_id is still available for the database
			// delete that follows.
			User deleteUser = optionsAdapter.getItem(index);
			// 删除Options选项
			optionsAdapter.removeItem(index);
			// 如果Options内容为空，直接选择隐藏
			if (optionsAdapter.isEmpty()) selectPopupWindow.dismiss();
			// 数据删除
			User deleteQDUser = userDao.queryBuilder().where(UserDao.Properties.User_id.eq(deleteUser.user_id)).unique();
			if (deleteQDUser != null) userDao.delete(deleteQDUser);
			break;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// initWidget runs only on the first focus change, when the account field has a laid-out
		// width to size the popup.
		if (!isInit) {
			// 初始化数据
			initWidget();
			isInit = true;
		}
	}

	/** 初始话界面控件 */
	private void initWidget() {
		handler_select = new Handler(this);
		pWidth = loginEditAccount.getWidth();
		// 初始Key下拉列表窗口  及数据适配
		initPopWindow();
	}

	/** 初始话用户下拉列表 并设置事件 */
	private void initPopWindow() {
		// options界面
		View optionsView = this.getLayoutInflater().inflate(R.layout.base_options, null);
		userListView = (ListView) optionsView.findViewById(R.id.user_list);
		// 添加适配器
		optionsAdapter = new OptionsAdapter(this, handler_select);
		userListView.setAdapter(optionsAdapter);
		// 数据适配
		optionsAdapter.addAllItem(userList);
		// 新建选择窗口
		selectPopupWindow = new PopupWindow(optionsView, pWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		selectPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new ColorDrawable());
		optionsView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The arrow button is disabled while the options view holds focus and enabled
				// again when it loses focus.
				iv_remember_user.setEnabled(!hasFocus ? true : false);
			}
		});
	}

	/**
	 * 将光标移到文本末尾
	 * 
	 * @param str
	 */
	private void setEditSelection(Editable str) {
		if (str != null) {
			// Moves the cursor to the end of the text. A null Editable is ignored.
			Selection.setSelection(str, str.length());
		}
	}

	/** 检查版本 */
	private void checkAppVersion() {
		HttpListener listener = new HttpListener() {

			@Override
			public void onSuccess(ResponseBean responseBean) {
				if (responseBean.success == true) {
					// 获取最新apk信息
					List<Apk> apkList = JsonParse.getListsFromJson(responseBean.data.toString(), "versionCol", Apk.class);
					// An empty or missing "versionCol" list means no prompt. Only the first entry
					// is compared.
					if (apkList == null || apkList.size() <= 0) return;
					final Apk apk = apkList.get(0);
					if (apk == null) return;
					// 获取当前apk版本号
					int currentVersionCode = 1;
					try {
						currentVersionCode = PackageUtils.getVersionCode(LoginActivity.this, getPackageName());
					} catch (Exception e) {
					}
					// 判断新版本号和当前版本号
					if ((long) Double.parseDouble(apk.version_code) > currentVersionCode) {
						SweetAlertDialog dialog = new SweetAlertDialog(LoginActivity.this).setTitleText("发现新版本").setContentText(apk.update_log)
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										new ApkDownloadHandler(LoginActivity.this, apk.download_url).startDownload();
									}
								}).setConfirmText("立即下载");
						// On SDK levels above N, a second button opens download_url through an
						// ACTION_VIEW intent instead of the in-app download.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
							dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
												Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apk.download_url));
												startActivity(intent);
										}
									}).setCancelText("其他方式下载");
						}
								// The dialog cannot be cancelled, so the user must press one of
								// its buttons.
								dialog.setCancelable(false);
								dialog.show();
					}
				}
			}

			// A failed version check is ignored and shows nothing to the user.
			@Override
			public void onFailure(String error) {

			}

			@Override
			public void onStart() {

			}
		};
		Map<String, String> map = new HashMap<String, String>();
		// The version request is sent with an empty parameter map.
		sendGetRequest(QDG_URL.appGetVersion, map, listener, false);
	}
}
