/*
 * Requests one column and its sub-columns through ColumnService and hands both to a
 * HomeServiceView. The view is the only state: once detachView clears it, a late success is
 * dropped and a late failure shows nothing.
 */
package com.galvovex.shihuabao.home.presenter;

import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.home.view.HomeServiceView;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.service.ColumnService;

/**
 * Loads a service column and its sub-columns (getColumns) for the service tab's grid.
 */
public class HomeServicePresenter {
    private HomeServiceView view;

    public HomeServicePresenter(HomeServiceView view) {
        this.view = view;
    }

    public void loadColumns(int columnId) {
        view.showLoading();
        // The int id goes to the service as its decimal string, so 42 is sent as "42".
        ColumnService.getInstance().loadColumns("" + columnId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                // A body that doesn't parse, or that parses without a columns list, is passed as
                // raw text to showError.
                if (response == null || response.columns == null) {
                    view.showError(result);
                    return;
                }
                view.hideLoading();
                // The parent column reaches applyColumnLayout before its sub-columns are shown.
                view.applyColumnLayout(response.column);
                view.showColumns(response.columns);
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    view.showNetError();
                }
            }
        });
    }

    /** Answers that come after this are dropped. */
    public void detachView() {
        view = null;
    }
}
