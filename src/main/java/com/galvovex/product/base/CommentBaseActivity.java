/*
 * Builds a bottom-sheet comment dialog for activities and sends its text through a
 * CommentPresenter. showCommentDialog inflates the layout and creates a ViewHolder and a
 * CommentDialog. The send button in ViewHolder.onClick then picks one of three submit paths, using
 * the replying flag first and the news-mode flag second. Camera and album results come back
 * through onActivityResult, which stores the picture in photoPath for the plain comment path. The
 * arguments bundle, set in initParams or setArguments, must be present before sending, and
 * showCommentDialog must run before onCommitResult or the cancel button, since both close
 * bottomSheetDialog.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.ui.dialog.CommentDialog;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.FavoriteUtils;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.util.multiplechoicealbun.utils.ImageCompressor;
import com.galvovex.product.util.multiplechoicealbun.utils.ImageSaver;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.shihuabao.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 用于处理整合评论功能
 */
public abstract class CommentBaseActivity extends BaseActivity implements CommentView {
    /**
     * Target of news-mode comments: the send button passes parentId, newsId and commentType to
     * commitCommentToNews instead of reading them from arguments.
     */
    protected int parentId;
    protected String newsId;
    protected String commentType;
    /**
     * When true, the send button routes to commitReply with replyParentId ahead of news mode; this
     * class only ever clears it, in commitReply.
     */
    protected boolean replying;
    protected int replyParentId;
    /**
     * Created anew by each showCommentDialog call; onCommitResult and the cancel button call close
     * on it, so a dialog must have been shown first.
     */
    public CommentDialog bottomSheetDialog;  //评论弹出框
    public CommentPresenter commentPresenter;  //设置评论接口
    private ViewHolder viewHolder;
    private LinearLayout bottomSheetLayout;  //评论布局
    /**
     * File URI handed to the camera as its output; it is kept across recreation through
     * onSaveInstanceState so the camera result can still be read.
     */
    private Uri cameraImageUri;
    /**
     * Local path of the chosen picture; a non-empty value makes commitComment send with the image.
     * It is reset when a new dialog is shown and when the picture is removed.
     */
    private String photoPath;
    private Bundle arguments;

    @Override
    protected void initParams(Bundle bundle) {
        // handleArguments runs before the bundle is stored, so inside it this.arguments still
        // holds its earlier value.
        handleArguments(bundle);
        this.arguments = bundle;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can run long enough for this activity to be destroyed; without the saved
        // URI, onActivityResult would have no file to read.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
    }

    @Override
    public void onCommitResult(boolean result) {
        if (result) {
            ToastUtils.show(context, getResources().getString(R.string.commit_success));
        } else {
            ToastUtils.show(context, getResources().getString(R.string.commit_fail));
        }
        // Closes the dialog whether the commit succeeded or failed; only the toast differs.
        bottomSheetDialog.close();
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /** The logged-in account of the other version, or null. */
    public Account getAccount() {
        return ReaderApplication.getInstance().getAccountInfo();
    }

    /**
     * 展示评论对话框
     *
     * @param isNews 是否是新闻评论
     */
    public void showCommentDialog(boolean isNews) {

        // Inflated fresh each time, so each dialog gets its own views and ViewHolder; the previous
        // holder is replaced, and later picture results go to the newest dialog.
        bottomSheetLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_dialog, null);
        // Clears any picture from an earlier dialog so it is not sent with the new comment.
        photoPath = null;
        viewHolder = new ViewHolder(bottomSheetLayout, isNews);
        //图片功能设置开关
        boolean showPic = false;
        // The picture buttons stay visible only when the app config exists, has a discuss section
        // that allows pictures, and the dialog is not in news mode. Example: isNews false with
        // showPic true leaves both buttons shown; a missing config or discuss section keeps
        // showPic false and hides them.
        if (ReaderApplication.getInstance().configResponse != null) {
            ConfigResponse.Discuss discuss = ReaderApplication.getInstance().configResponse.getDiscuss();
            if (discuss != null)
                showPic = discuss.isShowPic();
        }
        //点击新闻评论或者设置为不能使用功能时，不显示图片
        if (isNews || !showPic) {
            viewHolder.commitCamera.setVisibility(View.GONE);
            viewHolder.commitGallery.setVisibility(View.GONE);
        }
        bottomSheetDialog = new CommentDialog(context, bottomSheetLayout, viewHolder.bottom_sheet_dialog_layout);
    }

