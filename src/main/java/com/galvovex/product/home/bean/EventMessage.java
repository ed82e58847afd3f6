package com.galvovex.product.home.bean;

/**
 * Events of the subscription screens.
 */
public class EventMessage {

    /** the user's subscribed columns changed: lists showing subscribe states redraw */
    public static class SubcibeDataRefreash {
    }
}
