/*
 * Loads what the member-center screens show and lets subclasses draw it. After the view is
 * created, subclass setup runs, the cached login is read, and the column list is requested,
 * filtered to visible columns, converted and handed to showColumns. Points are fetched only when a
 * subclass calls loadPoints, and showColumn turns a column's style index into an activity launch.
 * Each instance is registered with the default EventBus from onCreate to onDestroy.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.product.util.multiplechoicealbun.MultiChoiceHelper;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.home.ui.MyInteractionActivity;
import com.galvovex.shihuabao.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 会员中心与菜单的公共部分：读取登录账号、从服务端加载会员中心栏目（会员中心栏目的子栏目，
 * 样式为数字码：302 我的收藏、303 我的评论、314 我的活动、315 夜间模式）、加载积分，以及打开栏目。
 * 子类显示这些数据；两者都订阅 EventBus 事件，在 onCreate 注册、onDestroy 注销。
 */
public abstract class MemberCenterBaseFragment extends Fragment {
    /**
     * The field is static, so every instance of every subclass shares it; each onCreate overwrites
     * it with that instance's class name, and the last one created wins.
     */
    protected static String TAG = "MemberCenterBaseFragment";

    protected Activity activity;
    protected Context context;
    protected ReaderApplication application;
    protected Account account;
    protected ArrayList<Column> columns;

    protected abstract int getLayoutId();

    protected abstract void initViewsAndEvents();

    public abstract void showAccount(Account account);

    public abstract void showPoints(String data);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void showMessage(String message);

    /** 积分加载失败时的提示 */
    public void showTip(String msg) {
    }

    /** 会员中心没有栏目 */
    public void onEmptyState() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        application = (ReaderApplication) getActivity().getApplication();
        // EventBus rejects a subscriber whose class has no @Subscribe method, so each subclass
        // needs at least one; the unregister in onDestroy pairs with this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding here, before onViewCreated, means initViewsAndEvents already sees the bound
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViewsAndEvents runs before loadAccount, so it cannot rely on account reflecting the
        // current login.
        initViewsAndEvents();
        loadAccount();
        loadColumns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 读取缓存的登录账号，未登录时为 null */
    protected void loadAccount() {
        // This only caches the account; nothing here calls showAccount.
        account = application.getAccountInfo();
    }

    public Account getAccount() {
        return account;
    }

    /** 有栏目时由子类显示；空列表时调用 onEmptyState */
    public void showColumns(ArrayList<Column> list) {
        // With a non-empty list the base does nothing, and a subclass that overrides this keeps
        // the empty check only if it calls super.
        if (list == null || list.isEmpty()) {
            onEmptyState();
        }
    }

    private void loadColumns() {
        // For example, if member_center_column_id is 500, the request is serverUrl +
        // "getColumns?cid=500".
        String url = application.serverUrl + "getColumns?cid="
                + getResources().getInteger(R.integer.member_center_column_id);
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String result) {
                // A reply can arrive after the fragment is detached, when getString and the views
                // can no longer be used, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                ColumnsResponse response = result == null ? null : ColumnsResponse.objectFromData(result);
                if (response == null || response.columns == null) {
                    // A null body or missing columns goes through onFail, which repeats the
                    // isAdded check, hides the spinner and shows the load-error text.
                    onFail(getString(R.string.news_load_error));
                    return;
                }
                ArrayList<Column> list = new ArrayList<Column>();
                for (NewColumn c : response.columns) {
                    // Only columns with isHide 0 are kept: of three columns with isHide 0, 1 and
                    // 0, two reach the list, in server order.
                    if (c.isHide == 0) {
                        Column column = ColumnConverter.toColumn(c);
                        // 会员中心栏目的样式是数字码，如 "303"
                        if (column.getColumnStyle().matches("\\d+")) {
                            // A style made only of digits, such as "303", is stored again as the
                            // integer 303; a style with any non-digit is left as it was.
                            column.setColumnStyle(Integer.parseInt(column.getColumnStyle()));
                        }
                        list.add(column);
                    }
                }
                // hideLoading runs before showColumns, and an empty filtered list still reaches
                // showColumns and so onEmptyState.
                hideLoading();
                showColumns(list);
            }

            @Override
            public void onFail(String error) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                showMessage(error);
            }
        });
    }

    /** 取登录用户的积分总数，交给 showPoints */
    protected void loadPoints() {
        // Without a logged-in member no request is made, and neither showPoints nor showTip is
        // called.
        if (account == null || account.getMember() == null) {
            return;
        }
        String url = application.serverUrl + "userScore?uid=" + account.getMember().getUid();
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // {"totalScore":120} gives "120"; getInt throws when the key is missing or not
                    // a number, and any exception raised while parsing lands in onFail.
                    showPoints(String.valueOf(new JSONObject(result).getInt("totalScore")));
                } catch (Exception e) {
                    onFail(e.toString());
                }
            }

            @Override
            public void onFail(String error) {
                // showTip does nothing unless a subclass overrides it, so a points failure is
                // silent by default.
                showTip(error);
            }
        });
    }

    /**
     * 打开栏目：收藏、评论（需登录）、活动各有其页面；夜间模式行与其他栏目在本程序里没有页面，不打开。
     * 打开过的栏目不再显示红点。
     */
    public void showColumn(Column column) {
        Intent intent = new Intent();
        // Style indexes 302, 303 and 314 each open a screen; any other value returns before the
        // column is marked seen or the event is posted.
        switch (column.getColumnStyleIndex()) {
            case 302:
                intent.setClass(activity, MyMemberCenterActivity.class);
                intent.putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT);
                break;
            case 303:
                // Only a null account sends the user to login, and in that case the comment list
                // is not opened.
                if (account == null) {
                    intent.setClass(activity, NewLoginActivity.class);
                } else {
                    intent.setClass(activity, MyMemberCenterActivity.class);
                    intent.putExtra(MyMemberCenterActivity.MEMBER_CENTER_TYPE, MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT);
                }
                break;
            case 314:
                intent.setClass(activity, MyInteractionActivity.class);
                break;
            default:
                return;
        }
        // Marking and the event happen for each column that opens a screen, including the login
        // redirect under 303.
        MultiChoiceHelper.markSeen(column, application);
        EventBus.getDefault().post(new MemberEvents.RedDocEvent());
        activity.startActivity(intent);
    }
}
