/*
 * Connects the view fields of DriverTaskDetailActivity to the views in its layout and later
 * disconnects them. The constructor looks up each id under source, checks the view's type and
 * writes it into the matching field of target. unbind writes null into the same fields and forgets
 * target. The two methods must stay in step with the activity's @BindView fields: each field set
 * in the constructor is cleared in unbind. Calling unbind a second time throws, because target is
 * already null then.
 */
package com.garretia.qdg_oil.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;

public class DriverTaskDetailActivity_ViewBinding<T extends DriverTaskDetailActivity> implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread, and source must already contain the activity's layout, since every
   * id below is looked up under it.
   */
  @UiThread
  public DriverTaskDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent or its view is not of the given class, the call
    // fails with an error naming the quoted field. The activity therefore never runs with one of
    // these fields unset.
    target.tvLoadPlace = Utils.findRequiredViewAsType(source, R.id.tv_load_place, "field 'tvLoadPlace'", TextView.class);
    target.tvLoadTime = Utils.findRequiredViewAsType(source, R.id.tv_load_time, "field 'tvLoadTime'", TextView.class);
    target.tvDeliveryPlace = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'tvDeliveryPlace'", TextView.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.tvGrabSingleBegintime = Utils.findRequiredViewAsType(source, R.id.tv_grab_single_begintime, "field 'tvGrabSingleBegintime'", TextView.class);
    target.tvGrabSingleEndtime = Utils.findRequiredViewAsType(source, R.id.tv_grab_single_endtime, "field 'tvGrabSingleEndtime'", TextView.class);
    target.tvTaskReleaseman = Utils.findRequiredViewAsType(source, R.id.tv_task_releaseman, "field 'tvTaskReleaseman'", TextView.class);
    target.tvTaskPhone = Utils.findRequiredViewAsType(source, R.id.tv_task_phone, "field 'tvTaskPhone'", TextView.class);
    target.tvTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_task_num, "field 'tvTaskNum'", TextView.class);
    target.tvArticleName = Utils.findRequiredViewAsType(source, R.id.tv_article_name, "field 'tvArticleName'", TextView.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.tvTaskTotal = Utils.findRequiredViewAsType(source, R.id.tv_task_total, "field 'tvTaskTotal'", TextView.class);
    target.tvTaskAllowance = Utils.findRequiredViewAsType(source, R.id.tv_task_allowance, "field 'tvTaskAllowance'", TextView.class);
    target.tvTaskNote = Utils.findRequiredViewAsType(source, R.id.tv_task_note, "field 'tvTaskNote'", TextView.class);
    target.tvBalanceType = Utils.findRequiredViewAsType(source, R.id.tv_balance_type, "field 'tvBalanceType'", TextView.class);
    target.tvBalanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_balance_money, "field 'tvBalanceMoney'", TextView.class);
    target.tvBalanceNote = Utils.findRequiredViewAsType(source, R.id.tv_balance_note, "field 'tvBalanceNote'", TextView.class);
    target.editLoadNum = Utils.findRequiredViewAsType(source, R.id.edit_load_num, "field 'editLoadNum'", EditText.class);
    target.etPickGoods = Utils.findRequiredViewAsType(source, R.id.et_pick_goods, "field 'etPickGoods'", EditText.class);
    target.layPickGoods = Utils.findRequiredViewAsType(source, R.id.lay_pick_goods, "field 'layPickGoods'", LinearLayout.class);
    target.etDriverChoose = Utils.findRequiredViewAsType(source, R.id.et_driver_choose, "field 'etDriverChoose'", EditText.class);
    target.layDriverChoose = Utils.findRequiredViewAsType(source, R.id.lay_driver_choose, "field 'layDriverChoose'", LinearLayout.class);
    target.btnGrabSingle = Utils.findRequiredViewAsType(source, R.id.btn_grab_single, "field 'btnGrabSingle'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call lands here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After the fields are cleared, code that touches them after unbind gets null rather than a
    // view from a layout that may be gone.
    target.tvLoadPlace = null;
    target.tvLoadTime = null;
    target.tvDeliveryPlace = null;
    target.tvDeliveryTime = null;
    target.tvGrabSingleBegintime = null;
    target.tvGrabSingleEndtime = null;
    target.tvTaskReleaseman = null;
    target.tvTaskPhone = null;
    target.tvTaskNum = null;
    target.tvArticleName = null;
    target.tvTaskType = null;
    target.tvTaskTotal = null;
    target.tvTaskAllowance = null;
    target.tvTaskNote = null;
    target.tvBalanceType = null;
    target.tvBalanceMoney = null;
    target.tvBalanceNote = null;
    target.editLoadNum = null;
    target.etPickGoods = null;
    target.layPickGoods = null;
    target.etDriverChoose = null;
    target.layDriverChoose = null;
    target.btnGrabSingle = null;

    this.target = null;
  }
}
