package com.galvovex.shihuabao.digital.epaper.view;

import com.galvovex.shihuabao.welcome.view.base.BaseView;

/**
 * The e-paper screen as its presenter drives it.
 */
public interface EpaperCallback extends BaseView {

    void setProgressVisible(boolean visible);

    /** Shows tab position (1: the layout tab, else the list tab) of the issue titled title. */
    void onTabChanged(Object title, int position);

    void showErrorLayout();

    void hideErrorLayout();
}
