package com.garretia.qdg_oil.msg;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.BaseActivity;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.tv_msg_man)
    TextView tv_send_man;
    @BindView(R.id.tv_msg_time)
    TextView tv_msg_time;
    @BindView(R.id.tv_msg_title)
    TextView tv_msg_title;
    @BindView(R.id.tv_msg_content)
    TextView tv_msg_content;

    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setActionBar("消息详情");
        ButterKnife.bind(this);
        try {
            initData();
        } catch (Exception e) {
            UIHelp.showMessage(this,"数据异常!");
        }
    }


    /**
     * 设置数据
     */
    private void initData() {
        message = (Message) getIntent().getSerializableExtra("message");
        if (message != null) {
            if ("未读".equals(message.getReadFlag())) {
                changeMessageStatus();
            }

            if (message.getSendTime() > 0) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String sendTime = df.format(new Date(message.getSendTime()));
                tv_msg_time.setText(sendTime);
            }
            tv_msg_title.setText(StringUtils.valueOf(message.getTitle()));
            tv_msg_content.setText(StringUtils.valueOf(message.getMessage()));
            tv_send_man.setText(StringUtils.valueOf(message.getSendMan()));
        }
    }


    /**
     * 将未读消息改为已读状态
     */
    private void changeMessageStatus() {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    EventBus.getDefault().post(new EventBusBean(MyMessageActivity.class));
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onStart() {
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("msgId", message.id + "");
        sendPostRequest(QDG_URL.updateMsgStatus, params, httpListener, true, false);
    }
}
