// Stand-in for the Baidu trace SDK (a location-tracking cloud service): keeps the state its
// callers set and read (location mode, intervals, trace started, gathering on) and answers each
// listener at once (status 0 = success, non-zero with a message otherwise); it locates nothing
// and sends nothing.
package com.baidu.trace;

import android.content.Context;

import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {

    private static final int SUCCESS = 0;
    private static final int TRACE_NOT_STARTED = 1;
    private static final int TRACE_ALREADY_STARTED = 2;
    private static final int GATHER_NOT_STARTED = 3;
    private static final int GATHER_ALREADY_STARTED = 4;

    private LocationMode locationMode = LocationMode.High_Accuracy;
    private int gatherInterval;
    private int packInterval;
    private boolean traceStarted;
    private boolean gatherStarted;

    public LBSTraceClient(Context context) {
        // 不需要上下文：不定位、不上传
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    // 定位周期、打包回传周期（秒）
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    /**
     * The trace argument is ignored, so the started state belongs to this client alone. The Baidu
     * trace SDK starts the service for the service id and entity that the Trace names.
     */
    public void startTrace(Trace trace, OnTraceListener listener) {
        if (traceStarted) {
            listener.onStartTraceCallback(TRACE_ALREADY_STARTED, "服务已开启");
            return;
        }
        traceStarted = true;
        listener.onStartTraceCallback(SUCCESS, "成功");
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        if (!traceStarted) {
            listener.onStopTraceCallback(TRACE_NOT_STARTED, "服务未开启");
            return;
        }
        // 停止服务时一并停止采集
        traceStarted = false;
        gatherStarted = false;
        listener.onStopTraceCallback(SUCCESS, "成功");
    }

    public void startGather(OnTraceListener listener) {
        if (!traceStarted) {
            listener.onStartGatherCallback(TRACE_NOT_STARTED, "服务未开启");
        } else if (gatherStarted) {
            listener.onStartGatherCallback(GATHER_ALREADY_STARTED, "采集已开启");
        } else {
            gatherStarted = true;
            listener.onStartGatherCallback(SUCCESS, "成功");
        }
    }

    public void stopGather(OnTraceListener listener) {
        if (!gatherStarted) {
            listener.onStopGatherCallback(GATHER_NOT_STARTED, "采集未开启");
            return;
        }
        gatherStarted = false;
        listener.onStopGatherCallback(SUCCESS, "成功");
    }

    public boolean isTraceStarted() {
        return traceStarted;
    }

    public boolean isGatherStarted() {
        return gatherStarted;
    }
}
