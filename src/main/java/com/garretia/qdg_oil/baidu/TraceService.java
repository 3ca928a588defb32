package com.garretia.qdg_oil.baidu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.garretia.qdg_oil.app.OilApplication;
import com.garretia.qdg_oil.utils.StringUtils;

/**
 * 轨迹服务. Started with "isStart" true and "carNo" to track that car (trace, then gathering),
 * and with "isStart" false on log-out to stop both and end itself. The client, the trace and the
 * started flags live in OilApplication; the flags are also kept in its trackConf.
 */
public class TraceService extends Service {

    private OilApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = OilApplication.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String carNo = intent.getStringExtra("carNo");
        if (intent.getBooleanExtra("isStart", false) && StringUtils.isNotEmpty(carNo)) {
            startTrace(carNo);
        } else {
            app.mClient.stopGather(traceListener);
            app.mClient.stopTrace(app.mTrace, traceListener);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startTrace(String carNo) {
        // 换了车就换轨迹实体，先停掉旧车的轨迹
        if (!carNo.equals(app.mTrace.getEntityName())) {
            app.mClient.stopTrace(app.mTrace, traceListener);
            app.entityName = carNo;
            app.mTrace = new Trace(app.serviceId, carNo);
        }
        // An already started trace answers non-zero and is left as it is.
        app.mClient.startTrace(app.mTrace, traceListener);
    }

    private void saveStatus(String key, boolean started) {
        app.trackConf.edit().putBoolean(key, started).apply();
    }

    /**
     * Status 0 is success; any other answer changes nothing.
     */
    private OnTraceListener traceListener = new OnTraceListener() {
        @Override
        public void onStartTraceCallback(int status, String message) {
            if (status == 0) {
                app.isTraceStarted = true;
                saveStatus("is_trace_started", true);
                // 服务开启后开始采集
                app.mClient.startGather(this);
            }
        }

        @Override
        public void onStopTraceCallback(int status, String message) {
            if (status == 0) {
                // 停止服务时采集也一并停止
                app.isTraceStarted = false;
                app.isGatherStarted = false;
                saveStatus("is_trace_started", false);
                saveStatus("is_gather_started", false);
            }
        }

        @Override
        public void onStartGatherCallback(int status, String message) {
            if (status == 0) {
                app.isGatherStarted = true;
                saveStatus("is_gather_started", true);
            }
        }

        @Override
        public void onStopGatherCallback(int status, String message) {
            if (status == 0) {
                app.isGatherStarted = false;
                saveStatus("is_gather_started", false);
            }
        }
    };
}
