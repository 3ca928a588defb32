/*
 * Lists the user's trailers with pull-to-refresh and returns the chosen one to the caller.
 * onCreate loads the list behind a loading dialog, and a swipe reloads it with only the refresh
 * spinner. A tap stores the row position in the static selectionPosition and redraws the list. The
 * choose action checks the picked trailer's audit and lock flags. If the trailer passes, it sets
 * result code 121 with the CarInfo under "car_detail" and finishes.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.adapter.ChooseTrailerAdapter;
import com.garretia.qdg_oil.bean.CarInfo;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.JsonParse;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrailerChooseActivity extends BaseActivity {
    @BindView(R.id.lv_trailer)
    ListView mListView;
    @BindView(R.id.trailer_refresh)
    SwipeRefreshLayout trailer_refresh;
    private ChooseTrailerAdapter adapter;
    /**
     * This is the same list handed to the adapter, so it is changed in place and the adapter is
     * notified rather than replaced.
     */
    private List<CarInfo> cars;
    /**
     * Static, so it outlives this instance. -1 means nothing is picked. onDestroy resets it, so
     * the next opening starts with no selection; so does each reload of the list.
     */
    public static int selectionPosition = -1;
    private LoadingDialog loadingDialog;
    /**
     * Passed to setResult only when a trailer passes every check in chooseTrailer.
     */
    public final static int RESULT_CODE_TRAILER = 121;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer_choose);
        setActionBar("选择挂车");
        ButterKnife.bind(this);
        loadingDialog=new LoadingDialog(this);
        cars=new ArrayList<>();
        adapter=new ChooseTrailerAdapter(this,cars);
        mListView.setAdapter(adapter);
        // A tap only records the position; the checks and the return happen in chooseTrailer.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectionPosition=position;
                adapter.notifyDataSetChanged();
            }
        });
        getTrailerList(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is installed again on each resume, while the first load comes from onCreate
        // and not from here.
        trailer_refresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark));
        trailer_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTrailerList(true);
            }
        });
    }
    /**
     * A value of false means the first load, which uses the loading dialog; true means a swipe
     * refresh, which uses the spinner only.
     */
    private void getTrailerList(final boolean isRefreshOrMore) {
        HttpListener mHttpListener= new HttpListener() {
            @Override
            public void onStart() {
                if (!isRefreshOrMore) {
                    loadingDialog.show();
                }
            }
            @Override
            public void onSuccess(ResponseBean response) {
                if (!isRefreshOrMore) {
                    loadingDialog.dismiss();
                } else {
                    trailer_refresh.setRefreshing(false);
                }
                if (response.success){
                    // Null data returns here and keeps the old list and selection; the dialog or
                    // spinner has already been stopped above.
                    if (response.data==null){
                        return;
                    }
                    String jsonStr=response.data.toString();
                    // Replaces rather than appends: the list is cleared before the parsed
                    // "trailCol" entries are added, and the pick of the old list is dropped.
                    selectionPosition = -1;
                    cars.clear();
                    cars.addAll(JsonParse.getListsFromJson(jsonStr, "trailCol", CarInfo.class));
                    adapter.notifyDataSetChanged();
                    // An empty result still clears the list, and a no-data message is shown as
                    // well.
                    if (cars.size()==0){
                        UIHelp.showMessage(TrailerChooseActivity.this,getString(R.string.no_data));
                    }
                }else {
                    UIHelp.showMessage(TrailerChooseActivity.this,response.message);
                }
            }


            @Override
            public void onFailure(String message) {
                // On failure the old list stays. A refresh shows a fixed refresh-failed message,
                // while the first load shows the message it received.
                if (isRefreshOrMore){
                    UIHelp.showMessage(TrailerChooseActivity.this,"刷新失败");
                    trailer_refresh.setRefreshing(false);
                }else {
                    loadingDialog.dismiss();
                    UIHelp.showMessage(TrailerChooseActivity.this,message);
                }
            }
        };
        HashMap<String,String> params=new HashMap<>();
        // No parameters are sent.
        sendGetRequest(QDG_URL.appGetTrailerList,params,mHttpListener,true);
    }

    @OnClick(R.id.tv_choose_trailer)
    public void chooseTrailer(){
        // -1 means nothing is picked yet, either because no row was tapped or because a reload has
        // reset the pick.
        if (selectionPosition==-1){
            UIHelp.showMessage(this,"请选择挂车");
            return;
        }else {
            CarInfo carInfo=cars.get(selectionPosition);
            // Checks run in order and the first match blocks the pick: unaudited "0", rejected
            // "2", then locked "1". For example, if_audit "1" with if_lock "1" gets the blacklist
            // message. Any if_audit other than "0" or "2", including null, passes the audit
            // checks.
            if ("0".equals(carInfo.if_audit)){
                UIHelp.showMessage(TrailerChooseActivity.this,"该挂车未审核，不能选择");
                return;
            }else if ("2".equals(carInfo.if_audit)){
                UIHelp.showMessage(TrailerChooseActivity.this,"该挂车审核未通过，不能选择");
                return;
            }else if ("1".equals(carInfo.if_lock)){
                UIHelp.showMessage(TrailerChooseActivity.this,"该挂车在黑名单，不能选择");
                return;
            }else {
                Intent intent=new Intent();
                // putExtra compiles here only because CarInfo is Serializable or Parcelable; the
                // caller receives the trailer in that form under "car_detail".
                intent.putExtra("car_detail",cars.get(selectionPosition));
                setResult(RESULT_CODE_TRAILER,intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectionPosition = -1;
    }
}
