package com.galvovex.product.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class CommentBaseActivity$ViewHolder$$ViewBinder<T extends CommentBaseActivity.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        view = finder.findRequiredView(source, 2131624438, "field 'commitCamera' and method 'onClick'");
        target.commitCamera = finder.castView(view, 2131624438, "field 'commitCamera'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, 2131624816, "field 'commitGallery' and method 'onClick'");
        target.commitGallery = finder.castView(view, 2131624816, "field 'commitGallery'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, 2131624434, "field 'commentBtnLeft' and method 'onClick'");
        target.commentBtnLeft = finder.castView(view, 2131624434, "field 'commentBtnLeft'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, 2131624437, "field 'commentTitleText' and method 'onClick'");
        target.commentTitleText = finder.castView(view, 2131624437, "field 'commentTitleText'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, 2131624435, "field 'commentBtnRight' and method 'onClick'");
        target.commentBtnRight = finder.castView(view, 2131624435, "field 'commentBtnRight'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, 2131624436, "field 'commentInitEdit' and method 'onClick'");
        target.commentInitEdit = finder.castView(view, 2131624436, "field 'commentInitEdit'");
        view.setOnClickListener(click);
        target.bottom_sheet_dialog_layout = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'"), R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        view = finder.findRequiredView(source, 2131624817, "field 'commitPhoto' and method 'onClick'");
        target.commitPhoto = finder.castView(view, 2131624817, "field 'commitPhoto'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, 2131624818, "field 'commitePhotoRemove' and method 'onClick'");
        target.commitePhotoRemove = finder.castView(view, 2131624818, "field 'commitePhotoRemove'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, 2131624819, "field 'photoLayout' and method 'onClick'");
        target.photoLayout = finder.castView(view, 2131624819, "field 'photoLayout'");
        view.setOnClickListener(click);
    }

    @Override
    public void unbind(T target) {
        target.commitCamera = null;
        target.commitGallery = null;
        target.commentBtnLeft = null;
        target.commentTitleText = null;
        target.commentBtnRight = null;
        target.commentInitEdit = null;
        target.bottom_sheet_dialog_layout = null;
        target.commitPhoto = null;
        target.commitePhotoRemove = null;
        target.photoLayout = null;
    }
}
