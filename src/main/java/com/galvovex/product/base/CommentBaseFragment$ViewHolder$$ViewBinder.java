/*
 * Binds the comment panel's views of CommentBaseFragment.ViewHolder with ButterKnife, as the
 * activity's holder binder does, and adds the location row (layout_location as locationLayout).
 * Only four views get a click forwarder: the camera, gallery, left and right buttons. The title,
 * edit box, photo views and layouts are bound as fields alone, so taps on them do not reach
 * onClick through this binding. unbind clears all eleven fields.
 */
package com.galvovex.product.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class CommentBaseFragment$ViewHolder$$ViewBinder<T extends CommentBaseFragment.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one debouncing listener forwards to the holder's onClick, which has to branch on the
        // view's id to know which of the four buttons was pressed.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        view = finder.findRequiredView(source, R.id.commit_camera, "field 'commitCamera' and method 'onClick'");
        target.commitCamera = finder.castView(view, R.id.commit_camera, "field 'commitCamera'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.commit_gallery, "field 'commitGallery' and method 'onClick'");
        target.commitGallery = finder.castView(view, R.id.commit_gallery, "field 'commitGallery'");
        view.setOnClickListener(click);
        view = finder.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
        target.commentBtnLeft = finder.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'");
        view.setOnClickListener(click);
        // The title is looked up and cast in one step with no listener, unlike the clickable
        // buttons around it; the edit box below is bound the same way.
        target.commentTitleText = finder.castView(finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText'"), R.id.comment_title_text, "field 'commentTitleText'");
        view = finder.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
        target.commentBtnRight = finder.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'");
        view.setOnClickListener(click);
        target.commentInitEdit = finder.castView(finder.findRequiredView(source, R.id.comment_init_edit, "field 'commentInitEdit'"), R.id.comment_init_edit, "field 'commentInitEdit'");
        target.bottom_sheet_dialog_layout = finder.castView(finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'"), R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        // layout_location is bound under the name locationLayout; a layout without that id makes
        // bind fail here with the quoted description, after the earlier fields have been set.
        target.locationLayout = finder.castView(finder.findRequiredView(source, R.id.layout_location, "field 'locationLayout'"), R.id.layout_location, "field 'locationLayout'");
        target.photoLayout = finder.castView(finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'"), R.id.photo_layout, "field 'photoLayout'");
        target.commitPhoto = finder.castView(finder.findRequiredView(source, R.id.commit_photo, "field 'commitPhoto'"), R.id.commit_photo, "field 'commitPhoto'");
        target.commitePhotoRemove = finder.castView(finder.findRequiredView(source, R.id.commite_photo_remove, "field 'commitePhotoRemove'"), R.id.commite_photo_remove, "field 'commitePhotoRemove'");
    }

    /**
     * Clears the eleven fields that bind set; the four listeners remain on their views.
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
        target.locationLayout = null;
        target.photoLayout = null;
        target.commitPhoto = null;
        target.commitePhotoRemove = null;
    }
}
