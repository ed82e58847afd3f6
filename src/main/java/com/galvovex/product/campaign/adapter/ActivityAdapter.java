package com.galvovex.product.campaign.adapter;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;

/**
 * Opens campaigns from the lists.
 */
public class ActivityAdapter {

    /** Starts the detail screen of campaign bean (fullNodeName: the column path, may be null). */
    public static void openActivityDetail(Activity activity, ActivityBean bean, String fullNodeName) {
        Intent intent = new Intent(activity, NewsActivityDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("theNewsID", bean.getFileId());
        intent.putExtra("fullNodeName", fullNodeName);
        activity.startActivity(intent);
    }
}