    protected abstract void handleArguments(Bundle bundle);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; request code 100 is the camera started from the
        // ViewHolder, and 200 is the album.
        if (resultCode == Activity.RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            switch (requestCode) {
                case 100:
                    //获取相机返回的图片地址
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
                        // Compresses the file at cameraImageUri and saves it under a name built
                        // from the current time, so successive shots get distinct files. If
                        // storage is not mounted, photoPath keeps its previous value.
                        photoPath = ImageSaver.save(ImageCompressor.compress(this, cameraImageUri, 400, 400), System.currentTimeMillis() + ".jpg");
                        //显示图片
                        if (viewHolder != null) {
                            Glide.with(context).load("file://" + photoPath).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.newscontent_default).into(viewHolder.commitPhoto);
                            viewHolder.photoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 200:
                    ArrayList<String> paths = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    Log.e("AAA", "AAAA---baoliao--inComingDataList:" + (paths == null ? 0 : paths.size()));
                    if (paths != null) {
                        // The album is started with max 1, so only the first path is taken.
                        photoPath = paths.get(0);
                        if (viewHolder != null) {
                            Glide.with(context).load("file://" + photoPath).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.newscontent_default).into(viewHolder.commitPhoto);
                            viewHolder.photoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 提交评论，非新闻评论
     */
    private void commitComment(String msgText) {

        // The limit applies to String.length, which counts UTF-16 units; a 141-unit text only
        // shows a toast, and nothing is sent.
        if (msgText.length() > 140)
            ToastUtils.show(context, "评论字数不能超过140个字符");
        else {
            // Defaults used when no account is logged in.
            String userId = "0";
            String userName = "手机用户";
            Account user = getAccount();

            if (user != null) {
                userId = user.getMember().getUserid();
                userName = user.getMember().getNickname();
            }

            // sourceType is "3" whenever isPdf is true, otherwise the argument if it is non-empty,
            // otherwise "0". Example: isPdf false with sourceType "1" gives "1"; isPdf true with
            // sourceType "1" gives "3".
            boolean isPdf = arguments.getBoolean("isPdf", false);
            String temp = arguments.getString("sourceType");
            String sourceType = "0";

            if (isPdf)
                sourceType = "3";
            else if (!HtmlUtils.isEmpty(temp))
                sourceType = arguments.getString("sourceType");

            // Missing int keys read as 0, so an absent newsid is sent as the string "0".
            int parentID = arguments.getInt("parentID");
            String type = arguments.getInt("type") + "";
            String newsid = arguments.getInt("newsid") + "";
            String fullNodeName = arguments.getString("fullNodeName");

            // fullNodeName is stored under the news id before submitting, whatever the commit
            // result turns out to be.
            FavoriteUtils.getInstance(readApp).saveFullNodeName("" + newsid, fullNodeName);

            // Only this path sends photoPath; replies and news-mode comments ignore any chosen
            // picture.
            if (HtmlUtils.isEmpty(photoPath))
                commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID, newsid, msgText, sourceType, type, userId, userName));
            else
                commentPresenter.submitCommentWithImage(commentPresenter.buildCommentParams(parentID, newsid, msgText, sourceType, type, userId, userName), photoPath);
        }

    }

    /**
     * 提交评论,评论回复
     */
    private void commitReply(String msgText, int parentId) {

        if (msgText.length() > 140)
            ToastUtils.show(context, "评论字数不能超过140个字符");
        else {
            String userId = "0";
            String userName = "手机用户";
            Account user = getAccount();

            if (user != null) {
                userId = user.getMember().getUserid();
                userName = user.getMember().getNickname();
            }

            // Unlike commitComment, the parent comes from the parentId parameter and sourceType is
            // fixed at "2"; only type, newsid and fullNodeName come from arguments.
            String type = arguments.getInt("type") + "";
            String newsid = arguments.getInt("newsid") + "";
            String fullNodeName = arguments.getString("fullNodeName");

            // A reply rejected for length never reaches this line, so the next send is still
            // treated as a reply.
            replying = false;
            FavoriteUtils.getInstance(readApp).saveFullNodeName("" + newsid, fullNodeName);
            commentPresenter.submitComment(commentPresenter.buildCommentParams(parentId, newsid, msgText, "2", type, userId, userName));
        }

    }

    /**
     * 提交评论，新闻评论
     */
    private void commitCommentToNews(String msgText, int parentID, String newsid, String type) {

        if (msgText.length() > 140)
            ToastUtils.show(context, "评论字数不能超过140个字符");
        else {
            String userId = "0";
            String userName = "手机用户";
            Account user = getAccount();

            if (user != null) {
                userId = user.getMember().getUserid();
                userName = user.getMember().getNickname();
            }

            // Same sourceType rule as commitComment, still read from arguments even though the
            // target ids come from the parameters.
            boolean isPdf = arguments.getBoolean("isPdf", false);
            String temp = arguments.getString("sourceType");
            String sourceType = "0";
            if (isPdf)
                sourceType = "3";
            else if (!HtmlUtils.isEmpty(temp))
                sourceType = arguments.getString("sourceType");

            Log.i(TAG, TAG + "-CommitCommentPresenterIml:" + commentPresenter);
            Log.i(TAG, TAG + "-parentID=" + parentID + ",newsid=" + newsid + ",commentMsg=" + msgText + ",sourceType=" + sourceType + ",type" + type + ",userId=" + userId + ",userName" + userName);

            commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID, newsid, msgText, sourceType, type, userId, userName));

        }
    }


    /**
     * Holds the dialog views that ButterKnife binds from the inflated layout and handles their
     * clicks; as an inner class it reads and writes the activity's photoPath, cameraImageUri and
     * reply state.
     */
    public class ViewHolder {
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
        @Bind(R.id.commit_photo)
        ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;

        boolean isNewsMode;

        ViewHolder(View view, boolean isNewsMode) {
            ButterKnife.bind(this, view);
            this.isNewsMode = isNewsMode;
        }

        @OnClick({R.id.comment_btn_left, R.id.comment_btn_right, R.id.commit_camera, R.id.commit_gallery,
                R.id.commite_photo_remove, R.id.photo_layout, R.id.comment_init_edit, R.id.comment_title_text,
                R.id.commit_photo})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comment_btn_left:
                    bottomSheetDialog.close();
                    break;
                case R.id.comment_btn_right:
                    // Blank or whitespace-only text shows a toast; otherwise the trimmed text is
                    // sent.
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        // A pending reply takes precedence over news mode. The flag is cleared
                        // once the reply is accepted for sending, so only one send uses it.
                        if (replying) {
                            commitReply(commentInitEdit.getText().toString().trim(), replyParentId);
                        } else {
                            if (isNewsMode)
                                commitCommentToNews(commentInitEdit.getText().toString().trim(), parentId, newsId, commentType);
                            else
                                commitComment(commentInitEdit.getText().toString().trim());
                        }
                    } else ToastUtils.show(context, "不能发表空评论!");
                    break;
                case R.id.commit_camera:
                    Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The same temp path is reused for every shot: parent folders are made if the
                    // file is absent, and an existing file is deleted so the camera writes a fresh
                    // one.
                    File file = new File(Environment.getExternalStorageDirectory() + "/newsclient/images/temp.jpg");
                    if (!file.exists()) {// 判断文件是否存在
                        file.getParentFile().mkdirs();
                    } else if (file.exists()) {
                        file.delete();
                    }
                    cameraImageUri = Uri.fromFile(file);
                    intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(intentFromCamera, 100);
                    break;
                case R.id.commit_gallery:
                // Tapping the preview also opens the album, so the picture can be replaced.
                case R.id.commit_photo:
                    Intent intent = new Intent(CommentBaseActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // Starts with an empty selection and max 1, matching onActivityResult, which
                    // takes only the first path.
                    bundle.putStringArrayList("dataList", new ArrayList<String>());
                    bundle.putString("activityType", "CommentBaseActivity");
                    bundle.putString("whoCalled", "picture");
                    bundle.putInt("max", 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    break;
                case R.id.commite_photo_remove:
                    // Clearing photoPath makes commitComment send without the image.
                    photoPath = null;
                    photoLayout.setVisibility(View.GONE);
                    break;
            }
        }

    }
}
