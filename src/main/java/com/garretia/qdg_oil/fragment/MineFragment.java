/*
 * Drives the account page: it inflates the layout, binds its views, and serves each entry through
 * a click handler. State shared across the handlers is the host activity captured in onAttach, one
 * LoadingDialog reused by every request, and the phones list of hotline numbers. Network calls go
 * through the host's sendGetRequest, so the host must be a BaseActivity. Each HttpListener shows
 * or hides the loading dialog and handles the parsed ResponseBean on return. The hotline list is
 * fetched quietly when the view is created and whenever the page becomes visible, so a later tap
 * on the hotline entry can open the chooser without waiting.
 */
package com.garretia.qdg_oil.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.AffiliatedManageActivity;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.activity.CarGuaListActivity;
import com.garretia.qdg_oil.activity.DriverEditActivity;
import com.garretia.qdg_oil.activity.DriverYaListActivity;
import com.garretia.qdg_oil.activity.HistoryTaskActivity;
import com.garretia.qdg_oil.activity.LoginActivity;
import com.garretia.qdg_oil.activity.VehicleChooseActivity;
import com.garretia.qdg_oil.apk.ApkDownloadHandler;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.baidu.TraceService;
import com.garretia.qdg_oil.bean.Apk;
import com.garretia.qdg_oil.bean.DriverInfo;
import com.garretia.qdg_oil.bean.Fleet;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.msg.MyMessageActivity;
import com.garretia.qdg_oil.utils.AppManager;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.PackageUtils;
import com.garretia.qdg_oil.views.CircleImageView;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment
{

    @BindView(R.id.iv_driver_photo)
    CircleImageView ivDriverPhoto;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_driver_phone)
    TextView tvDriverPhone;
    @BindView(R.id.tv_history_task)
    TextView tv_history_task;
    @BindView(R.id.lay_version_update)
    LinearLayout layVersionUpdate;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_logoff)
    TextView tv_logoff;
    @BindView(R.id.tv_default_driver_empty)
    TextView tv_default_driver_empty;
    @BindView(R.id.ll_default_driver)
    LinearLayout ll_default_driver;
    @BindView(R.id.tv_car_head)
    TextView tv_car_head;
    @BindView(R.id.tv_trailer_manage)
    TextView tv_trailer_manage;
    @BindView(R.id.tv_escort_manage)
    TextView tv_escort_manage;
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;
    @BindView(R.id.tv_driver_manage)
    TextView tv_driver_manage;

    /**
     * Hotline entries from the last successful consulting-line request. The list starts empty in
     * onCreateView and each success replaces it whole. Its order is the order of the radio buttons
     * in the chooser.
     */
    private List<Fleet> phones;
    /**
     * Host captured in onAttach; every dialog, intent and request here uses it, and the fragment
     * lifecycle runs onAttach before onCreateView, so it is set by the time views exist.
     */
    private Activity mActivity;
    /**
     * One dialog shared by the version check, the hotline fetch and logoff; it is created per view
     * in onCreateView.
     */
    private LoadingDialog loadingDialog;

    public static MineFragment newInstance()
    {
        return new MineFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mine_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // Built here and not in a field initializer because it needs the host activity from
        // onAttach.
        loadingDialog = new LoadingDialog(mActivity);
        // Reset before the silent fetch, so a tap that comes before the reply finds the list empty
        // and starts a visible fetch instead.
        phones = new ArrayList<>();
        getConsultingLine(false);
        // The guard stops a recreated view from registering the same instance twice, which
        // EventBus rejects with an exception; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Shows for example "V1.2.3", or an empty label when the package lookup fails.
        tv_version_name.setText(getVersion(mActivity));
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the hotline list silently each time the page is shown, so the chooser works
        // from the latest list.
        if (isVisibleToUser)
        {
            getConsultingLine(false);
        }
    }

    private void setDefaultDriver()
    {
        List<Driver> drivers = OilApplication.getInstance().getDaoSession().getDriverDao().queryBuilder().list();
        Driver driver = getBindDriver(drivers);
        if (drivers.size() > 0 && driver != null)
        {
            ll_default_driver.setVisibility(View.VISIBLE);
            tv_default_driver_empty.setVisibility(View.GONE);
            tvDriverName.setText(driver.driver);
            tvDriverPhone.setText(driver.phone);
        } else
        {
            ll_default_driver.setVisibility(View.GONE);
            tv_default_driver_empty.setVisibility(View.VISIBLE);
            ivDriverPhoto.setImageResource(R.mipmap.driver_icon);
        }
    }

    /**
     * 查询绑定司机
     */
    public Driver getBindDriver(List<Driver> list)
    {
        Driver driver = null;
        try
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).car_id.equals(OilApplication.getInstance().getCurrentUser().user_id))
                {
                    driver = list.get(i);
                }
            }
        } catch (Exception e)
        {
        }
        return driver;
    }

    /**
     * 检查版本更新
     */
    @OnClick(R.id.lay_version_update)
    public void checkAppVersion()
    {
        HttpListener listener = new HttpListener()
        {
            @Override
            public void onStart()
            {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean bean)
            {
                loadingDialog.dismiss();
                if (bean.success)
                {
                    // The release list sits under the versionCol key of data, and only its first
                    // entry is read.
                    List<Apk> apks = JsonParse.getListsFromJson(bean.data.toString(), "versionCol", Apk.class);
                    if (apks == null || apks.size() <= 0)
                        return;

                    final Apk apk;
                    if ((apk = apks.get(0)) == null)
                        return;

                    // Falls back to 1 when the installed code cannot be read, so any server code
                    // above 1 then offers an update.
                    int versionCode = 1;
                    try
                    {
                        versionCode = PackageUtils.getVersionCode(mActivity, mActivity.getPackageName());
                    } catch (Exception e)
                    {
                    }
                    // The server code is a string that may carry a decimal part. For example
                    // "12.0" parses to 12.0 and truncates to 12; against an installed 11 this
                    // offers the update, and against 12 it reports the app as current. A
                    // non-numeric string throws NumberFormatException here.
                    if ((long) Double.parseDouble(apk.version_code) > versionCode)
                    {
                        new SweetAlertDialog(mActivity)
                                .setTitleText("发现新版本")
                                .setContentText(apk.update_log)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                                {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog)
                                    {
                                        // The download begins only when the user confirms; closing
                                        // the dialog leaves the app as it is.
                                        ApkDownloadHandler downloadHandler = new ApkDownloadHandler(mActivity, apk.download_url);
                                        downloadHandler.startDownload();
                                    }
                                })
                                .setConfirmText("立即下载")
                                .show();
                    } else
                    {
                        UIHelp.showMessage(mActivity, "当前是最新版本！");
                    }
                }
            }

            @Override
            public void onFailure(String errMsg)
            {
                loadingDialog.dismiss();
                UIHelp.showMessage(mActivity, errMsg);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appGetVersion, params, listener, false);
    }

    @OnClick({R.id.tv_affiliated_manage, R.id.tv_car_head, R.id.tv_driver_manage, R.id.tv_trailer_manage, R.id.tv_escort_manage, R.id.tv_msg_manage})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_affiliated_manage:

                startActivity(new Intent(mActivity, AffiliatedManageActivity.class));
                break;
            case R.id.tv_car_head:
                //车辆选择
                Intent intent = new Intent(mActivity, VehicleChooseActivity.class);
                // The vehicle chooser receives choose_type set to "change".
                intent.putExtra("choose_type", "change");
                startActivity(intent);
                break;
            case R.id.tv_driver_manage:
                //司机管理
                startActivity(new Intent(mActivity, DriverEditActivity.class));
                break;
            case R.id.tv_trailer_manage:
                //挂车管理
                startActivity(new Intent(mActivity, CarGuaListActivity.class));
                break;
            case R.id.tv_escort_manage:
                //押运员管理
                startActivity(new Intent(mActivity, DriverYaListActivity.class));
                break;

            case R.id.tv_msg_manage:
                startActivity(new Intent(mActivity, MyMessageActivity.class));
                break;

        }
    }

    @OnClick(R.id.tv_history_task)
    public void checkHistoryTask()
    {
        Intent intent = new Intent(mActivity, HistoryTaskActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 联系客服热线
     */
    @OnClick(R.id.tv_phone)
    public void consultingHotLine()
    {
        if (PermissionsUtil.hasPermission(mActivity, Manifest.permission.CALL_PHONE))
        {
            if (phones.size() > 0)
            {
                showPhoneDialog();
            } else
            {
                getConsultingLine(true);
            }
        } else
        {
            PermissionsUtil.requestPermission(mActivity, new PermissionListener()
            {
                @Override
                public void permissionGranted(@NonNull String[] permissions)
                {
                    if (phones.size() > 0)
                    {
                        showPhoneDialog();
                    } else
                    {
                        getConsultingLine(true);
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions)
                {
                    DebugUtil.error("电话所需权限", "用户拒绝了权限哦~~~");
                }
            }, Manifest.permission.CALL_PHONE);
        }
    }

    private void showPhoneDialog()
    {
        // Inflated without a parent because the AlertDialog supplies its own container.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.consulting_hotline_layout, null);
        final RadioGroup group = (RadioGroup) v.findViewById(R.id.rg_djk);
        // Adds one radio button per entry in phones, in list order, so button index j maps back to
        // phones.get(j) when dialing. The first button is checked, so with a nonempty list a
        // number is selected from the start.
        for (int i = 0; i < phones.size(); i++)
        {
            RadioButton radioButton = new RadioButton(mActivity);
            radioButton.setText(phones.get(i).phone);
            // Removes the native radio circle and background; the checkbox_selector drawable on
            // the left shows the checked state instead.
            radioButton.setButtonDrawable(null);
            radioButton.setBackground(null);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setCompoundDrawablePadding(10);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.checkbox_selector), null, null, null);
            group.addView(radioButton);
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }

        new AlertDialog.Builder(mActivity)
                .setMessage("咨询热线\n")
                .setView(v)
                .setPositiveButton("立即拨打", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Finds the checked button and dials the entry at the same index, then
                        // stops at the first match.
                        for (int j = 0; j < group.getChildCount(); j++)
                        {
                            if (((RadioButton) (group.getChildAt(j))).isChecked())
                            {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones.get(j).phone));
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
        new SweetAlertDialog(mActivity)
                .setTitleText("油品注册咨询热线")
                .setContentText(getString(R.string.register_1))
                .setConfirmText("立即拨打")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog)
                    {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.register_1).replace("-", "")));
                        startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelText("取消")
                .setCancelable(false)
        ;
    }

    /**
     * 获取咨询热线
     */
    public void getConsultingLine(final boolean showProgress)
    {
        HttpListener listener = new HttpListener()
        {
            @Override
            public void onStart()
            {
                if (showProgress)
                {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(ResponseBean bean)
            {
                // Dismissal is guarded because a silent request never showed the dialog.
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                if (bean.success)
                {
                    String json = bean.data.toString();
                    // The list under the info key replaces the old list; nothing is merged.
                    phones = JsonParse.getListsFromJson(json, "info", Fleet.class);
                    if (showProgress)
                    {
                        showPhoneDialog();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg)
            {
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.appConsultingLine, params, listener, false);
    }

    /**
     * 退出
     */
    @OnClick(R.id.tv_logoff)
    public void userLogoff()
    {
        HttpListener listener = new HttpListener()
        {
            @Override
            public void onStart()
            {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean bean)
            {
                loadingDialog.dismiss();
                if (bean.success || !bean.login)
                {
                    // Sends isStart false to TraceService so tracking stops before the user is
                    // cleared.
                    Intent traceIntent = new Intent(mActivity, TraceService.class);
                    traceIntent.putExtra("isStart", false);
                    mActivity.startService(traceIntent);

                    // Clears the local user, opens the login screen, then finishes every activity
                    // AppManager tracks, closing the signed-in screens.
                    OilApplication.getInstance().userLogoff();
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                    Toast.makeText(mActivity, "退出成功", Toast.LENGTH_SHORT).show();
                } else
                {
                    // Any other response keeps the user signed in and shows the server's message.
                    UIHelp.showMessage(mActivity, bean.message);
                }
            }

            @Override
            public void onFailure(String errMsg)
            {
                loadingDialog.dismiss();
                UIHelp.showMessage(mActivity, errMsg);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        ((BaseActivity) mActivity).sendGetRequest(QDG_URL.logoff, params, listener, false, false);
    }

    /**
     * Returns "V" followed by versionName, for example "V2.0.1"; if the package lookup fails, the
     * result is an empty string.
     */
    public String getVersion(Context context)
    {
        String version = "";
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = "V" + info.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return version;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters here and not when the view is destroyed, so the subscription lasts across
        // view recreation until the fragment itself goes away.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDefaultDriver(DriverInfo driverInfo)
    {
    }
}
