/*
 * Fragment counterpart of the comment dialog. showCommentDialog builds the bottom sheet and a
 * ViewHolder, and the send button routes the trimmed text to commitComment or commitCommentToNews
 * by news mode; both end in CommentPresenter.submitComment. setCommentTarget supplies parentId,
 * newsId, commentType and the hint for news-mode sends, and the bundle from initArguments supplies
 * the rest. Picture buttons are hidden in news mode, and no picture is ever sent from this class.
 */
package com.galvovex.product.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.ui.dialog.CommentDialog;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.shihuabao.base.BaseFragment;

/**
 * 用于处理整合评论功能
 */
public abstract class CommentBaseFragment extends BaseFragment implements CommentView {
    public CommentDialog bottomSheetDialog;  //评论弹出框
    public CommentPresenter commentPresenter;  //设置评论接口
    private int parentId;
    private String newsId;
    private String commentType;
    private String hint;
    private Bundle arguments;
    /**
     * Read once when the fragment is constructed; commitCommentToNews refreshes it, but
     * commitComment uses whatever it holds, so a later login reaches commitComment only after a
     * news-mode send.
     */
    private Account user = ReaderApplication.getInstance().getAccountInfo();

    @Override
    protected void initArguments(Bundle bundle) {
        // handleArguments runs before the bundle is stored, so inside it this.arguments is still
        // the earlier value.
        handleArguments(bundle);
        this.arguments = bundle;
    }

    protected abstract void handleArguments(Bundle bundle);

    @Override
    public void onCommitResult(boolean result) {
        if (result) {
            ToastUtils.show(context, getResources().getString(R.string.commit_success));
        } else {
            ToastUtils.show(context, getResources().getString(R.string.commit_fail));
        }
        // Closes the dialog after either result, which requires showCommentDialog to have created
        // it.
        bottomSheetDialog.close();
    }

    /**
     * Stores the news-mode target; the hint is applied only when the next dialog is shown in news
     * mode.
     */
    public void setCommentTarget(int parentId, String newsId, String commentType, String hint) {
        this.parentId = parentId;
        this.newsId = newsId;
        this.commentType=commentType;
        this.hint=hint;
    }

    /**
     * 展示评论对话框
     *
     * @param isNews 是否是新闻评论
     */
    public void showCommentDialog(boolean isNews) {

        LinearLayout bottomSheetLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_dialog, null);  //评论布局
        ViewHolder viewHolder = new ViewHolder(bottomSheetLayout, isNews);
        // Only news mode gets the hint and hides the picture buttons; other dialogs keep the
        // layout defaults.
        if (isNews) {
            viewHolder.commentInitEdit.setHint(hint);
            viewHolder.commitCamera.setVisibility(View.GONE);
            viewHolder.commitGallery.setVisibility(View.GONE);
        }
        bottomSheetDialog = new CommentDialog(context, bottomSheetLayout, viewHolder.bottom_sheet_dialog_layout);
    }

    /**
     * 提交评论，非新闻评论
     */
    private void commitComment(String msgText) {

        if (msgText.length() > 140)
            ToastUtils.show(context, "评论字数不能超过140个字符");
        else {
            String userId = "0";
            String userName = "手机用户";

            if (user != null) {
                userId = user.getMember().getUserid();
                userName = user.getMember().getNickname();
            }
            boolean isPdf = arguments.getBoolean("isPdf", false);
            String sourceType = arguments.getString("sourceType");
            // Unlike the activity, "1" wins over isPdf; then isPdf gives "3", a null or empty
            // value becomes "0", and any other value passes through. Example: isPdf true with "1"
            // gives "1", isPdf true with "2" gives "3", and isPdf false with "2" gives "2".
            if (sourceType != null && !sourceType.equals("") && sourceType.equals("1"))
                sourceType = "1";
            else if (isPdf)
                sourceType = "3";
            else if (HtmlUtils.isEmpty(sourceType))
                sourceType = "0";
            // Missing int keys read as 0, so an absent newsid is sent as "0".
            int parentID = arguments.getInt("parentID");
            String type = arguments.getInt("type") + "";
            String newsid = arguments.getInt("newsid") + "";
            commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID, newsid, msgText, sourceType, type, userId, userName));

        }
    }

    /**
     * 提交评论，新闻评论
     */
    private void commitCommentToNews(String msgText, int parentID, String newsid, String type) {

        if (msgText.length() > 140)
            ToastUtils.show(context, "评论字数不能超过140个字符");
        else {
            // Re-reads the account so that a login since construction is used, and updates the
            // cached field for later commitComment calls.
            user=ReaderApplication.getInstance().getAccountInfo();
            String userId = "0";
            String userName = "手机用户";
            if (user != null) {
                userId = user.getMember().getUserid();
                userName = user.getMember().getNickname();
            }
            boolean isPdf = arguments.getBoolean("isPdf", false);
            String sourceType = arguments.getString("sourceType");
            if (sourceType != null && !sourceType.equals("") && sourceType.equals("1"))
                sourceType = "1";
            else if (isPdf)
                sourceType = "3";
            else if (HtmlUtils.isEmpty(sourceType))
                sourceType = "0";


            Log.i(TAG, TAG + "-CommitCommentPresenterIml:" + commentPresenter);
            Log.i(TAG, TAG + "-parentID=" + parentID + ",newsid=" + newsid + ",commentMsg=" + msgText + ",sourceType=" + sourceType + ",type" + type + ",userId=" + userId + ",userName" + userName);
            commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID, newsid, msgText, sourceType, type, userId, userName));

        }
    }


    /**
     * Binds the dialog views and handles only the cancel and send buttons; camera and gallery
     * clicks reach the default branch and do nothing.
     */
    class ViewHolder {
        @Bind(R.id.commit_camera)
        ImageView commitCamera;
        @Bind(R.id.commit_gallery)
        ImageView commitGallery;
        @Bind(R.id.comment_btn_left)
        Button commentBtnLeft;
        @Bind(R.id.comment_title_text)
        TextView commentTitleText;
        @Bind(R.id.comment_btn_right)
        TypefaceButton commentBtnRight;
        @Bind(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @Bind(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;
        @Bind(R.id.layout_location)
        LinearLayout locationLayout;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;
        @Bind(R.id.commit_photo)
        ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;

        boolean isNewsMode = false;

        ViewHolder(View view, boolean isNewsMode) {
            ButterKnife.bind(this, view);
            this.isNewsMode = isNewsMode;
        }

        @OnClick({R.id.comment_btn_left, R.id.comment_btn_right, R.id.commit_camera, R.id.commit_gallery})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_btn_left:
                    bottomSheetDialog.close();
                    break;
                case R.id.comment_btn_right:
                    // Blank or whitespace-only text shows a toast instead of sending.
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        if (!isNewsMode) {
                            commitComment(commentInitEdit.getText().toString().trim());
                        } else {
                            commitCommentToNews(commentInitEdit.getText().toString().trim(),parentId,newsId,commentType);
                        }
                    } else ToastUtils.show(context, "不能发表空评论!");
                    break;
                default:
                    break;
            }
        }
    }
}
