/*
 * Runs the home screen's side drawer: an account header, a weather block read from a "weatherSp"
 * preference store, and a list of columns. onAttach requires the host to implement
 * NavigationDrawerCallbacks and to be a HomeActivity, whose login flag and context the click and
 * avatar code use. onCreate restores the selected position and the drawer-learned flag,
 * initViewsAndEvents builds the column adapter and fills the weather views, and showColumns
 * refills the shared columns list in place. Open, close and query calls go through drawerLayout
 * and drawerView and do nothing while drawerLayout is null.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.event.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.product.memberCenter.adapter.ColumnListAdapter;
import com.galvovex.product.memberCenter.adapter.DrawerMenuAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ViewThemeHelper;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Menu drawer with the account header, weather block and column list. The host activity must
 * be the HomeActivity and implement NavigationDrawerCallbacks.
 */
public class MemberCenterNavigationDrawerFragment extends MemberCenterBaseFragment {
    @Bind(R.id.login_head_left)
    NewUIRoundImageView loginHeadLeft;
    @Bind(R.id.title_nickname_left)
    TextView titleNicknameLeft;
    @Bind(R.id.draw_top)
    LinearLayout draw_top;

//天气start
    @Bind(R.id.drawer_weather)
    LinearLayout draw_weather;
    @Bind(R.id.left_weather_city)
    TextView weatherCity;
    @Bind(R.id.left_weather_text)
    TextView weatherText;
    @Bind(R.id.left_weather_icon)
    ImageView weatherIcon;
    /**
     * Read for the keys city, temperature, weather, icon and isDay. Obtained in onCreate before
     * the views use it.
     */
    private SharedPreferences weatherPrefs;
    //天气end

