package com.galvovex.product.digital;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;

/**
 * Base of the other version's e-paper fragments: the root view, its error view
 * (R.id.layout_epaper_error) and the logged-in account (accountManager.getAccount()).
 */
public class EpaperBaseFragment extends Fragment {
    public View rootView;
    protected View errorView;
    protected ReaderApplication accountManager = ReaderApplication.getInstance();

    public void showErrorView() {
        errorView = rootView.findViewById(R.id.layout_epaper_error);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        if (rootView != null) {
            rootView.findViewById(R.id.layout_epaper_error).setVisibility(View.GONE);
        }
    }
}
