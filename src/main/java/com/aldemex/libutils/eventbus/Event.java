/*
 * A plain holder with public mutable fields. The no-argument constructor leaves code at 0 and data
 * null, and Event(code) leaves data null.
 */
package com.aldemex.libutils.eventbus;

/**
 * What goes over the EventBus: a code that tells receivers what happened, and its data.
 */
public class Event<T> {

    public int code;
    public T data;

    public Event() {
    }

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
