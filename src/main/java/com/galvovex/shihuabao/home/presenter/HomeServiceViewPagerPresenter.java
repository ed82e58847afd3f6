/*
 * Requests the sub-columns of the column id fixed at construction and passes the parent column and
 * its list together to the view, for use as pager tabs. Loading is hidden on every answer, whether
 * parsed, unparsable or failed, before the result or the error is shown.
 */
package com.galvovex.shihuabao.home.presenter;

import android.content.Context;

import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.view.HomeServiceViewPagerView;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.service.ColumnService;

/**
 * Loads the sub-columns (getColumns) of a service column that shows them as pager tabs.
 */
public class HomeServiceViewPagerPresenter {
    private final String columnId;
    private final HomeServiceViewPagerView view;

    public HomeServiceViewPagerPresenter(Context context, String columnId, HomeServiceViewPagerView view) {
        this.columnId = columnId;
        this.view = view;
    }

    public void loadColumns() {
        view.showLoading();
        // The same stored id is sent on every call, so repeated loads ask for the same column.
        ColumnService.getInstance().loadColumns(columnId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                view.hideLoading();
                // An unparsable body, or one without a columns list, goes to showError as raw
                // text.
                if (response == null || response.columns == null) {
                    view.showError(result);
                } else {
                    view.getServiceViewPagerColumns(response.column, response.columns);
                }
            }

            @Override
            public void onFail(String error) {
                // A failed request shows the network error and passes no message to the view.
                view.hideLoading();
                view.showNetError();
            }
        });
    }
}
