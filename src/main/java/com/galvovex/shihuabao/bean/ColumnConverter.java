package com.galvovex.shihuabao.bean;

/**
 * Turns a column of the column tree ({@link NewColumn}) into the {@link Column} the list screens take.
 */
public class ColumnConverter {

    public static Column toColumn(NewColumn column) {
        return column == null ? null : Column.from(column);
    }

    public static Column convert(NewColumn column) {
        return toColumn(column);
    }
}
