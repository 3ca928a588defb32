/*
 * ListView rows for announcements, each showing a title, the text and a check box. getView reuses
 * a row view when the list hands one back. It keeps that row's looked-up child views in a
 * ViewHolder stored as the view's tag and refills all three from the Announcement at that
 * position. The list is the caller's own, so changes to it appear after notifyDataSetChanged.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.Announcement;
import com.garretia.qdg_oil.utils.StringUtils;

import java.util.List;

/**
 * Announcement rows with a read tick. The tick only shows Announcement.isChecked; the activity
 * toggles it on a row tap and calls notifyDataSetChanged.
 */
public class AnnouncementHomeAdapter extends BaseAdapter {
    private Context context;
    private List<Announcement> announcements;

    public AnnouncementHomeAdapter(Context context, List<Announcement> announcements) {
        this.context = context;
        this.announcements = announcements;
    }

    @Override
    public int getCount() {
        return announcements.size();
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
        if (convertView == null) {
            // Inflated with no parent, so layout_ attributes on the row's root element are not
            // applied.
            convertView = View.inflate(context, R.layout.announcement_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Announcement announcement = announcements.get(position);
        holder.tv_msg_title.setText(StringUtils.valueOf(announcement.title));
        holder.tv_msg_content.setText(StringUtils.valueOf(announcement.msg_text));
        // Set on every bind, so a reused row shows this announcement's flag rather than the one it
        // displayed last.
        holder.cb_msg.setChecked(announcement.isChecked);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_msg_title;
        TextView tv_msg_content;
        CheckBox cb_msg;

        ViewHolder(View view) {
            tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
            tv_msg_content = (TextView) view.findViewById(R.id.tv_msg_content);
            cb_msg = (CheckBox) view.findViewById(R.id.cb_msg);
        }
    }
}
