/*
 * Binds the comment panel's views of CommentBaseActivity.ViewHolder with ButterKnife. bind looks
 * each id up in source, casts the view to the holder field's type, stores it and sets a click
 * forwarder on the clickable ones; unbind clears the same fields. Every click reaches the holder's
 * single onClick, which must tell the views apart by id. bind must run before the fields are read,
 * and they are null again after unbind.
 */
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
        // One listener instance serves all nine clickable views here; ButterKnife's debouncing
        // listener passes one click on and drops further clicks, on any such listener, until the
        // main thread's queue has run once more.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        // findRequiredView fails with the quoted description when the id is absent from source;
        // fields bound before that point stay set and the later ones stay null.
        view = finder.findRequiredView(source, R.id.commit_camera, "field 'commitCamera' and method 'onClick'");
        target.commitCamera = finder.castView(view, R.id.commit_camera, "field 'commitCamera'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.commit_gallery, "field 'commitGallery' and method 'onClick'");
        target.commitGallery = finder.castView(view, R.id.commit_gallery, "field 'commitGallery'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
        target.commentBtnLeft = finder.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText' and method 'onClick'");
        target.commentTitleText = finder.castView(view, R.id.comment_title_text, "field 'commentTitleText'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
        target.commentBtnRight = finder.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.comment_init_edit, "field 'commentInitEdit' and method 'onClick'");
        target.commentInitEdit = finder.castView(view, R.id.comment_init_edit, "field 'commentInitEdit'");
        view.setOnClickListener(click);
        // bottom_sheet_dialog_layout is the one view of this holder that is bound without a click
        // listener.
        target.bottom_sheet_dialog_layout = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'"), R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        view = finder.findRequiredView(source, R.id.commit_photo, "field 'commitPhoto' and method 'onClick'");
        target.commitPhoto = finder.castView(view, R.id.commit_photo, "field 'commitPhoto'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.commite_photo_remove, "field 'commitePhotoRemove' and method 'onClick'");
        target.commitePhotoRemove = finder.castView(view, R.id.commite_photo_remove, "field 'commitePhotoRemove'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout' and method 'onClick'");
        target.photoLayout = finder.castView(view, R.id.photo_layout, "field 'photoLayout'");
        view.setOnClickListener(click);
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay on the views and still
     * hold target.
     */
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
