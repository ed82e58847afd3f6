package com.galvovex.shihuabao.welcome.beans;

import com.galvovex.shihuabao.bean.NewColumn;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

/**
 * Answer of getColumns: the parent column and its sub-columns.
 */
public class ColumnsResponse {

    public NewColumn column;
    public ArrayList<NewColumn> columns;

    /** @return the answer, or null when the text is not a column answer */
    public static ColumnsResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ColumnsResponse.class);
        } catch (JsonParseException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
