/*
 * Implements EpaperPresenter by asking the shared EpaperDataManager for the paper list and turning
 * its callbacks into view calls: progress on start, the chosen paper's name with the requested tab
 * on success, and the error layout on failure. The view lives in one field that attachView sets
 * and detachView clears, and success and failure return early once it is cleared.
 */
package com.galvovex.shihuabao.digital.epaper.presenter;

import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.digital.data.EpaperDataManager;
import com.galvovex.shihuabao.digital.epaper.view.EpaperCallback;
import com.galvovex.shihuabao.digital.epaperhistory.bean.EPaperResponse;

public class EpaperPresenterImpl implements EpaperPresenter {
    private EpaperCallback view;

    @Override
    public void attachView(EpaperCallback view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadEpaper(final int tab, final String date) {
        view.hideErrorLayout();
        EpaperDataManager.getInstance().loadPapers(new RequestCallback<EPaperResponse>() {
            @Override
            public void onStart() {
                view.setProgressVisible(true);
            }

            @Override
            public void onSuccess(EPaperResponse response) {
                if (view == null) {
                    return;
                }
                view.setProgressVisible(false);
                // The tab is passed through unchanged; only the title is derived from the
                // response.
                view.onTabChanged(paperName(response, date), tab);
            }

            @Override
            public void onFail(EPaperResponse response) {
                if (view == null) {
                    return;
                }
                view.setProgressVisible(false);
                view.showErrorLayout();
            }
        });
    }

    /** The name of the paper that date names, or of the first paper. */
    private static String paperName(EPaperResponse response, String date) {
        // paperId is the text before the first colon, e.g. "7:yyyyMMdd" gives "7". A date without
        // a colon is used whole, and a null date gives "", which matches no id.
        String paperId = date == null ? "" : date.split(":")[0];
        for (EPaperResponse.Paper paper : response.papers) {
            // Ids are compared as text because paperId is a String; "" + paper.id turns 7 into
            // "7".
            if (paperId.equals("" + paper.id)) {
                return paper.name;
            }
        }
        // Fallback when no paper id matches.
        return response.papers.get(0).name;
    }
}
