// Stand-in for the Baidu trace SDK: answers to starting and stopping the trace and the gathering
// of locations (status 0 = success).
package com.baidu.trace.model;

public interface OnTraceListener {

    void onStartTraceCallback(int status, String message);

    void onStopTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopGatherCallback(int status, String message);
}
