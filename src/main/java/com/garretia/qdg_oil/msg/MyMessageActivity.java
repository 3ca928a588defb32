package com.garretia.qdg_oil.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garretia.qdg_oil.base.BaseViewPagerActivity;
import com.garretia.qdg_oil.base.ViewPageFragmentAdapter;

public class MyMessageActivity extends BaseViewPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar("消息管理");

        if (rightTextView != null) {
            rightTextView.setText("删除");
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除消息
                    Intent intent = new Intent(MyMessageActivity.this, DeleteMessageActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] type = {"未读", "已读"};
        adapter.addTab(type[0], "unread", UnReadMsgFragment.class, new Bundle());
        adapter.addTab(type[1], "read", ReadMsgFragment.class, new Bundle());
    }
}
