package com.galvovex.shihuabao.digital.epaper.presenter;

import com.galvovex.shihuabao.digital.epaper.view.EpaperCallback;

/**
 * Loads the e-papers for the e-paper screen.
 */
public interface EpaperPresenter {

    void attachView(EpaperCallback view);

    void detachView();

    /**
     * Loads the papers, then opens tab (1: layout) of the issue date ("paperId:yyyyMMdd"; empty:
     * the first paper's latest issue).
     */
    void loadEpaper(int tab, String date);
}
