/*
 * Loads every image path from MediaStore into pictures, newest first, and shows them as square
 * thumbnails a third of the grid's width. The selected list, seeded from the caller's extras, is
 * the state that the grid, the counter and the result share. toggle changes it, then redraws the
 * grid, where selected thumbnails are dimmed, and the "完成(n/max)" label. initData relies on
 * adapter and doneView, so initWidgets has to have run first.
 */
package com.galvovex.product.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.shihuabao.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the device's album: a grid of the pictures, newest first; a tap selects or
 * unselects one, up to "max". "完成" returns the paths as "dataList" (RESULT_OK). Extras:
 * "dataList" (the paths selected already), "max".
 */
public class AlbumActivity extends BaseActivity {

    /**
     * Image file paths in the order the query returned them; grid positions index straight into
     * this list.
     */
    private final ArrayList<String> pictures = new ArrayList<String>();
    /**
     * Paths passed in that are not among pictures still count toward max and are returned
     * unchanged.
     */
    private ArrayList<String> selected;
    private int max;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void initParams(Bundle params) {
        selected = params.getStringArrayList("dataList");
        if (selected == null) {
            selected = new ArrayList<String>();
        }
        // Defaults to 1 when the caller gives no "max": a second pick is refused until the first
        // is undone.
        max = params.getInt("max", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected void initWidgets() {
        doneView = ButterKnife.findById(this, R.id.album_done);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // Returns the whole selection, including paths that came in through the extras.
                bundle.putStringArrayList("dataList", selected);
                data.putExtras(bundle);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        ButterKnife.findById(this, R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView grid = ButterKnife.findById(this, R.id.album_grid);
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap reads the path at the tapped position and flips its selection.
                toggle(pictures.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        // Only the DATA column is requested, so getString(0) below is the file path; DATE_ADDED
        // DESC puts the newest pictures first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty but still updates the counter below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                pictures.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    void toggle(String path) {
        // Unselecting is always allowed; a new pick beyond max only shows a toast and leaves grid
        // and counter as they are. Example: max 3 with 3 selected, a fourth tap shows "最多选择3张图片".
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            ToastUtils.show(this, "最多选择" + max + "张图片");
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        doneView.setText("完成(" + selected.size() + "/" + max + ")");
    }

    @Override
    public void leftMoveEvent() {
    }

    /**
     * Closes without a result, as album_back does.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a fresh ImageView gets scale type and size; a recycled convertView keeps the
            // ones it was given.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(AlbumActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Example: a 1080-pixel-wide grid gives 360 x 360 cells.
                int size = parent.getWidth() / 3;
                image.setLayoutParams(new GridView.LayoutParams(size, size));
            }
            String path = pictures.get(position);
            // Set on every bind because a recycled view may carry the alpha of another picture.
            image.setAlpha(selected.contains(path) ? 0.5f : 1f);
            Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into(image);
            return image;
        }
    }
}
