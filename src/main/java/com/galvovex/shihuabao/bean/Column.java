package com.galvovex.shihuabao.bean;

import java.io.Serializable;

/**
 * A column as the list screens take it (made from a {@link NewColumn} by {@link ColumnConverter},
 * or read from the server's subscription and special-topic answers).
 */
public class Column implements Serializable {

    public int columnId;
    private String columnName;
    private String columnStyle = "";
    private int columnStyleIndex;
    private int columnTopNum;
    private String fullNodeName;
    private String description;
    private String columnImage;
    private String phoneIcon;
    private String padIcon;
    private int rssCount;

    public int getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnStyle() {
        return columnStyle;
    }

    /** Sets the style code (e.g. 222); read back by getColumnStyleIndex and, as text, getColumnStyle. */
    public void setColumnStyle(int style) {
        columnStyleIndex = style;
        columnStyle = String.valueOf(style);
    }

    public int getColumnStyleIndex() {
        return columnStyleIndex;
    }

    public int getColumnTopNum() {
        return columnTopNum;
    }

    public String getFullNodeName() {
        return fullNodeName;
    }

    public String getDescription() {
        return description;
    }

    public String getColumnImage() {
        return columnImage;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public String getPadIcon() {
        return padIcon;
    }

    public int getRssCount() {
        return rssCount;
    }

    /** Two columns are the same column when their ids are equal. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Column && ((Column) o).columnId == columnId;
    }

    @Override
    public int hashCode() {
        return columnId;
    }

    @Override
    public String toString() {
        return "Column{" + columnId + ", " + columnName + ", " + columnStyle + "}";
    }

    static Column from(NewColumn c) {
        Column column = new Column();
        column.columnId = c.columnID;
        column.columnName = c.columnName;
        column.columnStyle = c.columnStyle == null ? "" : c.columnStyle;
        try {
            // the other version's styles are codes, e.g. "315"
            column.columnStyleIndex = Integer.parseInt(column.columnStyle.trim());
        } catch (NumberFormatException e) {
            column.columnStyleIndex = 0;
        }
        column.columnTopNum = c.topCount;
        column.fullNodeName = c.fullColumn;
        column.description = c.description;
        column.columnImage = c.imgUrl;
        column.phoneIcon = c.imgUrl;
        column.padIcon = c.imgUrl;
        return column;
    }
}
