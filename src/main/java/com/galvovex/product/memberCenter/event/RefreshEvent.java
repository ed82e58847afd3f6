/*
 * Plain event that holds a public type code and message, set by the constructor.
 */
package com.galvovex.product.memberCenter.event;

/**
 * 列表刷新事件。type 1 表示字体列表的状态已改变。
 */
public class RefreshEvent {
    public int type;
    public String msg;

    public RefreshEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
