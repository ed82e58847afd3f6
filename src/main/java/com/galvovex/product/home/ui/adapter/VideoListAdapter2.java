package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频栏目的列表：每行封面图与标题，点播放在行内播放（稿件的 videoUrl），同一时间只播一行。
 * 正在播放的行滑出屏幕时停止播放。
 */
public class VideoListAdapter2 extends BaseAdapter implements AbsListView.OnScrollListener {
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> newsList;
    private final ListViewOfNews listView;
    /** 正在播放的行，没有时为 null */
    public PlayerHolder playerHolder;
    private int playingPosition = -1;

    public VideoListAdapter2(Activity activity, ArrayList<HashMap<String, String>> newsList, Column column,
                             ListViewOfNews listView) {
        this.activity = activity;
        this.newsList = newsList;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlayerHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.video_list2_item, parent, false);
            holder = new PlayerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlayerHolder) convertView.getTag();
        }
        final HashMap<String, String> news = newsList.get(position);
        holder.title.setText(news.get("title"));
        String pic = news.get("pic1");
        if (!TextUtils.isEmpty(pic)) {
            Glide.with(activity).load(pic).placeholder(R.drawable.list_image_default).centerCrop().into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.list_image_default);
        }
        boolean playing = position == playingPosition;
        holder.cover.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.play.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = news.get("videoUrl");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                playingPosition = position;
                playerHolder = holder;
                VideoPlayerManager.getInstance().play(url, holder.surface);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /** 停止行内播放，所有行回到封面 */
    public void reset() {
        playingPosition = -1;
        playerHolder = null;
        notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (playingPosition < 0) {
            return;
        }
        int row = playingPosition + listView.getHeaderViewsCount();
        if (row < firstVisibleItem || row >= firstVisibleItem + visibleItemCount) {
            VideoPlayerManager.release();
            reset();
        }
    }

    /** 一行：封面、播放键、标题与显示视频的 TextureView（其 surface 可用后才能出画面） */
    public static class PlayerHolder implements TextureView.SurfaceTextureListener {
        final TextView title;
        final ImageView cover;
        final View play;
        public Surface surface;

        PlayerHolder(View view) {
            title = (TextView) view.findViewById(R.id.video2_title);
            cover = (ImageView) view.findViewById(R.id.video2_cover);
            play = view.findViewById(R.id.video2_play);
            ((TextureView) view.findViewById(R.id.video2_texture)).setSurfaceTextureListener(this);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            VideoPlayerManager.getInstance().setSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
