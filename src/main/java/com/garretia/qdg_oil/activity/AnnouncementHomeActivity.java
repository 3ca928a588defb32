/*
 * Shows announcements, passed as a JSON string under "announcement_exposure", in a centred window
 * 90% of the display wide and 75% high; neither the back key nor an outside touch closes it. The
 * same string is parsed twice: once into the AnnouncementCol list for the adapter and once as a
 * single Announcement for the heading's totalTitle. Tapping a row flips its isChecked flag.
 * confirm goes on only when every row is checked; it then posts READED_MSG on the default EventBus
 * and queries appCarInfo. The window finishes in every outcome of that query, and opens
 * CarInfoUpdateActivity with the first car first when there is one.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.AnnouncementHomeAdapter;
import com.garretia.qdg_oil.bean.Announcement;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.utils.JsonUtils;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页公告
 */
public class AnnouncementHomeActivity extends BaseActivity {
    /**
     * Posted as the event object itself before the car query starts, so subscribers are told even
     * though the window stays open until the query ends.
     */
    public static final String READED_MSG = "is_read_announcement";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_msg)
    ListView mLvMsg;
    /**
     * Shared by the adapter and the click listener; toggles change the Announcement objects in
     * place, and notifyDataSetChanged redraws them.
     */
    private List<Announcement> mAnnouncements;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_home);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        setWindowAttr();
        this.setFinishOnTouchOutside(false);
        //数据在Intent里
        String strAnnouncements = getIntent().getStringExtra("announcement_exposure");
        mAnnouncements = JsonParse.getListsFromJson(strAnnouncements,
                "AnnouncementCol", Announcement.class);
        Announcement announcement = JsonUtils.fromJson(strAnnouncements, Announcement.class);
        // A null result leaves the layout's own title; the list above is parsed separately and
        // does not depend on this.
        if (announcement != null) {
            mTvTitle.setText(StringUtils.valueOf(announcement.totalTitle));
        }
        final AnnouncementHomeAdapter adapter = new AnnouncementHomeAdapter(this, mAnnouncements);
        mLvMsg.setAdapter(adapter);
        mLvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping a row twice sets its isChecked to true and then back to
                // false, so a confirm after the second tap is refused.
                boolean bChecked = mAnnouncements.get(position).isChecked;
                mAnnouncements.get(position).isChecked = !bChecked;
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void setWindowAttr() {
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        p.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
        p.alpha = 1.0f; // 不透明
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER); // 居中显示
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // With an empty list the loop never runs, and confirm posts the event at once.
        for (Announcement item :
                mAnnouncements) {
            if (!item.isChecked) {
                UIHelp.showMessage(this, "请仔细阅读并勾选每一条");
                return;
            }
        }
        //勾选好了，EventBus发送消息
        EventBus.getDefault().post(READED_MSG);
        // The event has already been posted whatever this request returns.
        initCarInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//处理返回键不退出activity
        }
        return super.onKeyDown(keyCode, event);
    }

    /*查询车辆信息，判断是否有车*/
    private void initCarInfo() {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                loadingDialog.dismiss();
                // Every branch below ends in finish(), so success false or a failed request closes
                // the window without opening the update screen.
                if (bean.success) {
                    String result = bean.data.toString();
                    List<CarInfo> cars = JsonParse.getListsFromJson(result,
                            "car", CarInfo.class);
                    // Only the first car is forwarded, as a Serializable extra.
                    if (cars.size() > 0) {
                        //有车时前去更新车辆信息
                        Intent intent = new Intent(AnnouncementHomeActivity.this,
                                CarInfoUpdateActivity.class);
                        intent.putExtra("car_detail", cars.get(0));
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                finish();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // The request carries no query parameters, and the dialog is shown from onStart.
        sendGetRequest(QDG_URL.appCarInfo, params, listener, true);
    }

}
