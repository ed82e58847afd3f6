package com.galvovex.product.campaign.view;

/**
 * What the campaign model reports to its screens: the join form gets the answer of its entry, the
 * detail screen the loading states. Each screen takes only the reports it shows.
 */
public interface ActivityDetailView {

    /** the server's answer to a join entry: "true", "false", or "" when it could not be sent */
    default void onSubmitResult(String result) {
    }

    default void onJoinResult(String result) {
    }

    default void onLoadSuccess(String jsonAll) {
    }

    default void onLoadComplete(String result) {
    }

    default void onTextResult(String result) {
    }

    default void onShowLoading() {
    }

    default void onHideLoading() {
    }

    default void onLoadFailed(String exceptionMessage) {
    }

    default void onDataEmpty() {
    }

    default void onNoData() {
    }

    default void onRetry() {
    }

    default void onFinish() {
    }
}
