package com.galvovex.product.comment.presenter;

import android.content.Context;
import android.util.Base64;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comments on the news server: sending a comment or a reply (with or without a picture) for a
 * comment screen, and listing an article's comments.
 */
public class CommentPresenter {

    private final CommentView view;
    private final Context context;

    public CommentPresenter(CommentView view, Context context) {
        this.view = view;
        this.context = context;
    }

    private String serverUrl() {
        return context.getString(R.string.app_global_address);
    }

    /**
     * The form of one comment: parentID 0 for a comment on the article, else the id of the
     * comment replied to; sourceType tells where the article is from (0 news, 2 reply, 3 e-paper...).
     */
    public HashMap<String, String> buildCommentParams(int parentID, String newsid, String content, String sourceType,
                                                      String type, String userId, String userName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentID", String.valueOf(parentID));
        params.put("id", newsid);
        params.put("content", content);
        params.put("sourceType", sourceType);
        params.put("type", type);
        params.put("userID", userId);
        params.put("userName", userName);
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        return params;
    }

    /** Sends the comment; the view hears true when the server answers "true". */
    public void submitComment(HashMap<String, String> params) {
        HttpClient.getInstance().post(serverUrl() + "submitComment", params,
                new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        view.onCommitResult("true".equals(result));
                    }

                    @Override
                    public void onFail(String error) {
                        view.onCommitResult(false);
                    }
                });
    }

    /** Sends the comment with the picture at path (base64 in the form); false when it can't be read. */
    public void submitCommentWithImage(HashMap<String, String> params, String path) {
        File file = new File(path);
        try {
            params.put("image", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            view.onCommitResult(false);
            return;
        }
        params.put("imageName", file.getName());
        submitComment(params);
    }

    /** The comments of an article, or why they are not there (the error, or an answer that is not a list). */
    public interface CommentsCallback {
        void onComments(ArrayList<Comment> comments);

        void onFail(String error);
    }

    /** Lists the comments of an article, newest first. */
    public void loadComments(int newsId, int source, final CommentsCallback callback) {
        HttpClient.getInstance().request(serverUrl() + "getComments?id=" + newsId
                + "&source=" + source + "&siteID=" + ReaderApplication.siteId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArrayList<Comment> list = parseComments(result);
                if (list == null) {
                    callback.onFail(result);
                } else {
                    callback.onComments(list);
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }
        });
    }

    /** The comments in a getComments answer ({"list": [...]}); null when it is not one. */
    public static ArrayList<Comment> parseComments(String json) {
        try {
            JsonObject object = new Gson().fromJson(json, JsonObject.class);
            return new Gson().fromJson(object.get("list"), new TypeToken<ArrayList<Comment>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
