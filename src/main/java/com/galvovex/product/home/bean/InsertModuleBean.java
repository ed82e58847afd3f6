package com.galvovex.product.home.bean;

import java.io.Serializable;

/**
 * A module that a column list inserts among its articles.
 */
public class InsertModuleBean implements Serializable {
    /** Row before which the module goes. */
    public int position;
}
