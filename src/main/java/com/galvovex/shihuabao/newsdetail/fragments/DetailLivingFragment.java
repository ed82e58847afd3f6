/*
 * Shows a live item's messages in a list and passes the item's header state to the screen that
 * hosts it. initArguments takes the item and its aid. lazyLoad, tab reselection and onRefresh each
 * start two separate requests through LivingRepository, one for the detail and one for the
 * messages, and they may answer in either order. The detail answer fills the share fields and goes
 * to showDetail, which here posts a sticky LiveEvent with flag 0. The message answer replaces the
 * list that MessageAdapter reads, and a drag on the list posts a flag 1 LiveEvent.
 */
package com.galvovex.shihuabao.newsdetail.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseFragment;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.newsdetail.bean.LivingResponse;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.shihuabao.newsdetail.model.LiveEvent;
import com.galvovex.shihuabao.newsdetail.model.LivingRepository;
import com.galvovex.shihuabao.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The live page of a live item: its messages, newest first. The item's header state goes to the
 * live screen as a sticky LiveEvent; scrolling the messages asks it to fold the description.
 */
public class DetailLivingFragment extends BaseFragment {

    /** Set by the live screen while the user keeps the description folded. */
    public static boolean isDescriptionHidden = false;

    protected SeeLiving seeLiving;
    protected String aid;
    protected ListView listView;
    private TextView emptyView;
    /**
     * Backs MessageAdapter. It is only replaced as a whole when a message answer arrives, never
     * added to page by page.
     */
    private final ArrayList<LivingResponse.Message> messages = new ArrayList<LivingResponse.Message>();
    private MessageAdapter adapter;
    private String shareImageUrl;
    private String shareSummary;

    @Override
    protected void initArguments(Bundle arguments) {
        seeLiving = (SeeLiving) arguments.getSerializable("seeLiving");
        aid = arguments.getString("aid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_living;
    }

    @Override
    protected void initViews() {
        listView = ButterKnife.findById(rootView, R.id.lv_living_messages);
        emptyView = ButterKnife.findById(rootView, R.id.tv_living_empty);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a finger drag counts, not a fling or the list settling.
                // Nothing is posted while the description is already folded, so one drag posts at
                // most one fold request.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !isDescriptionHidden) {
                    LiveEvent event = new LiveEvent();
                    event.flag = 1;
                    // The event is sticky, so the host still gets it if it registers after the
                    // post. A later LiveEvent replaces this one.
                    EventBus.getDefault().postSticky(event);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Loads once per page: after messages are filled, showing the page again does not reload.
        // A live item with zero messages leaves the list empty, so every lazyLoad call asks again.
        if (rootView != null && adapter != null && messages.isEmpty()) {
            onRefresh();
        }
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    /** Loads the live item and its messages again. */
    public void onRefresh() {
        LivingRepository.getInstance().loadLiveDetail(aid, new Callback() {
            @Override
            public void onSuccess(String result) {
                // An answer that arrives after the fragment is detached is dropped before anything
                // is parsed or shown.
                if (!isAdded()) {
                    return;
                }
                LivingResponse response = LivingResponse.objectFromData(result);
                // A missing main object counts as a failure and shows the load-failure toast
                // through onFail.
                if (response == null || response.main == null) {
                    onFail(result);
                    return;
                }
                // These back getShareImageUrl and getShareSummary, which stay null until the first
                // detail answer.
                shareImageUrl = response.main.imageUrl;
                shareSummary = response.main.description;
                showDetail(response.main);
            }
        });
        LivingRepository.getInstance().loadLiveMessages(aid, new Callback() {
            @Override
            public void onSuccess(String result) {
                LivingResponse response = LivingResponse.objectFromData(result);
                if (response == null || response.list == null) {
                    onFail(result);
                    return;
                }
                // Clearing and adding keep the same list object that the adapter reads, so a
                // reload replaces the old messages rather than adding to them.
                messages.clear();
                messages.addAll(response.list);
                adapter.notifyDataSetChanged();
                // The empty text appears only after an answer with zero messages, not while
                // loading.
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Hands the live item's state to the live screen. */
    protected void showDetail(LivingResponse.MainEntity main) {
        // flag 0 marks a header refresh, as against the flag 1 fold request posted on drags.
        LiveEvent event = new LiveEvent();
        event.flag = 0;
        event.status = main.status;
        event.description = main.description;
        event.imageUrl = main.imageUrl;
        event.liveStream = main.liveStream;
        event.articleInfo = main.articleInfo;
        EventBus.getDefault().postSticky(event);
    }

    /** The live's state must not reach the next live screen opened. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the sticky LiveEvent of either flag, so a pending fold request goes too.
        EventBus.getDefault().removeStickyEvent(LiveEvent.class);
    }

    /** The tab of this page tapped again: back to the newest messages, reloaded. */
    public void onTabReselected() {
        // Jumps to the first row, where the newest message is, before reloading.
        listView.setSelection(0);
        onRefresh();
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    private abstract class Callback implements RequestCallback<String> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(String error) {
            // The toast is shown only while the fragment is attached, because getString needs its
            // host.
            if (isAdded()) {
                ToastUtil.show(context, getString(R.string.live_load_fail));
            }
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a reused view keeps its old texts and picture until they are set
            // again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.living_message_item, parent, false);
            }
            LivingResponse.Message message = messages.get(position);
            ((TextView) ButterKnife.findById(convertView, R.id.tv_living_msg_time)).setText(message.time);
            ((TextView) ButterKnife.findById(convertView, R.id.tv_living_msg_user)).setText(message.user);
            ((TextView) ButterKnife.findById(convertView, R.id.tv_living_msg_content)).setText(message.content);
            ImageView pic = ButterKnife.findById(convertView, R.id.iv_living_msg_pic);
            if (message.pics != null && !message.pics.isEmpty()) {
                pic.setVisibility(View.VISIBLE);
                // Only the first picture of a message is shown.
                Glide.with(context).load(message.pics.get(0)).placeholder(R.drawable.new_list_nomal_item_image).into(pic);
            } else {
                // Hiding is needed for recycled rows; otherwise a row without pictures would show
                // the previous row's picture.
                pic.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
