package com.galvovex.product.campaign.bean;

/**
 * The server's detail of a campaign (api/activityDetail): its text, times and how many have joined
 * of how many places (targetNum), its status now (statusIndex as in ActivityBean).
 */
public class ActivityDetailResponse {

    public String title;
    public String subtitle;
    public String content;
    public String startTime;
    public String endTime;
    public String targetNum;
    public int participatorNum;
    public int statusIndex;
}
