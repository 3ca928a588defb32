package com.garretia.qdg_oil.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretia.qdg_oil.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgListViewAdapter extends RecyclerView.Adapter<MsgListViewAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<Message> mMsgList;
    private Context context;

    public MsgListViewAdapter(Context context, List<Message> msgList) {
        this.mMsgList = msgList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_item_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Message message = mMsgList.get(position);
        holder.tv_msg_title.setText(message.getTitle());
        if (message.getSendTime() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String sendTime = df.format(new Date(message.getSendTime()));
            holder.tv_time.setText(sendTime);
        } else {
            holder.tv_time.setText("");
        }
        holder.tv_msg_content.setText(message.getMessage());

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_msg_title)
        TextView tv_msg_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_msg_content)
        TextView tv_msg_content;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
