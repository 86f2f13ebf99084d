/*
 * Immutable EventBus message pairing an int tag, which identifies the message kind, with an
 * arbitrary payload that may be null.
 */
package com.meltatia.app.bean;

/**
 * EventBus消息
 */
public class EventBusMessBean {
    private int tag;
    private Object object;

    public EventBusMessBean(int tag, Object object) {
        this.tag = tag;
        this.object = object;
    }

    public int getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }
}
