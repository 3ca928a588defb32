package com.garretia.qdg_oil.msg;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeleteMessageAdapter extends BaseAdapter {

    private List<Message> messages;

    private Handler handler;

    public DeleteMessageAdapter(List<Message> messages, Handler handler) {
        this.messages = messages;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(), R.layout.delete_my_message_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final Message deleteMessage = messages.get(position);

        holder.tv_msg_title.setText(StringUtils.valueOf(deleteMessage.getTitle()));
        holder.tv_msg_content.setText(StringUtils.valueOf(deleteMessage.getMessage()));
        if (deleteMessage.getSendTime() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String sendTime = df.format(new Date(deleteMessage.getSendTime()));
            holder.tv_time.setText(sendTime);
        } else {
            holder.tv_time.setText("");
        }
        holder.cb_msg.setChecked(deleteMessage.isChecked);
        holder.cb_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage.changeChecked();
                notifyDataSetChanged();
            }
        });
        holder.cb_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handler.sendEmptyMessage(0);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage.changeChecked();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_msg_title)
        TextView tv_msg_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_msg_content)
        TextView tv_msg_content;
        @BindView(R.id.cb_msg)
        CheckBox cb_msg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
