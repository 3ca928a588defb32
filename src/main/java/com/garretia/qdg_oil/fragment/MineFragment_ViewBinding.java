/*
 * Connects MineFragment to its inflated layout. The constructor finds each view by id, casts it to
 * the field's type and stores it on the fragment, then attaches click listeners that forward to
 * the fragment's handlers. Every view that gets a listener is also kept in a private field so
 * unbind can detach it. unbind reverses all of this and may run at most once per binding.
 */
package com.garretia.qdg_oil.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.views.CircleImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held only so unbind can remove their listeners; the fragment's fields
   * alone would not cover the two entries that have no field.
   */
  private View historyTaskView;

  private View layVersionUpdateView;

  private View tvPhoneView;

  private View tvLogoffView;

  private View tvEscortManageView;

  private View tvCarHeadView;

  private View tvTrailerManageView;

  private View tvDriverManageView;

  private View affiliatedManageView;

  private View msgManageView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout and the field types must agree.
    target.ivDriverPhoto = Utils.findRequiredViewAsType(source, R.id.iv_driver_photo, "field 'ivDriverPhoto'", CircleImageView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvDriverPhone = Utils.findRequiredViewAsType(source, R.id.tv_driver_phone, "field 'tvDriverPhone'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_history_task, "field 'tv_history_task' and method 'checkHistoryTask'");
    target.tv_history_task = Utils.castView(view, R.id.tv_history_task, "field 'tv_history_task'", TextView.class);
    historyTaskView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not fire a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkHistoryTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_version_update, "field 'layVersionUpdate' and method 'checkAppVersion'");
    target.layVersionUpdate = Utils.castView(view, R.id.lay_version_update, "field 'layVersionUpdate'", LinearLayout.class);
    layVersionUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAppVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tv_phone' and method 'consultingHotLine'");
    target.tv_phone = Utils.castView(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consultingHotLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logoff, "field 'tv_logoff' and method 'userLogoff'");
    target.tv_logoff = Utils.castView(view, R.id.tv_logoff, "field 'tv_logoff'", TextView.class);
    tvLogoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLogoff();
      }
    });
    target.tv_default_driver_empty = Utils.findRequiredViewAsType(source, R.id.tv_default_driver_empty, "field 'tv_default_driver_empty'", TextView.class);
    target.ll_default_driver = Utils.findRequiredViewAsType(source, R.id.ll_default_driver, "field 'll_default_driver'", LinearLayout.class);
    // These four entries and the two below share the fragment's onClick, which switches on the
    // view id passed in as p0.
    view = Utils.findRequiredView(source, R.id.tv_car_head, "field 'tv_car_head' and method 'onClick'");
    target.tv_car_head = Utils.castView(view, R.id.tv_car_head, "field 'tv_car_head'", TextView.class);
    tvCarHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trailer_manage, "field 'tv_trailer_manage' and method 'onClick'");
    target.tv_trailer_manage = Utils.castView(view, R.id.tv_trailer_manage, "field 'tv_trailer_manage'", TextView.class);
    tvTrailerManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_escort_manage, "field 'tv_escort_manage' and method 'onClick'");
    target.tv_escort_manage = Utils.castView(view, R.id.tv_escort_manage, "field 'tv_escort_manage'", TextView.class);
    tvEscortManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_driver_manage, "field 'tv_driver_manage' and method 'onClick'");
    target.tv_driver_manage = Utils.castView(view, R.id.tv_driver_manage, "field 'tv_driver_manage'", TextView.class);
    tvDriverManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two entries have no field; they exist only as click targets.
    view = Utils.findRequiredView(source, R.id.tv_affiliated_manage, "method 'onClick'");
    affiliatedManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_manage, "method 'onClick'");
    msgManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the null check and the clears use one reference; a second call
    // throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field so the fragment holds no views from a discarded layout.
    target.ivDriverPhoto = null;
    target.tvDriverName = null;
    target.tvDriverPhone = null;
    target.tv_history_task = null;
    target.layVersionUpdate = null;
    target.tv_phone = null;
    target.tv_logoff = null;
    target.tv_default_driver_empty = null;
    target.ll_default_driver = null;
    target.tv_car_head = null;
    target.tv_trailer_manage = null;
    target.tv_escort_manage = null;
    target.tv_version_name = null;
    target.tv_driver_manage = null;

    // Listeners are removed before references are dropped, because each listener captures target
    // and would otherwise keep the fragment reachable from its views.
    historyTaskView.setOnClickListener(null);
    historyTaskView = null;
    layVersionUpdateView.setOnClickListener(null);
    layVersionUpdateView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvLogoffView.setOnClickListener(null);
    tvLogoffView = null;
    tvCarHeadView.setOnClickListener(null);
    tvCarHeadView = null;
    tvTrailerManageView.setOnClickListener(null);
    tvTrailerManageView = null;
    tvEscortManageView.setOnClickListener(null);
    tvEscortManageView = null;
    tvDriverManageView.setOnClickListener(null);
    tvDriverManageView = null;
    affiliatedManageView.setOnClickListener(null);
    affiliatedManageView = null;
    msgManageView.setOnClickListener(null);
    msgManageView = null;

    // Cleared last; this null marks the binding as released.
    this.target = null;
  }
}
