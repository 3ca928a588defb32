/*
 * Shows a list of fleets, one row each with name, contact, address and phone, plus an apply label.
 * Tapping apply opens a dialog whose radio group picks a car type. Confirming sends a GET request
 * with the fleet id, fleet name and car type. A successful reply posts the Fleet on the default
 * EventBus and shows the server message. A rejected reply or a transport failure shows the message
 * or reason instead. One loading dialog per adapter is shown when a request starts and dismissed
 * in both outcomes.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.Fleet;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FleetListViewAdapter extends BaseAdapter{
    private Context mContext;
    private List<Fleet> mFleets;
    /**
     * Shared by every row's request and tied to the constructor's context, so overlapping requests
     * show and dismiss the same dialog.
     */
    private LoadingDialog mLoadingDialog;
    public FleetListViewAdapter(Context context, List<Fleet> fleets){
        this.mFleets = fleets;
        this.mContext = context;
        mLoadingDialog = new LoadingDialog(mContext);
    }
    @Override
    public int getCount() {
        // The list is kept by reference, not copied, so the count follows whatever the caller's
        // list currently holds.
        return mFleets.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId, so rows read mFleets directly and
        // callers cannot look items up through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and bound only when there is no recycled view; otherwise the holder
        // stored in the view's tag is reused.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fleet_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Fleet fleet = mFleets.get(position);
        holder.tv_fleet_name.setText(fleet.memberName);
        holder.tv_contact_man.setText(fleet.contactName);
        holder.tv_fleet_address.setText(fleet.address);
        // The phone number goes into the view bound as tv_create_time.
        holder.tv_create_time.setText(fleet.phone);
        // The listener is replaced on every bind, so a recycled row always applies for the fleet
        // at its current position, not an earlier one.
        holder.tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View applyView = LayoutInflater.from(mContext).inflate(R.layout.apply_affiliate_type_layout, null);
                final RadioGroup rg_apply_type = (RadioGroup)applyView.findViewById(R.id.rg_apply_type);
                ((RadioButton)rg_apply_type.getChildAt(0)).setChecked(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false)
                        .setView(applyView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Defaults to "0" and becomes "1" only when the second button is
                                // checked. For example, second checked gives "1", and neither
                                // checked leaves "0".
                                String carType = "0";
                                if (((RadioButton)rg_apply_type.getChildAt(0)).isChecked()){
                                    carType = "0";
                                }else if (((RadioButton)rg_apply_type.getChildAt(1)).isChecked()){
                                    carType = "1";
                                }
                                applyAffiliate(fleet, carType);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

        return convertView;
    }

    private void applyAffiliate(final Fleet fleet, String carType){
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                mLoadingDialog.dismiss();
                if (responseBean.success){
                    // The Fleet object itself is the event, so subscribers can tell which fleet
                    // the application was for.
                    EventBus.getDefault().post(fleet);
                    UIHelp.showMessage(mContext, responseBean.message);
                }else {
                    // A reply whose success flag is false is shown as a warning dialog that cannot
                    // be cancelled, titled with the server's message.
                    SweetAlertDialog errorDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    errorDialog.setTitleText(responseBean.message)
                            .setCancelable(false);
                    errorDialog.show();
                }
            }

            @Override
            public void onFailure(String reason) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(mContext, reason);
            }
        };
        // Parameter keys are team_id, team_name and car_type, filled from the fleet's id, its
        // memberName and the chosen type.
        Map<String, String> map = new HashMap<>();
        map.put("team_id", fleet.id);
        map.put("team_name", fleet.memberName);
        map.put("car_type", carType);
        HttpUtil.sendGetRequest(mContext, QDG_URL.appApplyAffiliate, map, listener, true, false);
    }

    /**
     * Fields are package-private so the binding class can assign them and null them in unbind.
     */
    static class ViewHolder{
        @BindView(R.id.tv_fleet_name)TextView tv_fleet_name;
        @BindView(R.id.tv_create_time)TextView tv_create_time;
        @BindView(R.id.tv_contact_man)TextView tv_contact_man;
        @BindView(R.id.tv_fleet_address)TextView tv_fleet_address;
        @BindView(R.id.tv_apply)TextView tv_apply;
        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
