/*
 * Shows a list of driver tasks in a RecyclerView. Each row shows places, publisher, cargo, price
 * and remainder, plus a pick-date field and a grab panel. Tapping a row's grab button makes that
 * row's panel the only visible one, tracked by mLastPosition, and then rebinds every row.
 * Confirming in the panel checks the tonnage and the bound driver before grabSingle sends the
 * request. A successful response posts an EventBusPallet. On each bind the driver is found in the
 * local driver table by matching its car_id to the current user's user_id.
 */
package com.garretia.qdg_oil.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.bean.DriverTask;
import com.garretia.qdg_oil.bean.EventBusPallet;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.db.Driver;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.CirclePercentView;
import com.garretia.qdg_oil.views.UIHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PalletRecyViewAdapter extends RecyclerView.Adapter<PalletRecyViewAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<DriverTask> driverTasks;
    /**
     * Adapter position of the row whose grab panel is open, or -1 when every panel is closed.
     */
    private int mLastPosition = -1;

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_load_place)
        TextView tv_load_place;
        @BindView(R.id.tv_load_time)
        TextView tv_load_time;
        @BindView(R.id.tv_delivery_place)
        TextView tv_delivery_place;
        @BindView(R.id.tv_delivery_time)
        TextView tv_delivery_time;
        @BindView(R.id.tv_publish_person)
        TextView tv_publish_person;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_plan_type)
        TextView tv_plan_type;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.tv_surplus)
        TextView tv_surplus;
        @BindView(R.id.tv_grab_single)
        TextView tv_grab_single;
        @BindView(R.id.et_pick_time)
        EditText et_pick_time;
        @BindView(R.id.tv_confirm_grab)
        TextView tv_confirm_grab;
        @BindView(R.id.circlePercentView)
        CirclePercentView circlePercentView;
        @BindView(R.id.hint_image)
        View hint;
        @BindView(R.id.tv_driver_choose)
        TextView tv_driver_choose;
        @BindView(R.id.et_pick_goods)
        EditText et_pick_goods;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Counts down and writes the time left into textView as days, hours, minutes and seconds.
     */
    class TimeCount extends CountDownTimer {

        private TextView textView;

        /**
         * All four units are in milliseconds.
         */
        private static final long SECOND = 1000;
        private static final long MINUTE = 60 * SECOND;
        private static final long HOUR = 60 * MINUTE;
        private static final long DAY = 24 * HOUR;

        public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {
            // The last onTick can still show a second or more, so the end state is written as all
            // zeros here.
            textView.setText("0天0时0分0秒");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each unit is divided out and its share subtracted. For example, 90061000 ms gives 1
            // day, leaving 3661000 ms. That gives 1 hour, leaving 61000 ms, which gives 1 minute
            // and 1 second, so the text is 1天1时1分1秒. Any part of a second left over is dropped.
            long day = millisUntilFinished / DAY;
            millisUntilFinished = millisUntilFinished - day * DAY;
            long hour = millisUntilFinished / HOUR;
            millisUntilFinished = millisUntilFinished - hour * HOUR;
            long minute = millisUntilFinished / MINUTE;
            millisUntilFinished = millisUntilFinished - minute * MINUTE;
            long second = millisUntilFinished / SECOND;

            textView.setText(day + "天" + hour + "时" + minute + "分" + second + "秒");
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Read only when a row is bound, so rows bound before it is set get no item click listener.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public PalletRecyViewAdapter(Context context,List<DriverTask> driverTasks) {
        this.driverTasks=driverTasks;
        this.context=context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed for its layout params, but attachToRoot is false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pallet_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PalletRecyViewAdapter.ViewHolder holder, int position) {

        final DriverTask driverTask=driverTasks.get(position);
        holder.tv_load_place.setText(driverTask.loadPlace());
        holder.tv_delivery_place.setText(driverTask.receipt_station);
        holder.tv_publish_person.setText(driverTask.corp_name);
        holder.tv_goods_name.setText(driverTask.cargo_name);
        // An empty settle clears the price, so a recycled row does not show the previous task's
        // price.
        if(StringUtils.isNotEmpty(driverTask.settle)){
            holder.tv_goods_price.setText(driverTask.settle+"元/吨");
        }else {
            holder.tv_goods_price.setText("");
        }

        holder.tv_surplus.setText(driverTask.task_rest);

        // Every bind resets the field to today in yyyy-MM-dd form. That includes the rebind of all
        // rows after a grab panel is toggled.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        holder.et_pick_time.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));

        holder.et_pick_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(holder.et_pick_time);
            }
        });

        // The whole driver table is read on every bind, on the thread that binds the row.
        final List<Driver> drivers = OilApplication.getInstance().getDaoSession().getDriverDao().queryBuilder().build().list();
        final Driver driver=getBindDriver(drivers);
        // When no driver matches, the label is cleared, so a recycled row keeps no old driver.
        if (drivers.size()>0&&driver!=null){
            holder.tv_driver_choose.setText(driver.driver+"/"+driver.phone);
        } else {
            holder.tv_driver_choose.setText("");
        }

        // One shared listener, the adapter itself, serves every row. The row is told apart by the
        // position stored as its tag.
        holder.tv_grab_single.setOnClickListener(this);
        holder.tv_grab_single.setTag(position);
        // Only the selected row shows its grab panel.
        holder.hint.setVisibility(position == mLastPosition ? View.VISIBLE : View.GONE);

        // Three checks run in order before sending: amount not empty, amount above 0, driver label
        // not empty. The first one that fails shows its message and stops.
        holder.tv_confirm_grab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount=holder.et_pick_goods.getText().toString();
                if (StringUtils.isEmpty(amount)){
                    UIHelp.showMessage(context,"请输入配载吨数");
                    return;
                }

                double double_amount;
                try {
                    double_amount=Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    // Text such as a lone decimal point is no number and counts as 0.
                    double_amount=0;
                }

                if (double_amount<=0){
                    UIHelp.showMessage(context,"配载吨数必须大于0");
                    return;
                }

                // The label is non-empty only when a driver matched at bind time, since a match
                // always writes at least "/". So driver is non-null past this check.
                if (StringUtils.isEmpty(holder.tv_driver_choose.getText().toString())) {
                    UIHelp.showMessage(context,"请设置默认司机");
                    return;
                }
                grabSingle(driver,driverTask,double_amount,holder.et_pick_time.getText().toString());
            }
        });

        // The position is read when the click happens rather than captured here, so it stays right
        // after rows move.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return driverTasks.size();
    }

    /**
     * 抢单
     */
    private void grabSingle(final Driver driver, final DriverTask driverTask,double plan_amount, final String choose_pick_time) {
        // Sends the grab request as a GET. plan_id names the task, car_no carries the current
        // user's user_name. Failures are only logged, so the user sees no message.
        OkHttpUtils.get()
                .url(QDG_URL.appDriverGrabSingle)
                .addParams("plan_id", driverTask.plan_id)
                .addParams("id", "" + driver.driver_id)
                .addParams("driver", driver.driver)
                .addParams("phone", driver.phone)
                .addParams("personid", driver.personid)
                .addParams("car_no", OilApplication.getInstance().getCurrentUser().user_name)
                .addParams("pick_time", choose_pick_time)
                .addParams("plan_ton", plan_amount+"")
                .build()
                .execute(new StringCallback() {
                    // A failed request is only logged here.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugUtil.error("grabSingle", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugUtil.error("grabSingle", "onResponse: " + response);
                        // The message is shown whether or not the grab succeeded. On success the
                        // EventBusPallet post lets its subscribers react.
                        JSONObject jsonObject = JSON.parseObject(response);
                        ResponseBean responseBean = JSON.toJavaObject(jsonObject, ResponseBean.class);
                        if (responseBean.success) {
                            EventBus.getDefault().post(new EventBusPallet());
                        }
                        UIHelp.showMessage(context,responseBean.message);
                    }
                });
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Opens a date picker set to today. The positive button writes the chosen date into textView
     * as yyyy-MM-dd.
     */
    private void showDialog(final TextView textView) {
        Calendar c = Calendar.getInstance();
        // No date-set listener is given. The chosen date is read from getDatePicker when the
        // positive button is pressed.
        final DatePickerDialog mDialog = new DatePickerDialog(
                context, null, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = mDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        // DatePicker months run from 0, so 1 is added and values below 10 are
                        // zero-padded. For example, month 0 and day 5 give -01-05.
                        textView.setText(year + "-"
                                + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "-"
                                + (day < 10 ? ("0" + day) : day));

                    }
                });
        // Cancel closes the dialog and leaves the text as it was.
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        mDialog.show();
    }

    /**
     * Returns the last driver whose car_id equals the current user's user_id, or null if none
     * matches. A null car_id matches no user. Any exception ends the scan and returns the match
     * found so far.
     */
    public Driver getBindDriver(List<Driver> drivers) {
        Driver driver = null;
        try {
            for (int i = 0; i < drivers.size(); i++) {
                if (OilApplication.getInstance().getCurrentUser().user_id.equals(drivers.get(i).car_id)) {
                    driver = drivers.get(i);
                }
            }
        } catch (Exception e) {
        }
        return driver;
    }

    @Override
    public void onClick(View view) {
        // Only the grab button's id is handled. Clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.tv_grab_single:
                // The tag holds the position from the last bind, stored as an Integer and unboxed
                // here.
                int position = (int) view.getTag();
                changeImageVisible(position);
                break;
        }
    }


    /**
     * Toggles the open panel. With mLastPosition 2, tapping row 2 sets -1 and closes it, while
     * tapping row 5 sets 5 and closes row 2. notifyDataSetChanged rebinds all rows so each
     * recomputes its hint visibility.
     */
    private void changeImageVisible(int position) {
        if (position != mLastPosition) {
            mLastPosition = position;
        } else {
            mLastPosition = -1;
        }
        notifyDataSetChanged();
    }
}
