package com.garretia.qdg_oil.msg;

public class EventBusBean {

    public Class mClass;

    public String mString;

    public EventBusBean(Class clazz) {
        this.mClass = clazz;
    }

    public EventBusBean(String mString) {
        this.mString = mString;
    }
}
