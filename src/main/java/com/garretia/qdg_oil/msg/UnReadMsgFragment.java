package com.garretia.qdg_oil.msg;

/**
 * 未读消息: the read list's screen and logic, loading readFlag "0". Its load also updates the
 * unread badge on the main screen.
 */
public class UnReadMsgFragment extends ReadMsgFragment {

    @Override
    protected String getReadFlag() {
        return "0";
    }
}
