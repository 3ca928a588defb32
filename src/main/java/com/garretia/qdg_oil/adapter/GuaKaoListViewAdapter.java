/*
 * Shows a list of GuaKao records as rows and lets the user act on a row through confirmation
 * dialogs that send requests to the server. getView reuses or inflates a row, fills its ViewHolder
 * through ButterKnife, and maps the record's string codes to label text and colours. It shows or
 * hides three action groups based on apply_com, apply_type, if_confirm, audit_status and
 * if_arbitration. Each action button opens a warning dialog. Confirming calls one of three request
 * methods that turn the same dialog into a progress, success or error state. After a successful
 * result is acknowledged, the record is posted on the default EventBus.
 */
package com.garretia.qdg_oil.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.GuaKao;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.http.HttpUtil;
import com.garretia.qdg_oil.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row's action buttons are rebound on every getView call, so a recycled row always acts on
 * the record at its current position.
 */
public class GuaKaoListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it directly, so changes the caller
     * makes appear on the next redraw. It must not be null.
     */
    private List<GuaKao> mGuaKaos;
    /**
     * Used as the owner of every SweetAlertDialog and passed to each HTTP request, so it has to be
     * able to show dialogs.
     */
    private Context context;

    public GuaKaoListViewAdapter(Context context, List<GuaKao> data) {
        this.mGuaKaos = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mGuaKaos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated only when the list has no view to recycle; otherwise the holder
        // stored in the recycled view's tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing false for attachToRoot lets the ListView attach the row itself while the
            // parent's layout params still apply.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gua_kao_item_layout, viewGroup, false);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag saves the view lookups the next time this row view is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture this position's record.
        final GuaKao guaKao = mGuaKaos.get(i);
        holder.tv_applicant.setText(guaKao.owner_corp_name);
        holder.tv_apply_com.setText(guaKao.apply_com);

        // apply_type "0" gets the first label in opaque ARGB green (0xFF008000), "1" gets the
        // second label in red, and any other value or null gets empty text. equals is called on
        // the constant, so a null code simply falls through.
        if ("0".equals(guaKao.apply_type)) {
            holder.tv_apply_type.setText("挂靠");
            holder.tv_apply_type.setTextColor(0xFF008000);
        } else if ("1".equals(guaKao.apply_type)) {
            holder.tv_apply_type.setText("解挂");
            holder.tv_apply_type.setTextColor(Color.RED);
        } else {
            holder.tv_apply_type.setText("");
        }

        // car_type "0" and "1" each map to a label; any other value or null leaves the field
        // blank.
        if ("0".equals(guaKao.car_type)) {
            holder.tv_car_type.setText("自有");
        } else if ("1".equals(guaKao.car_type)) {
            holder.tv_car_type.setText("挂靠");
        } else {
            holder.tv_car_type.setText("");
        }

        // The colour is reset to red before the branch because a recycled row may still be green
        // from a previous "1" record. Only the "1" case turns it green again.
        holder.tv_if_confirm.setTextColor(Color.RED);
        if ("0".equals(guaKao.if_confirm)) {
            holder.tv_if_confirm.setText("未审核");
        } else if ("1".equals(guaKao.if_confirm)) {
            holder.tv_if_confirm.setText("通过");
            holder.tv_if_confirm.setTextColor(0xFF008000);
        } else if ("2".equals(guaKao.if_confirm)) {
            holder.tv_if_confirm.setText("拒绝");
        } else {
            holder.tv_if_confirm.setText("");
        }

        // Same reset as above for audit_status. With "0", "2" or an unknown code the text stays
        // red; only "1" turns it green.
        holder.tv_audit_status.setTextColor(Color.RED);
        if ("0".equals(guaKao.audit_status)) {
            holder.tv_audit_status.setText("未确认");
        } else if ("1".equals(guaKao.audit_status)) {
            holder.tv_audit_status.setText("通过");
            holder.tv_audit_status.setTextColor(0xFF008000);
        } else if ("2".equals(guaKao.audit_status)) {
            holder.tv_audit_status.setText("拒绝");
        } else {
            holder.tv_audit_status.setText("");
        }

        // All three timestamps go through TimeUtil.substringTime with the same flag, so the three
        // time columns share one format.
        String applyTimeText = TimeUtil.substringTime(guaKao.input_time, true);
        holder.tv_apply_time.setText(applyTimeText);

        String confirmTimeText = TimeUtil.substringTime(guaKao.confirm_time, true);
        holder.tv_confirm_time.setText(confirmTimeText);

        String auditTimeText = TimeUtil.substringTime(guaKao.audit_date, true);
        holder.tv_audit_time.setText(auditTimeText);

        // The divider is made visible first, and each branch below hides it when it hides the
        // action groups. This also undoes a GONE left on a recycled row.
        holder.tv_divider.setVisibility(View.VISIBLE);

        // Decides which action group shows. With APP and apply_type "0", rl_bind appears only when
        // both if_confirm and audit_status are "1". For example, "1" and "0" hides rl_bind and the
        // divider. With APP and apply_type "1", rl_apply_arbitration always shows. The "0" branch
        // sets both rl_apply_arbitration and rl_bind, so no earlier row's state leaks through.
        if ("APP".equals(guaKao.apply_com)) {           //app申请
            holder.rl_unbinding.setVisibility(View.GONE);
            if ("0".equals(guaKao.apply_type)) {
                holder.rl_apply_arbitration.setVisibility(View.GONE);
                if ("1".equals(guaKao.if_confirm) && "1".equals(guaKao.audit_status)) {
                    holder.rl_bind.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_bind.setVisibility(View.GONE);
                    holder.tv_divider.setVisibility(View.GONE);
                }
            } else if ("1".equals(guaKao.apply_type)) {
                holder.rl_bind.setVisibility(View.GONE);
                holder.rl_apply_arbitration.setVisibility(View.VISIBLE);
                // An if_arbitration of "1" disables the button and shrinks its text to 12, so the
                // listener set below cannot fire for this row. Any other value re-enables it at
                // size 14, which restores a recycled row.
                if ("1".equals(guaKao.if_arbitration)) {
                    holder.tv_apply_arbitration.setText("已申请仲裁");
                    holder.tv_apply_arbitration.setEnabled(false);
                    holder.tv_apply_arbitration.setTextSize(12);
                } else {
                    holder.tv_apply_arbitration.setText("申请仲裁");
                    holder.tv_apply_arbitration.setEnabled(true);
                    holder.tv_apply_arbitration.setTextSize(14);
                }
            } else {
                holder.rl_bind.setVisibility(View.GONE);
                holder.rl_apply_arbitration.setVisibility(View.GONE);
                holder.tv_divider.setVisibility(View.GONE);
            }
        } else if ("PC".equals(guaKao.apply_com)) {      //PC申请
            holder.rl_apply_arbitration.setVisibility(View.GONE);
            if ("0".equals(guaKao.audit_status)) {
                holder.rl_unbinding.setVisibility(View.VISIBLE);
                holder.rl_bind.setVisibility(View.GONE);
            } else if ("1".equals(guaKao.audit_status) && "1".equals(guaKao.if_confirm)) {
                holder.rl_unbinding.setVisibility(View.GONE);
                holder.rl_bind.setVisibility(View.VISIBLE);
            } else {
                holder.rl_unbinding.setVisibility(View.GONE);
                holder.rl_bind.setVisibility(View.GONE);
                holder.tv_divider.setVisibility(View.GONE);
            }
        } else {
            // An apply_com that is neither APP nor PC, or is null, hides every action group and
            // the divider.
            holder.tv_divider.setVisibility(View.GONE);
            holder.rl_bind.setVisibility(View.GONE);
            holder.rl_unbinding.setVisibility(View.GONE);
            holder.rl_apply_arbitration.setVisibility(View.GONE);
        }

        // The listeners are replaced on every bind, even when their group is hidden, so each one
        // always refers to the guaKao of the current position.
        holder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("您确定要同意该车队的申请吗？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // "1" is sent as audit_state for agreeing. The confirm listener
                                // passes in the dialog itself, so the request's progress and
                                // result appear in the same window.
                                rejectOrAgree(guaKao, "1", sweetAlertDialog);
                            }
                        }).setCancelText("取消")
                        .setCancelClickListener(null)
                        .show();
            }
        });

        holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("您确定要拒绝该车队的申请吗？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // "2" is sent as audit_state for refusing; only the dialog title
                                // and this code differ from the agree path.
                                rejectOrAgree(guaKao, "2", sweetAlertDialog);
                            }
                        }).setCancelText("取消")
                        .setCancelClickListener(null)
                        .show();
            }
        });

        holder.tv_cancel_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("您确定要申请解挂吗？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Passes the record and this same dialog, which applyCancelBind
                                // then reuses for progress and result.
                                applyCancelBind(guaKao, sweetAlertDialog);
                            }
                        }).setCancelText("取消")
                        .setCancelClickListener(null)
                        .show();
            }
        });

        holder.tv_apply_arbitration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("您确定要申请仲裁吗？")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog is reused the same way by applyArbitration.
                                applyArbitration(guaKao, sweetAlertDialog);
                            }
                        }).setCancelText("取消")
                        .setCancelClickListener(null)
                        .show();
            }
        });

        return convertView;
    }

    /**
     * 审核车辆申请绑定
     */
    private void rejectOrAgree(final GuaKao guaKao, final String state, final SweetAlertDialog sweetAlertDialog) {

        // The listener reuses the confirmation dialog. onStart hides Cancel, switches it to the
        // progress type and makes it non-cancelable, so the user cannot close it while the request
        // runs.
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                sweetAlertDialog.setTitleText("正在提交...")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Both outcomes show the server's message as the title; only the dialog type and
                // the confirm action differ.
                if (responseBean.success) {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The record is posted only after the user taps confirm on the
                                    // success dialog, not when the response arrives. Subscribers
                                    // therefore react after acknowledgement, and closing the
                                    // dialog another way would skip the post.
                                    EventBus.getDefault().post(guaKao);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    // On a reported failure the confirm button only dismisses the dialog, and no
                    // event is posted.
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(String message) {
                // Request-level failures show the message passed in by HttpUtil, with the same
                // dismiss-only behaviour as a server-reported failure.
                sweetAlertDialog.setTitleText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        };

        // The request carries the record id and the chosen audit_state, "1" or "2".
        Map<String, String> params = new HashMap<>();
        params.put("id", guaKao.id);
        params.put("audit_state", state);
        HttpUtil.sendGetRequest(context, QDG_URL.appVehicleConfirm, params, httpListener, true, false);
    }

    /**
     * Asks the server to cancel the record's binding. The dialog flow is the same as in
     * rejectOrAgree: progress while sending, then success or error with the server's message, and
     * an EventBus post of the record only after a confirmed success.
     */
    private void applyCancelBind(final GuaKao guaKao, final SweetAlertDialog sweetAlertDialog) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                sweetAlertDialog.setTitleText("正在提交...")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    EventBus.getDefault().post(guaKao);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(String message) {
                sweetAlertDialog.setTitleText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        };
        // Unlike the other two requests, this one also sends the record's car_id and
        // owner_corp_id.
        Map<String, String> params = new HashMap<>();
        params.put("id", guaKao.id);
        params.put("car_id", guaKao.car_id);
        params.put("owner_corp_id", guaKao.owner_corp_id);

        // Uses the same HttpUtil call and flags as the other two requests; only the URL and
        // parameters differ.
        HttpUtil.sendGetRequest(context, QDG_URL.appApplyCancelBind, params, httpListener, true, false);
    }

    /**
     * Asks the server to open arbitration for the record, using the same three-state dialog flow
     * and post-on-acknowledge EventBus event as the other request methods.
     */
    private void applyArbitration(final GuaKao guaKao, final SweetAlertDialog sweetAlertDialog) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                sweetAlertDialog.setTitleText("正在提交...")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (responseBean.success) {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    EventBus.getDefault().post(guaKao);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    sweetAlertDialog.setTitleText(responseBean.message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(String message) {
                sweetAlertDialog.setTitleText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        };
        // Only the record id is sent.
        Map<String, String> params = new HashMap<>();
        params.put("id", guaKao.id);

        HttpUtil.sendGetRequest(context, QDG_URL.appApplyArbitration, params, httpListener, true, false);
    }

    /**
     * Holds one row's views. Each annotated field is filled by the ViewHolder_ViewBinding
     * constructor, so the field names and types must match the assignments there.
     */
    static class ViewHolder {
        @BindView(R.id.tv_applicant)
        TextView tv_applicant;
        @BindView(R.id.tv_apply_type)
        TextView tv_apply_type;
        @BindView(R.id.tv_apply_time)
        TextView tv_apply_time;
        @BindView(R.id.tv_apply_com)
        TextView tv_apply_com;
        @BindView(R.id.tv_car_type)
        TextView tv_car_type;
        @BindView(R.id.tv_if_confirm)
        TextView tv_if_confirm;
        @BindView(R.id.tv_confirm_time)
        TextView tv_confirm_time;
        @BindView(R.id.tv_audit_status)
        TextView tv_audit_status;
        @BindView(R.id.tv_audit_time)
        TextView tv_audit_time;
        @BindView(R.id.rl_unbinding)
        RelativeLayout rl_unbinding;
        @BindView(R.id.tv_agree)
        TextView tv_agree;
        @BindView(R.id.tv_refuse)
        TextView tv_refuse;
        @BindView(R.id.rl_bind)
        RelativeLayout rl_bind;
        @BindView(R.id.tv_cancel_bind)
        TextView tv_cancel_bind;
        @BindView(R.id.rl_apply_arbitration)
        RelativeLayout rl_apply_arbitration;
        @BindView(R.id.tv_apply_arbitration)
        TextView tv_apply_arbitration;
        @BindView(R.id.tv_divider)
        TextView tv_divider;

        ViewHolder(View view) {
            // Runs the binding for this holder against the inflated row. After it returns, every
            // annotated field refers to a view found under view.
            ButterKnife.bind(this, view);
        }
    }

}