    /**
     * Saved-state key for the selected position.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Preference key for the drawer-learned flag.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerView;
    @Bind(R.id.list_left_drawer) ListView listLeftDrawer;
    @Bind(R.id.pg_left_drawer) View mProgressBar;
    /**
     * True only when onCreate received a saved-state bundle.
     */
    private boolean restoredFromState;
    /**
     * False when the preference has never been written.
     */
    private boolean drawerLearned;
    /**
     * Starts at 0, is saved in onSaveInstanceState, and is restored in onCreate.
     */
    private int selectedPosition = 0;
    /**
     * Set in onAttach from the host activity. Login state and avatar loading go through it.
     */
    HomeActivity homeActivity;
    Context mContext;
    /**
     * Holds a DrawerMenuAdapter built over the columns list in initViewsAndEvents.
     */
    ColumnListAdapter drawerAdapter;
    @OnClick({R.id.title_nickname_left,R.id.login_head_left})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.login_head_left://头像或昵称
            case R.id.title_nickname_left:
                // Login state is read through the host's readApp field, not
                // ReaderApplication.getInstance().
                if (homeActivity.readApp.isLogins){
                    intent.setClass(homeActivity, PersonalInfoActivity.class);
                }else {
                    intent.setClass(homeActivity, NewLoginActivity.class);
                }
                homeActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Renders the account the base class has just loaded.
     */
    @Override
    protected void loadAccount() {
        super.loadAccount();
        showAccount(getAccount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the default shared preferences, falling back to false.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(PREF_USER_LEARNED_DRAWER, false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            restoredFromState = true;
        }

        // Uses getActivity(), so this needs the fragment to be attached, which holds in onCreate.
        weatherPrefs = getActivity().getApplicationContext().getSharedPreferences("weatherSp", Context.MODE_PRIVATE);
    }

    /**
     * Returns false rather than failing while no drawer layout is set.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Opens only when a layout is set and the drawer is not already open, so repeated calls are
     * harmless.
     */
    public void openDrawer() {
        if (this.drawerLayout != null && ! isDrawerOpen())
            this.drawerLayout.openDrawer(this.drawerView);
    }

    public void closeDrawer() {
        // isDrawerOpen already checks drawerLayout for null, so this cannot dereference a missing
        // layout.
        if (isDrawerOpen())
            drawerLayout.closeDrawer(drawerView);
    }

    /**
     * Fails at attach time with an explicit message if the host does not implement the callbacks;
     * the host is the home screen and the context of the header and theme.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
        // A host that implements the callbacks but is not a HomeActivity fails here with a plain
        // ClassCastException.
        homeActivity = (HomeActivity) activity;
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment does not hold the activity.
        callbacks = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_home;
    }

    @Override
    protected void initViewsAndEvents() {
        // A fresh list replaces the base-class columns field, and the adapter is built on it.
        columns = new ArrayList<>();
        drawerAdapter = new DrawerMenuAdapter(context, columns);
        listLeftDrawer.setAdapter(drawerAdapter);
        listLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A failed lookup, such as a position past the list end, is logged instead of
                // crashing the click.
                try{
                    Column column = columns.get(position);
                    showColumn(column);
                }catch (Exception e){
                    Log.e(TAG,e.toString());
                }
            }
        });
        // With no saved city, the application's city name is shown with a fixed unknown-weather
        // text, and no icon is loaded.
        if (StringUtils.isBlank(weatherPrefs.getString("city", ""))) {
            weatherCity.setText(ReaderApplication.cityName);
            weatherText.setText("  未知天气");
        } else {
            weatherCity.setText(weatherPrefs.getString("city", ""));
            // Joins temperature and weather, so "25" and "Cloudy" give "25℃ Cloudy".
            weatherText.setText(weatherPrefs.getString("temperature", "") + "℃ " + weatherPrefs.getString("weather", ""));
            // The icon URL comes from the day flag (default true) and the icon code. An icon loads
            // only for a non-empty URL.
            String url = AppUtils.getWeatherIconUrl(getContext(), weatherPrefs.getBoolean("isDay", true), weatherPrefs.getString("icon", ""));
            if (url != null && !url.equals("")) {
                Glide.with(getContext()).load(url).asBitmap().fitCenter().into(weatherIcon);
            }
            weatherCity.setText(weatherPrefs.getString("city", ""));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the Butter Knife bindings with the view, so bound fields must not be used after
        // this.
        ButterKnife.unbind(this);
    }

    @Override
    public void showColumns(ArrayList<Column> list) {
        super.showColumns(list);

        if (columns != null) {
            columns.clear();
            columns.addAll(list);
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires both an account and its member. Without the Wi-Fi limit, a blank head URL falls
     * back to the default drawable instead of going to Glide.
     */
    @Override
    public void showAccount(Account account) {
        if(account != null && account.getMember() !=  null){
            titleNicknameLeft.setText(account.getMember().getNickname());
            if (application.networkConfig.onlyLoadImagesOnWifi){//若只在wifi下加载图片
                //当前为wifi时加载网络头像
                if (application.networkConfig.isWifiConnected){
                    Glide.with(homeActivity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.me_icon_head).into(loginHeadLeft);
                }else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }else {
                //未限制wifi时直接加载网络头像
                String headUrl = account.getMember().getHead();
                if(!StringUtils.isBlank(headUrl)){
                    Glide.with(homeActivity).load(headUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(loginHeadLeft);
                }else {//头像地址为空时显示默认图片
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }
        }
        else {
            titleNicknameLeft.setText("立即登录");
            loginHeadLeft.setImageResource(R.drawable.me_icon_head);
        }
    }

    /**
     * Points are not shown in the drawer.
     */
    @Override
    public void showPoints(String data) {

    }

    /**
     * Loading swaps the list for the progress view, and hideLoading swaps them back.
     */
    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        listLeftDrawer.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        listLeftDrawer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Redraws the drawer rows so item views rebuild from current state such as red-dot markers.
     */
    @Subscribe
    public void refreshRedDoc(MemberEvents.RedDocEvent event){
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
    }

    /**
     * On type 2, runs on the main thread, redraws the list and reapplies the theme to the header
     * and weather block. The null checks allow events that arrive before binding or after
     * unbinding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event){
        switch (event.type){
            case 2:
                if (drawerAdapter != null ) drawerAdapter.notifyDataSetChanged();
                if (draw_top != null)ViewThemeHelper.applyTheme(mContext,draw_top,application.getThemeConfig());
                if (draw_weather != null)ViewThemeHelper.applyTheme(mContext,draw_weather,application.getThemeConfig());
                break;
            default:
                break;
        }
    }
}
