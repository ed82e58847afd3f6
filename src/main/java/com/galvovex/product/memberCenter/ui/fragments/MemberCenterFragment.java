/*
 * Builds the member-centre screen: a four-column grid and three lists of columns, plus a header
 * showing the account's nickname, avatar and points. Data arrives through the base-class
 * callbacks: loadAccount and showAccount fill the header, showPoints fills the title, and
 * showColumns refills the column lists in place and then notifies their adapters.
 * initViewsAndEvents creates those lists and adapters, so it must run before showColumns or
 * refreshRedDoc, which call the adapters without null checks. Header and item clicks start other
 * activities, and EventBus events redraw the adapters.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.memberCenter.event.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.product.memberCenter.adapter.ColumnGridAdapter;
import com.galvovex.product.memberCenter.adapter.ColumnListAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.shihuabao.memberCenter.ui.SettingActivity;
import com.galvovex.shihuabao.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.ViewThemeHelper;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment类，功能为会员中心
 */
public class MemberCenterFragment extends MemberCenterBaseFragment{

    /**
     * Group 1 is shown as a grid, and groups 2 to 4 are shown as lists. Each group is backed by
     * the matching columnsGroup list.
     */
    @Bind(R.id.membercenter_group1)
    GridView vMember_group1;
    @Bind(R.id.membercenter_group2)
    ListView vMember_group2;
    @Bind(R.id.membercenter_group3)
    ListView vMember_group3;
    @Bind(R.id.membercenter_group4)
    ListView vMember_group4;
    @Bind(R.id.membercenter_title)
    TextView membercenter_title;
    @Bind(R.id.membercenter_name)
    TextView name;
    @Bind(R.id.membercenter_login)
    NewUIRoundImageView loginHeader;
    @Bind(R.id.layout_member)
    LinearLayout rootView;
    @Bind(R.id.membercenter_member)
    RelativeLayout member;
    /**
     * Declared as ColumnListAdapter but assigned a ColumnGridAdapter, so the grid adapter must be
     * a subtype of the list adapter.
     */
    ColumnListAdapter gridAdapter;
    ColumnListAdapter listAdapter2,listAdapter3,listAdapter4;
    /**
     * Created once in initViewsAndEvents and then only cleared and refilled. Each list is passed
     * to an adapter at creation, and notifyDataSetChanged is called after every refill.
     */
    List<Column> columnsGroup1,columnsGroup2,columnsGroup3,columnsGroup4;
    /**
     * Each icon list runs parallel to its column list, one drawable id per column in the same
     * order. A value of -1 means no icon was matched.
     */
    ArrayList<Integer> iconIdsGroup2,iconIdsGroup3,iconIdsGroup4;
    /**
     * Avatar and name share one branch: a logged-in user opens personal info, otherwise the login
     * screen. Settings always opens, whatever the login state.
     */
    @OnClick({R.id.membercenter_login,R.id.membercenter_name,R.id.membercenter_setting, R.id.invite,R.id.myComment})
    public void  onClick(View view){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.membercenter_login://登陆
            case R.id.membercenter_name:
                if (ReaderApplication.getInstance().isLogins){
                    intent.setClass(activity,PersonalInfoActivity.class);
                }else {
                    intent.setClass(activity,NewLoginActivity.class);
                }
                activity.startActivity(intent);
                break;
            case R.id.membercenter_setting:
                intent.setClass(activity,SettingActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.invite://跳到邀请码界面
                if (ReaderApplication.getInstance().isLogins){//如果在已经登陆的状态下，直接跳转到邀请界面
                    // The account field is reloaded from the application before the user id is
                    // read, so the URL uses the account current at click time.
                    account = application.getAccountInfo();//获取登录账号
                    intent.setClass(activity, LinkWebViewActivity.class);
                    ReaderApplication mReaderApplication = ReaderApplication.getInstance();
                    // The URL becomes apiBaseUrl +
                    // "invite/inviteIndex.html?uid=<userid>&deviceID=<deviceId>". Only the
                    // logged-in branch sets the URL extra.
                    intent.putExtra("URL", mReaderApplication.apiBaseUrl + "invite/inviteIndex.html" + "?uid="+account.getMember().getUserid()+"&deviceID="+application.deviceId);
                }else {
                    intent.setClass(activity, NewLoginActivity.class);//在未登录的状态下，直接跳到登陆界面
                }
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
    //内部类实现行点击事件
    AdapterView.OnItemClickListener group1ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Column column = columnsGroup1.get(position);
            showColumn(column);
        }
    };
    AdapterView.OnItemClickListener group2ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Column column = columnsGroup2.get(position);
            showColumn(column);
        }
    };
    AdapterView.OnItemClickListener group3ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Column column = columnsGroup3.get(position);
            showColumn(column);
        }
    };
    AdapterView.OnItemClickListener group4ItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Column column = columnsGroup4.get(position);
            showColumn(column);
        }
    };

    /**
     * The base class loads the account first, and this renders the result in the header.
     */
    @Override
    protected void loadAccount() {
        super.loadAccount();
        bindAccount(getAccount());
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.membercenter;
    }
    /**
     * Lists must exist before the adapters that are given them. This must also run before any data
     * or event callback touches the adapters.
     */
    @Override
    protected void initViewsAndEvents() {
        //定义组集合列表
        columnsGroup1 = new ArrayList<>();
        columnsGroup2 = new ArrayList<>();
        columnsGroup3 = new ArrayList<>();
        columnsGroup4 = new ArrayList<>();
        //定义图标集合
        iconIdsGroup2 = new ArrayList<>();
        iconIdsGroup3 = new ArrayList<>();
        iconIdsGroup4 = new ArrayList<>();
        //定义适配器
        gridAdapter = new ColumnGridAdapter(context,columnsGroup1);
        vMember_group1.setAdapter(gridAdapter); //绑定网格表格适配器
        // Fixes the grid at four columns per row.
        vMember_group1.setNumColumns(4);//设置列数为4列
        vMember_group1.setOnItemClickListener(group1ItemListener);//绑定表格点击事件

        listAdapter2 = new ColumnListAdapter(context,columnsGroup2,iconIdsGroup2,false);
        vMember_group2.setAdapter(listAdapter2);
        vMember_group2.setOnItemClickListener(group2ItemListener);

        listAdapter3 = new ColumnListAdapter(context,columnsGroup3,iconIdsGroup3,false);
        vMember_group3.setAdapter(listAdapter3);
        vMember_group3.setOnItemClickListener(group3ItemListener);

        // Group 4 is the only adapter given true as its last argument. Groups 2 and 3 are given
        // false.
        listAdapter4 = new ColumnListAdapter(context,columnsGroup4,iconIdsGroup4,true);
        vMember_group4.setAdapter(listAdapter4);
        vMember_group4.setOnItemClickListener(group4ItemListener);

    }

    /**
     * Loading, message, tip and empty-state callbacks are intentionally no-ops on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public void onEmptyState() {

    }

    //绑定账户
    private void bindAccount(Account account){
        if (account != null){
            name.setText(account.getMember().getNickname());
            if (application.networkConfig.onlyLoadImagesOnWifi) {
                if (application.networkConfig.isWifiConnected) {
                    Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
            }
            //显示积分
            loadPoints();
        }
        else {
            membercenter_title.setText("登录后更加精彩");
            name.setText("登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);

        }
    }
    //所有栏目都放入第四组，并按栏目样式选择图标
    @Override
    public void showColumns(ArrayList<Column> list) {
        super.showColumns(list);
        if (list != null){

            columnsGroup1.clear();
            columnsGroup2.clear();
            columnsGroup3.clear();
            columnsGroup4.clear();
            // Only group 4's icon list is cleared, because it is the only icon list refilled
            // below.
            iconIdsGroup4.clear();

            for (int i = 0;i<list.size();i++){
                Column column = list.get(i);
                // A style index with no case, or a null column, keeps -1. For example, styles
                // [302, 999] give icons [my_collect, -1].
                int icon = -1;
                if (column!=null) {
                    switch (column.getColumnStyleIndex()) {
                        case 301:
                            icon = R.drawable.my_message;
                            break;
                        case 302:
                            icon = R.drawable.my_collect;
                            break;
                        case 303:
                            icon = R.drawable.my_comment;
                            break;
                        case 314:
                            icon = R.drawable.my_activity;
                            break;
                        case 1000004:
                            icon = R.drawable.my_readrecord;
                            break;
                    }
                }

                iconIdsGroup4.add(icon);
                // Null entries are still added, so the column list and the icon list stay the same
                // length.
                columnsGroup4.add(list.get(i));
            }

            // All four adapters are notified, so the emptied groups also redraw as empty.
            gridAdapter.notifyDataSetChanged();
            listAdapter2.notifyDataSetChanged();
            listAdapter3.notifyDataSetChanged();
            listAdapter4.notifyDataSetChanged();
        }
    }

    /**
     * Renders exactly as bindAccount does: nickname and avatar under the same Wi-Fi rule, then
     * points, or the login prompt texts when the account is null.
     */
    @Override
    public void showAccount(Account account) {
        if (account != null){
            name.setText(account.getMember().getNickname());
            if (application.networkConfig.onlyLoadImagesOnWifi) {
                if (application.networkConfig.isWifiConnected) {
                    Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.membercenter_head).into(loginHeader);
            }
            //显示积分
            loadPoints();
        }
        else {
            membercenter_title.setText("登录后更加精彩");
            name.setText("登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);

        }
    }


    /**
     * Both branches make the title visible. A blank value shows the login prompt; otherwise the
     * value is suffixed, so "120" becomes "120积分".
     */
    @Override
    public void showPoints(String data) {
        if(StringUtils.isBlank(data)){
            membercenter_title.setVisibility(View.VISIBLE);
            membercenter_title.setText("登录后更加精彩");
        }
        else{
            membercenter_title.setVisibility(View.VISIBLE);
            membercenter_title.setText(data + "积分");
        }
    }

    /**
     * Redraws every adapter without changing its data, so item views rebuild from current state
     * such as red-dot markers.
     */
    @Subscribe
    public void refreshRedDoc(MemberEvents.RedDocEvent event){
        gridAdapter.notifyDataSetChanged();
        listAdapter2.notifyDataSetChanged();
        listAdapter3.notifyDataSetChanged();
        listAdapter4.notifyDataSetChanged();
    }

    /**
     * The theme is reapplied on every resume. The null check skips it when the root view is not
     * bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        //设置主题
        if (rootView != null)
            ViewThemeHelper.applyTheme(context, rootView, application.getThemeConfig());
    }

    /**
     * Delivered on the main thread. Only type 2 triggers a redraw, and the null checks cover
     * events arriving before initViewsAndEvents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent event) {
        switch (event.type){
            case 2:
                if (gridAdapter != null ) gridAdapter.notifyDataSetChanged();
                if (listAdapter2 != null ) listAdapter2.notifyDataSetChanged();
                if (listAdapter3 != null ) listAdapter3.notifyDataSetChanged();
                if (listAdapter4 != null ) listAdapter4.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
