package com.galvovex.shihuabao.common;

import com.galvovex.shihuabao.bean.NewColumn;

import java.util.ArrayList;

/**
 * The home columns loaded at start, kept for the screens.
 */
public class ColumnHolder {

    private static final ColumnHolder INSTANCE = new ColumnHolder();

    public final ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
    /** whether the column list was changed since it was loaded */
    public boolean columnsUpdated;

    public static ColumnHolder getInstance() {
        return INSTANCE;
    }
}
