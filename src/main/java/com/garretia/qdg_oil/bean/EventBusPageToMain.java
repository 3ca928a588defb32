/*
 * Message object carrying one page position, given at construction and readable as a public field.
 */
package com.garretia.qdg_oil.bean;

public class EventBusPageToMain {
    public int position = 0;

    public EventBusPageToMain(int position) {
        this.position = position;
    }
}
