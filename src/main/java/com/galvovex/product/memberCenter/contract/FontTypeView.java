/*
 * Font screen callbacks: loading start and end, errors, and a download's start, progress and
 * outcome.
 */
package com.galvovex.product.memberCenter.contract;

/**
 * 字体设置界面：加载状态与字体下载进度。
 */
public interface FontTypeView {
    void onLoadStart();

    void onLoadFinish();

    void showError(String msg);

    void onDownloadStart();

    /**
     * @param progress 0 到 100
     */
    void onDownloadProgress(int progress);

    void onDownloadFinished(boolean isSuccess);
}
