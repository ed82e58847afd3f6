package com.galvovex.shihuabao.digital;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galvovex.shihuabao.R;

/**
 * Base of the e-paper fragments: the root view and its error layout (R.id.layout_epaper_error)
 * with the retry button (R.id.btn_refresh).
 */
public class EpaperBaseFragment extends Fragment {
    public View rootView;
    protected View errorLayout;
    protected View actionButton;

    /**
     * Finds the error layout and hides it. A fragment that is a click listener gets the retry
     * button's clicks; others set their own listener on actionButton.
     */
    public void prepareView() {
        errorLayout = rootView.findViewById(R.id.layout_epaper_error);
        actionButton = rootView.findViewById(R.id.btn_refresh);
        if (this instanceof View.OnClickListener) {
            actionButton.setOnClickListener((View.OnClickListener) this);
        }
        errorLayout.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            prepareView();
        }
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }
}
