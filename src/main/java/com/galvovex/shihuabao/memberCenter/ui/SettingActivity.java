/*
 * Shows and changes the app's settings. The night-mode switch starts from the stored choice, and
 * each toggle goes through changeNightMode, which stores the choice, applies it and recreates the
 * screen. The cache size shown is the recursive byte count of the app's internal cache directory,
 * and it is counted again after each clear. The clear-cache, update-check and feedback rows share
 * one click handler, which branches on the view id.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.ToastUtil;

import java.io.File;

/**
 * Settings: night mode, the size of the app's file cache and clearing it, the update check and
 * the feedback page.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private CompoundButton swNightMode;
    private TextView tvCacheSize;

    /**
     * Stores the night-mode choice where the column switches read it ("NightModeMsg",
     * "nightState"), applies it to the app and redraws the given screen.
     */
    public static void changeNightMode(BaseActivity activity, boolean night) {
        // Returns without writing when the stored choice already matches, so setting the current
        // value neither stores nor recreates; with nothing stored, the choice counts as day mode.
        SharedPreferences preferences = activity.getSharedPreferences("NightModeMsg", MODE_PRIVATE);
        if (preferences.getBoolean("nightState", false) == night) {
            return;
        }
        preferences.edit().putBoolean("nightState", night).apply();
        // Sets the process-wide default before recreating, so the rebuilt screen inflates with the
        // new day or night resources.
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        activity.recreate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void initParams(Bundle params) {
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return getString(R.string.setting);
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void initWidgets() {
        swNightMode = ButterKnife.findById(this, R.id.sw_setting_night_mode);
        tvCacheSize = ButterKnife.findById(this, R.id.tv_setting_cache_size);
        ButterKnife.findById(this, R.id.layout_setting_clear_cache).setOnClickListener(this);
        ButterKnife.findById(this, R.id.layout_setting_check_update).setOnClickListener(this);
        ButterKnife.findById(this, R.id.layout_setting_feedback).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The checked state is set before the listener is attached, so filling the switch from
        // storage does not call changeNightMode.
        swNightMode.setChecked(getSharedPreferences("NightModeMsg", MODE_PRIVATE).getBoolean("nightState", false));
        swNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeNightMode(SettingActivity.this, isChecked);
            }
        });
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_setting_clear_cache:
                // Deletes first and then counts again, so the size shown includes any files that
                // could not be deleted.
                delete(getCacheDir());
                showCacheSize();
                ToastUtil.show(context, getString(R.string.setting_cache_cleared));
                break;
            case R.id.layout_setting_check_update:
                boolean hasUpdate = false;
                // A thrown check is only logged and shows no message. A false result shows the
                // already-latest message, and a true result shows nothing here.
                try {
                    hasUpdate = checkUpdate(true);
                } catch (Exception e) {
                    LogUtil.e(TAG, TAG + "-checkUpdate-" + e);
                    break;
                }
                if (!hasUpdate) {
                    ToastUtil.show(context, getString(R.string.setting_is_latest));
                }
                break;
            case R.id.layout_setting_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }

    private void showCacheSize() {
        long bytes = size(getCacheDir());
        // Converts bytes to megabytes with two decimals; for example, 5,242,880 bytes gives
        // 5.00MB.
        tvCacheSize.setText(String.format("%.2fMB", bytes / 1024f / 1024f));
    }

    /**
     * A file counts its length and a directory counts the sum of its entries, recursively. A null
     * or missing path counts 0, and so does a directory that listFiles cannot list (it returns
     * null).
     */
    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** Deletes what is inside the directory, keeping the directory itself. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // The recursive call empties each child before that child is deleted, because File.delete
        // cannot remove a directory that still has entries. Failed deletes are not reported; they
        // just stay in the size counted afterwards.
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}
