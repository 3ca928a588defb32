/*
 * Lists saved users by name in an AdapterView, with each row offering a select action and a delete
 * action. Rows do not act on clicks themselves. Instead they send a message to the handler given
 * at construction: what 1 with selIndex, or what 2 with delIndex, each holding the row position.
 * The handler's owner decides what follows.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.db.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器
 */


public class OptionsAdapter extends BaseAdapter {

    /**
     * Starts empty and grows only through addAllItem. Elements are copied into this list, so later
     * changes to a passed list do not show.
     */
    private List<User> userList = new ArrayList<>(0);
    private Context context;
    private Handler handler;

    public OptionsAdapter(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    /**
     * 添加数据项
     */
    public void addAllItem(List<User> list){
        // A null list adds nothing but still triggers a refresh.
        if(list != null){
            userList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Overrides BaseAdapter's check so emptiness follows the user list directly.
     */
    public boolean isEmpty(){
        return userList.size() == 0;
    }

    public void removeItem(int pos){
        // Indexes past the end are ignored: with three users, pos 3 gives 2 < 3, and the method
        // returns without a refresh.
        if(userList.size() -1 < pos){
            return;
        }
        userList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public User getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and tagged.
        if(convertView != null && convertView.getTag() != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(context).inflate(R.layout.base_option_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.itemTxt.setText(userList.get(position).user_name);
        // Listeners are replaced on every bind because they capture this position. The refresh
        // after addAllItem or removeItem rebinds rows, so the sent indexes stay current.
        holder.itemTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = new Message();
                Bundle data = new Bundle();
                data.putInt("selIndex", position);
                m.setData(data);
                m.what = 1;
                handler.sendMessage(m);
            }
        });
        holder.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = new Message();
                Bundle data = new Bundle();
                data.putInt("delIndex", position);
                m.setData(data);
                m.what = 2;
                handler.sendMessage(m);
            }
        });
        return convertView;
    }


    /**
     * Plain holder kept in the row's tag. ButterKnife fills both fields when it is constructed.
     */
    static class ViewHolder {

        @BindView(R.id.closeImageView)
        ImageView closeImageView;

        @BindView(R.id.itemTxt)
        TextView itemTxt;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
