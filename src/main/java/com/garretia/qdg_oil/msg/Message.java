package com.garretia.qdg_oil.msg;

import java.io.Serializable;

/**
 * 消息. Parsed from getMsgList's "taskCol"; travels to MessageDetailActivity as the "message"
 * extra, so it stays Serializable.
 */
public class Message implements Serializable {
    public String id;
    public String title;
    /** 消息内容 */
    public String message;
    public String sendMan;
    /** "未读" or "已读" */
    public String readFlag;
    /** Epoch milliseconds; 0 when the server sent none. */
    public long sendTime;

    /** The tick on the delete screen; not sent by the server. */
    public boolean isChecked;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSendMan() {
        return sendMan;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void changeChecked() {
        isChecked = !isChecked;
    }
}
