/*
 * Plain holder of a type code and a message, both public and changeable.
 */
package com.galvovex.product.memberCenter.event;

/**
 * 适配器刷新事件。type 2 表示字体已更换，菜单与会员中心的列表需要重绘。
 */
public class AdapterRefreshEvent {
    public int type;
    public String msg;

    public AdapterRefreshEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
