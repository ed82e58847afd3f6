/*
 * Runs the home screen's side drawer, which has a header with avatar, nickname and score, a share
 * row, and a list of menu entries that start other screens. onCreate builds the entries from two
 * resource arrays, and onCreateView binds the views and attaches the list adapter. The host
 * activity then calls setUp, which sets homeActivity, drawerLayout and drawerToggle for the
 * methods that use them. Header and list clicks branch on login state and start login, profile,
 * web or member screens. The host pushes account data in through showUserInfo, resetUserInfo and
 * refreshScore.
 */
package com.galvovex.shihuabao.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.activity.BaoLiaoActivity;
import com.galvovex.shihuabao.common.ActivationManager;
import com.galvovex.shihuabao.digital.utils.ClickGuard;
import com.galvovex.shihuabao.digital.epaper.ui.EpapaerActivity;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.shihuabao.memberCenter.ui.SettingActivity;
import com.galvovex.shihuabao.search.ui.SearchNewsActivity;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.view.NewUIRoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {
    @Bind(R.id.login_head_left)
    NewUIRoundImageView loginHeadLeft;
    @Bind(R.id.title_nickname_left)
    TextView titleNicknameLeft;
    @Bind(R.id.tv_user_score)
    TextView tvUserScore;
    @Bind(R.id.list_left_drawer)
    ListView listLeftDrawer;
    @Bind(R.id.tv_shareto_friend)
    LinearLayout tv_shareto_friend;
    /**
     * Set only in setUp. onActivityCreated, the click handlers and the user info methods
     * dereference it, so setUp has to run before any of them.
     */
    private HomeActivity homeActivity;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Null until setUp, and isDrawerOpen treats a null layout as closed.
     */
    private DrawerLayout drawerLayout;
    private View drawerView;
    private boolean savedStateRestored;
    //标识是否在余额、积分侧边栏信息时首次点击获取用户信息
    public boolean scoreLoaded = false;
    private String signingKey = "YOUR_SIGNING_KEY";
    private int selectedPosition = 0;
    /**
     * Read from and written to the default SharedPreferences under navigation_drawer_learned. It
     * becomes true the first time the drawer opens while the fragment is added.
     */
    private boolean drawerLearned;
    /**
     * items holds every parsed entry sorted by order. visibleItems is the subset flagged visible,
     * in the same order, and the adapter and item click handler index into it by position.
     */
    private ArrayList<NavigationItem> items = new ArrayList<>();
    private ArrayList<NavigationItem> visibleItems = new ArrayList<>();

    /**
     * Serves the four header views bound by ButterKnife, and any other id matches no case and does
     * nothing. The shared intent is used only by the nickname and avatar path and the score path's
     * login fallback.
     */
    @OnClick({R.id.login_head_left, R.id.title_nickname_left, R.id.tv_user_score, R.id.tv_shareto_friend})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_user_score://积分商城
                // The score and share paths return early on a fast repeat click as reported by
                // ClickGuard. The nickname and avatar path has no such check.
                if (ClickGuard.isFastClick()) return;
                // Both conditions are needed, because isLogins without an Account object still
                // routes to login rather than building a URL with no uid.
                if (homeActivity.readApp.isLogins && homeActivity.getAccountInfo() != null) {
                    Intent intent_score = new Intent();
                    Bundle bundle_score = new Bundle();
                    int userID_score = homeActivity.getAccountInfo().getUid();

                    String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                    // For uid 42 this gives app_website followed by /myScore?uid=42&sid= and then
                    // the post_sid string.
                    String scoreMallUrl = ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/myScore?uid=" + userID_score + "&sid=" + sid;
                    bundle_score.putString("url", scoreMallUrl);
                    bundle_score.putString("isInviteCode", "1");
                    bundle_score.putBoolean("isMall", true);
                    String unitName = homeActivity.getResources().getString(R.string.scoreMallUnit);
                    bundle_score.putString("columnName", "我的" + unitName);
                    intent_score.putExtras(bundle_score);
                    intent_score.setClass(homeActivity, HomeInviteCodeWebViewActivity.class);
                    startActivity(intent_score);
                } else {
                    intent.setClass(homeActivity, NewLoginActivity.class);
                    Bundle bundle = new Bundle();
                    // isdetail=true reaches the login screen only from this path. The avatar and
                    // nickname path starts it with no extras.
                    bundle.putBoolean("isdetail", true);
                    intent.putExtras(bundle);
                    homeActivity.startActivity(intent);
                }
                break;
            case R.id.tv_shareto_friend: //邀请好友
                if (ClickGuard.isFastClick()) return;
                Intent intent_invite = new Intent();
                Bundle bundle_invite = new Bundle();
                // Without an account the page still opens with uid=0 and an empty code, e.g.
                // app_website + /invitecode?sid=<post_sid>&uid=0&code=.
                int userID_invite = 0;
                String invitecode = "";
                if (homeActivity.getAccountInfo() != null) {
                    userID_invite = homeActivity.getAccountInfo().getUid();
                    invitecode = homeActivity.getAccountInfo().inviteCode;
                }
                String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                String inviteUrl = ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/invitecode?sid=" + sid + "&uid=" + userID_invite+"&code="+invitecode;
                bundle_invite.putString("url", inviteUrl);
                bundle_invite.putString("columnName", getResources().getString(R.string.share_invite_code));
                bundle_invite.putString("isInviteCode", "1");
                intent_invite.putExtras(bundle_invite);
                intent_invite.setClass(homeActivity, HomeInviteCodeWebViewActivity.class);
                startActivity(intent_invite);
                break;
            case R.id.title_nickname_left://点击昵称或头像时登录
            case R.id.login_head_left:
                // Here only isLogins chooses between the profile and login screens, and no Account
                // object is checked.
                if (homeActivity.readApp.isLogins) {
                    intent.setClass(homeActivity, PersonalInfoActivity.class);
                } else {
                    intent.setClass(homeActivity, NewLoginActivity.class);
                }
                homeActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            // Restores the position that onSaveInstanceState stored under the same key, and the
            // flag records that the value came from saved state.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            savedStateRestored = true;
        }
        // Runs before onCreateView, so visibleItems is already filled when the adapter is
        // attached.
        buildMenuItems();
    }

    /**
     * Each home_left_name entry is a comma separated record of title, icon name fragment,
     * visibility flag and order. For each record the icon array is scanned for the first resource
     * whose full name contains the fragment. The record becomes an item with that icon, and a
     * record whose fragment matches no icon is dropped. A record with fewer than four fields or a
     * non-numeric order throws here. Example: "Search,search,1,3" with an icon whose name contains
     * search yields a visible item with order 3.
     */
    private void buildMenuItems() {
        Comparator<NavigationItem> comparator = new Comparator<NavigationItem>() {
            @Override
            public int compare(NavigationItem lhs, NavigationItem rhs) {
                return compareItems(lhs, rhs);
            }

            public int compareItems(NavigationItem item1, NavigationItem item2) {
                // Sorts ascending by order. Equal orders compare as 0, and because
                // Collections.sort is stable they keep their resource array order.
                if (item1.getOrder() != item2.getOrder()) {
                    return (item1.getOrder() - item2.getOrder());
                } else {
                    return 0;
                }
            }
        };

        final Resources resources = getResources();

        final TypedArray ta = getResources().obtainTypedArray(R.array.home_left_icons);
        String[] nameList = resources.getStringArray(R.array.home_left_name);
        for (int i = 0; i < nameList.length; i++) {
            for (int f = 0; f < ta.length(); f++) {
                String[] name12 = nameList[i].split(",");
                // contains is a substring test, so a fragment that appears in several icon names
                // picks the first such icon in home_left_icons.
                if (ta.getResources().getResourceName(ta.getResourceId(f, 0)).contains(name12[1])) {
                    // The item is visible only when the third field is exactly "1". Any other
                    // value hides it but still keeps it in items.
                    NavigationItem navigationItem = new NavigationItem(name12[0], ta.getResourceId(f, 0), ta.getResources().getResourceName(ta.getResourceId(f, 0)), name12[2].equals("1") ? true : false, Integer.valueOf(name12[3]));
                    items.add(navigationItem);
                    break;
                } else
                    LogUtil.debug("NavigationDrawerFragment", "NavigationDrawerFragment123:" + ta.getResources().getResourceName(ta.getResourceId(i, 0)));
            }
            LogUtil.debug("NavigationDrawerFragment", "NavigationDrawerFragment,name:" + i + ",");
        }
        Collections.sort(items, comparator);
        ta.recycle();

        // Filtering after the sort keeps visibleItems in order too.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVisible()) visibleItems.add(items.get(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_home, container, false);
        // Binds the @Bind fields to this view, and they stay set until onDestroyView unbinds them.
        ButterKnife.bind(this, view);

        listLeftDrawer.setAdapter(new NavigationItemAdapter());
        listLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes visibleItems, which is the list the adapter shows.
                NavigationItem item = visibleItems.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                String title = item.getTitle();
                // Entries are dispatched by comparing their title with string resources, so a
                // title in home_left_name that equals none of these starts nothing.
                if (title.equals(getString(R.string.navigation_left_jifen))) {
                    if (!ClickGuard.isFastClick()) {
                        // This entry hands off to HomeActivity.getMalllUrlInfo instead of starting
                        // a screen here.
                        homeActivity.getMalllUrlInfo();
                    }
                } else if (title.equals(getString(R.string.navigation_left_youzan))) {

                    if (!ClickGuard.isFastClick()) {
                        intent.setClass(homeActivity, HomeYouZanWebViewActivity.class);
                        homeActivity.startActivity(intent);
                    }
                } else if (title.equals(getString(R.string.navigation_left_active))) {

                    if (!ClickGuard.isFastClick()) {
                        intent.setClass(homeActivity, MyInteractionActivity.class);
                        homeActivity.startActivity(intent);
                    }
                } else if (title.equals(getString(R.string.navigation_left_comment))) {
                    // Unlike the other entries this one has no fast click check. Without a login
                    // and an Account it opens the login screen.
                    if (homeActivity.readApp.isLogins && homeActivity.getAccountInfo() != null) {
                        intent.setClass(homeActivity, MyMemberCenterActivity.class);
                        // mctype is 1 here and 4 for the collect entry, and that value is the only
                        // difference between the two intents.
                        bundle.putInt("mctype", 1);
                        intent.putExtras(bundle);
                        homeActivity.startActivity(intent);
                    } else {
                        intent.setClass(homeActivity, NewLoginActivity.class);
                        homeActivity.startActivity(intent);
                    }
                } else if (title.equals(getString(R.string.navigation_left_collect))) {
                    if (!ClickGuard.isFastClick()) {
                        intent.setClass(homeActivity, MyMemberCenterActivity.class);
                        bundle.putInt("mctype", 4);
                        intent.putExtras(bundle);
                        homeActivity.startActivity(intent);
                    }
                } else if (title.equals(getString(R.string.navigation_left_search))) {
                    if (!ClickGuard.isFastClick()) {
                        // columnId "0" goes straight onto the intent, and the bundle added after
                        // it is empty.
                        intent.putExtra("columnId", "0");
                        intent.setClass(homeActivity, SearchNewsActivity.class);
                        intent.putExtras(bundle);
                        homeActivity.startActivity(intent);
                    }
                } else if (title.equals(getString(R.string.navigation_left_pager))) {
                    if (!ClickGuard.isFastClick()) {
                        intent.setClass(homeActivity, EpapaerActivity.class);
                        // isHomeLeft goes through the bundle here but directly onto the intent in
                        // the baoliao branch, and both routes end up as the same extra.
                        bundle.putBoolean("isHomeLeft", true);
                        intent.putExtras(bundle);
                        homeActivity.startActivity(intent);
                    }
                } else if (title.equals(getString(R.string.navigation_left_baoliao))) {
                    if (!ClickGuard.isFastClick()) {
                        intent.setClass(homeActivity, BaoLiaoActivity.class);
                        intent.putExtra("isHomeLeft", true);
                        intent.putExtras(bundle);
                        homeActivity.startActivity(intent);
                    }
                } else if (title.equals(getString(R.string.navigation_left_setting))) {
                    if (!ClickGuard.isFastClick()) {
                        intent.setClass(homeActivity, SettingActivity.class);
                        intent.putExtras(bundle);
                        homeActivity.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the login_make text followed by the score unit until refreshScore replaces it.
        // homeActivity must already be set by setUp when this runs.
        tvUserScore.setText(getResources().getString(R.string.login_make) + homeActivity.getResources().getString(R.string.scoreMallUnit));
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, while drawerLayout is still null.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void openDrawer() {
        if (!isDrawerOpen()) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param toolbar      The Toolbar of the activity.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(final HomeActivity activity, Toolbar toolbar, int fragmentId, DrawerLayout drawerLayout) {
        // Everything the other methods need from the host is stored here, so this must run before
        // the drawer or the header is used.
        this.homeActivity = activity;
        drawerView = activity.findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                toolbar,             /* Toolbar object */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The drawer can open while the fragment is not added, and then getContext returns
                // null, so the callback does nothing.
                if (!isAdded()) {
                    return;
                }
                if (!drawerLearned) {
                    // The user manually opened the drawer; store this flag.
                    drawerLearned = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    sp.edit()
                            .putBoolean("navigation_drawer_learned", drawerLearned)
                            .apply();

                }
                activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                // Fills the score label from the account on the first open that finds one (see
                // refreshScore).
                refreshScore();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
            }
        };

        // With the built in indicator off, the toolbar listener below handles the navigation
        // button, and it only ever opens the drawer.
        drawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.this.drawerLayout.openDrawer(drawerView);
            }
        });
        // Sync the toggle state once the drawer layout has been laid out.
        NavigationDrawerFragment.this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // The toggle receives the drawer's open and close events, which is what drives
        // onDrawerOpened above.
        this.drawerLayout.setDrawerListener(drawerToggle);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // NavigationDrawerCallbacks declares no methods, so this cast only checks that the
            // host implements the interface. A host that doesn't implement it fails attachment
            // with the rethrown message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back under the same key.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // drawerToggle is created in setUp, so this needs setUp to have run.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null. showUserInfo, resetUserInfo and refreshScore
        // must not be called until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    /**
     * A null account shows the login prompt name and the default head image. Otherwise it shows
     * the nickname, and Glide loads the face URL into the avatar with the default head as
     * placeholder and no fade animation.
     */
    public void showUserInfo(Account accountObj){
        if(accountObj!=null) {
            titleNicknameLeft.setText(accountObj.getNickName());
            Glide.with(homeActivity).load(accountObj.getFaceUrl()).dontAnimate().placeholder(R.drawable.me_icon_head).into(loginHeadLeft);
        }
        else{
            titleNicknameLeft.setText(homeActivity.getResources().getString(R.string.login_left_login_name));
            loginHeadLeft.setImageResource(R.drawable.me_icon_head);
        }
    }

    /**
     * Returns the header to its logged out look, with login_left_info and the unit in the score
     * label. It does not touch scoreLoaded.
     */
    public void resetUserInfo(){
        titleNicknameLeft.setText(homeActivity.getResources().getString(R.string.login_left_login_name));
        loginHeadLeft.setImageResource(R.drawable.me_icon_head);
        tvUserScore.setText(homeActivity.getResources().getString(R.string.login_left_info) + homeActivity.getResources().getString(R.string.scoreMallUnit));
    }

    /**
     * Does nothing without an account or once scoreLoaded is true. A score of 10000 or more is
     * shown in units of 10000 using integer division, followed by the login_left_login_score_value
     * string and the unit. For example, 23456 shows 2, while 9999 shows 9999 and then the unit.
     * The uid is then passed as a string to ActivationManager.activate.
     */
    public void refreshScore() {
        Account user = homeActivity.getAccountInfo();
        if (user != null) {
            if(!scoreLoaded) {
                scoreLoaded = true;
                int score = user.getScores();
                if(score>=10000){
                    int temp = score/10000;
                    tvUserScore.setText(temp  + homeActivity.getResources().getString(R.string.login_left_login_score_value) + homeActivity.getResources().getString(R.string.scoreMallUnit));
                }
                else {
                    tvUserScore.setText(score + homeActivity.getResources().getString(R.string.scoreMallUnit));
                }

                ActivationManager.getInstance().activate(user.getUid()+"");
            }
        }
    }

    /**
     * Must be implemented by the activity hosting this fragment.
     */
    public interface NavigationDrawerCallbacks {
    }

    /**
     * Shows visibleItems in order, and each item id is just its position.
     */
    private class NavigationItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return visibleItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated and its holder stored as the tag. A recycled row reuses its
            // holder, so only the text and icon need setting.
            if (convertView == null) {
                convertView = LayoutInflater.from(homeActivity).inflate(R.layout.drawer_left_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.leftItem.setText(visibleItems.get(position).getTitle());
            // The icon is set as the background rather than as the image source.
            holder.leftMyCommentIcon.setBackgroundResource(visibleItems.get(position).getIconRes());
            return convertView;
        }
    }

    /**
     * Binds its views once per inflated row through ButterKnife.
     */
    static class ViewHolder {
        @Bind(R.id.left_item)
        TextView leftItem;
        @Bind(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
