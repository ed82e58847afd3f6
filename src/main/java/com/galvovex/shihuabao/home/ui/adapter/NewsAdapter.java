/*
 * Turns a list of string maps, one per article, into the rows of a news list. The rows are an
 * optional carousel header built from the first headerCount items, an optional sub-column strip
 * shown while newColumns is non-empty, and then one row per remaining item. getItemViewType,
 * getItem and getView each turn a list position into an index in items with their own arithmetic.
 * That arithmetic depends on headerCount, newColumns and the headerShown flag, which
 * resolveViewType sets when it hands out the strip type. A row's type comes from the item's
 * articleType, bigPic and activity, vote or ask start-time fields, and getView inflates or reuses
 * the layout for that type and fills it from the map. Live, activity, vote and ask rows take their
 * state from start and end times through buildLivingStatus, and clicks either route the item to an
 * ArticleJumper opener or toggle a live reminder alarm.
 */
package com.galvovex.shihuabao.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.AppManager;
import com.galvovex.shihuabao.common.ArticleJumper;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.common.MapValueReader;
import com.galvovex.shihuabao.common.RatioCodeUtil;
import com.galvovex.shihuabao.common.reminder.ReminderBean;
import com.galvovex.shihuabao.common.reminder.ReminderManager;
import com.galvovex.shihuabao.common.reminder.ReminderManager2;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shihuabao.util.DateUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.view.RatioFrameLayout;
import com.galvovex.shihuabao.view.SelfadaptionImageView;
import com.galvovex.shihuabao.widget.NewHeaderView;
import com.galvovex.shihuabao.widget.ViewPagerGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 新闻列表界面的Adapter
 *
 */
public class NewsAdapter extends BaseAdapter {
    /**
     * Used for inflation, Glide loads and resource lookups, and reached by both click listeners
     * through NewsAdapter.this.
     */
    private Context context;

    /**
     * The full article list as handed in; the constructors and update methods keep the caller's
     * list object itself, and every position-to-index mapping reads from this list, header items
     * included, not from listItems.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    /**
     * Number of leading items that feed the carousel header instead of list rows; 0 means there is
     * no header row. It is public and drives getCount, the split and every index mapping, so it
     * must agree with the data the current split was made from.
     */
    public int headerCount;
    /**
     * Passed to the header view when it is created and to ArticleJumper when an article or picture
     * article is opened.
     */
    public int pageIndex = 0;

    /**
     * Filled by splitItems with the first min(headerCount, items.size()) items; getView hands it
     * to the header view on every bind of the header row.
     */
    private ArrayList<HashMap<String, String>> headerItems = new ArrayList<HashMap<String, String>>();
    /**
     * The items after the header slice, as produced by splitItems.
     */
    private ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
    /**
     * Sub-columns for the strip row, set from outside. While null or empty there is no strip row
     * and the plain header/list mapping applies; any change to it changes getCount and all
     * position mappings.
     */
    public ArrayList<NewColumn> newColumns;

    /**
     * Written by ItemClickListener with the clicked item's index in items, not its row position in
     * the list.
     */
    private int selectedPosition;//选中的position
    private HashMap<String,String> selectedMap;//选中的Map

    /**
     * Returned by getViewTypeCount; the type ids below run from 0 to 16, so this count covers
     * every one of them.
     */
    private final int viewTypeCount = 17;

    /**
     * Each inflated row stores its type id under R.id.WHAT_TYPE_TAG, and the reuse branch of
     * getView switches on these same numbers written as literals, so changing an id here means
     * changing those literals too.
     */
    private final int viewTypeHeader = 0;//头部
    private final int viewTypeNormal = 1;//普通新闻项
    private final int viewTypeNormalImage = 2;
    private final int viewTypeNormalThreeImages = 3;
    private final int viewTypeTextFour = 4;
    private final int viewTypeTextFive = 5;
    private final int viewTypeTextSix = 6;
    private final int viewTypeActive = 7;//活动
    private final int viewTypeAd = 8;//广告
    private final int viewTypeSubColumn = 16;//子栏目
    /**
     * Ids 9 to 15 are the bigPic variants: resolveViewType picks 9 for articleType "0" and "5",
     * then 10, 11, 12, 13, 14 and 15 for "1", "2", "3", "4", "6" and "7" when the item's bigPic is
     * 1.
     */
    private final int viewTypeBigImage = 9;//大图
    private final int viewTypeBigTen = 10;
    private final int viewTypeBigEleven = 11;
    private final int viewTypeBigTwelve = 12;
    private final int viewTypeBigThirteen = 13;
    private final int viewTypeBigFourteen = 14;
    private final int viewTypeBigFifteen = 15;

    /**
     * Column name recorded with clicks and stored into the clicked item; set by the name-based
     * constructor and updateItemsWithColumn, and preferred over column whenever it is non-empty.
     */
    private String columnFullName;
    /**
     * Only the first constructor sets it; ItemClickListener falls back to its full node name when
     * columnFullName is empty.
     */
    private Column column;//列表数据的column对象

    private String columnIdValue = "";
    private String columnParamPrefix = "&columnId=";
    /**
     * Scratch value rewritten on every resolveViewType call; it holds the bigPic of whichever item
     * was resolved last and is not read elsewhere.
     */
    private int bigPicFlag = 0;//大图flag
    /**
     * Map keys for start and end times: buildLivingStatus pairs them by kind (living, active,
     * vote, ask) and parses each value with the pattern yyyy-MM-dd HH:mm.
     */
    private String livingStartKey = "直播开始时间";
    private String livingStartAlias = "直播开始时间";
    private String livingEndKey = "直播结束时间";
    private String livingEndAlias = "直播结束时间";

    private String activeStartKey = "活动开始时间";
    private String activeEndKey = "活动结束时间";

    private String voteStartKey = "投票开始时间";
    private String voteEndKey = "投票结束时间";

    private String askStartKey = "提问开始时间";
    private String askEndKey = "提问结束时间";

    /**
     * Read from R.string.isLivingShowVideo in both constructors; it stays 0 when that string does
     * not parse, and 0 is the value that makes not-started live rows show the reminder button.
     */
    private int livingShowVideo;

    /**
     * Obtained in both constructors from the application context.
     */
    public CacheManager cacheManager;

    private boolean showReadCount = true;//字段是否在列表中显示阅读/参与数
    private boolean showPublishTime = true;//字段是否在列表中显示发布时间
    /**
     * "1" shows each picture slot only when the item has a URL for it, "2" keeps the slot visible
     * and puts a fallback background in it when the URL is empty, and any other value hides the
     * picture.
     */
    private String articleImageMode = "1";//列表图片模式
    /**
     * Set to true by resolveViewType when it returns the strip type; getItemViewType and getView
     * shift item rows past the strip only once it is true, and nothing here resets it.
     */
    private boolean headerShown = false;//headerShown指的是子栏目是否已显示
    /**
     * 构造方法
     *
     * @param context     上下文
     * @param items       文章集合
     * @param headerCount 头条数
     * @param column      栏目对象
     */
    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> items, int headerCount, Column column) {
        // Column-based setup: stores the list, header size and Column, then reads display flags
        // from string resources.
        this.context = context;
        // Stored as-is, so this adapter and the caller share both the list and the item maps
        // inside it.
        this.items = items;
        this.headerCount = headerCount;
        this.column = column;

        cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

        // A missing or non-numeric isLivingShowVideo string is swallowed here, leaving
        // livingShowVideo at its default 0.
        try {
            livingShowVideo = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {

        }
        // getView compares this against "1" and "2" to pick how picture slots behave.
        articleImageMode = context.getResources().getString(R.string.isShowArticleDefaultImage);
        // Runs after headerCount is assigned, because splitItems decides the header/list split
        // from it.
        splitItems(items);

        // Only the exact string "0" turns the read-count view off; an empty resource or any other
        // value keeps it on.
        String isShowReadCount = context.getString(R.string.isShowReadCount);
        if (!StringUtil.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) {
            this.showReadCount = false;
        } else {
            this.showReadCount = true;
        }

        // Same rule for the publish time: only "0" hides it.
        String isShowPublishTime = context.getString(R.string.isShowPublishTime);
        if (!StringUtil.isEmpty(isShowPublishTime) && isShowPublishTime.equals("0")) {
            this.showPublishTime = false;
        } else {
            this.showPublishTime = true;
        }
    }

    /**
     * Same setup as the column-based constructor, but column stays null, so clicks can take their
     * column name only from columnFullName.
     */
    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> items, int headerCount, String columnFullName) {
        this.context = context;
        this.items = items;
        this.columnFullName = columnFullName;

        // Assigned before splitItems below for the same reason as in the first constructor.
        this.headerCount = headerCount;
        cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);

        try {
            livingShowVideo = Integer.parseInt(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo));
        } catch (Exception e) {

        }

        articleImageMode = context.getResources().getString(R.string.isShowArticleDefaultImage);
        splitItems(items);

        String isShowReadCount = context.getString(R.string.isShowReadCount);
        if (!StringUtil.isEmpty(isShowReadCount) && isShowReadCount.equals("0")) {
            this.showReadCount = false;
        } else {
            this.showReadCount = true;
        }

        String isShowPublishTime = context.getString(R.string.isShowPublishTime);
        if (!StringUtil.isEmpty(isShowPublishTime) && isShowPublishTime.equals("0")) {
            this.showPublishTime = false;
        } else {
            this.showPublishTime = true;
        }
    }

    /**
     * 更新数据
     *
     * @param items 新文章集合
     */
    public void updateItems(ArrayList<HashMap<String, String>> items) {
        // Replaces the list and redoes the split with the current headerCount; it does not call
        // notifyDataSetChanged, so the list redraws only when the caller does that.
        this.items = items;
        splitItems(items);
    }

    /**
     * Same as updateItems, and also replaces the column name that clicks record and store in the
     * item.
     */
    public void updateItemsWithColumn(ArrayList<HashMap<String, String>> items, String columnName) {
        this.items = items;
        this.columnFullName = columnName;
        splitItems(items);
    }

    /**
     * With headerCount 0, listItems becomes the very same list object as items and headerItems is
     * left untouched. Otherwise both lists are cleared and refilled: for headerCount 3 and 10
     * items, indexes 0-2 go to headerItems and 3-9 to listItems; for headerCount 5 and 3 items all
     * three become header items and listItems ends empty.
     */
    private void splitItems(final ArrayList<HashMap<String, String>> items) {
        if (headerCount == 0) {
            listItems = items;
        } else {
            // Clamped so a header count larger than the list only takes what exists.
            int trueHeaderCount = Math.min(headerCount, items.size());
            headerItems.clear();
            listItems.clear();
            for (int i = 0; i < items.size(); i++) {
                HashMap<String, String> tmpItem = items.get(i);
                // i <= trueHeaderCount - 1 is the same test as i < trueHeaderCount.
                if (i <= trueHeaderCount - 1)
                    headerItems.add(tmpItem);
                else
                    listItems.add(tmpItem);
            }
        }
    }

    /**
     * Counts rows rather than items: one header row when headerCount > 0, one strip row when
     * newColumns is non-empty, and one row per item past the header slice.
     */
    @Override
    public int getCount() {

        // With a strip: headerCount 0 and 10 items gives 11 rows (strip plus 10 items);
        // headerCount 3 and 10 items gives 10 - 3 + 2 = 9 rows (header, strip and 7 items). A null
        // list still yields the strip row, plus the header row when headerCount > 0.
        if (newColumns != null && newColumns.size() > 0) {
            if (headerCount <= 0) {
                if (items == null) {
                    return 1;
                } else {
                    return items.size() + 1;
                }

            } else {
                if (items == null) {
                    return 2;
                } else {
                    // When every item fits into the header, only the header and strip rows remain.
                    if (items.size() <= headerCount){
                        return 2;
                    }else {
                        return items.size() - headerCount + 2;
                    }

                }
            }
        } else {
            // Without a strip an empty or null list shows no rows at all, even with headerCount >
            // 0; headerCount 3 with 10 items gives 8 rows (header plus 7), and headerCount 0 gives
            // one row per item.
            if (items == null || items.size() == 0) {
                return 0;
            } else {
                if (headerCount > 0) {

                    // At most headerCount items leaves only the header row.
                    if (items == null || items.size() <= headerCount) {
                        return 1;
                    }
                    return items.size() - headerCount + 1;
                } else {
                    return items.size();
                }

            }

        }


    }

    /**
     * Maps a list position to an index in items, then lets resolveViewType pick the type from that
     * item; row 0 is the header (type 0) whenever headerCount is not 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewTpye = viewTypeHeader;
        // With no header, row 0 goes through resolveViewType with headerNeedShow true, which
        // yields the strip type when newColumns is non-empty and the first item's own type
        // otherwise.
        if (position == 0) {
            if (headerCount == 0) {
                int type = resolveViewType(position, true);
                viewTpye = type;
            }
        } else {
            int p = position;
            // Header plus strip: row 1 is the strip and item rows start at row 2, which maps to
            // index headerCount (headerCount 3 gives p = 3). This shift is skipped until
            // headerShown is set, so row 1 has to be resolved first, which sets the flag, for
            // later rows to map past the header items.
            if (headerCount > 0 && headerShown && newColumns != null && newColumns.size() > 0) {
                // With a single header item, row 2 resolves index 1 directly; headerNeedShow false
                // keeps resolveViewType from handing out the strip type again at index 1.
                if (headerCount == 1 && position == 2) {
                    int type = resolveViewType(1, false);
                    return type;
                } else {
                    if (position >= 2) {
                        p = position - 2 + headerCount;
                    }
                }
            }
            // Strip without header: row k shows items[k - 1], e.g. row 3 reads index 2, and
            // headerNeedShow false stops index 0 from returning the strip type a second time.
            if (headerCount == 0 && headerShown && newColumns != null && newColumns.size() > 0 && p > 0) {
                viewTpye = resolveViewType(p - 1, false);
            } else {
                // Header without strip: row 1 is the first list item, so p becomes p - 1 +
                // headerCount; headerCount 3 maps row 1 to index 3 and row 4 to index 6.
                if ((newColumns == null || newColumns.size() <= 0) && headerCount != 0) {
                    if (headerCount > 0) {
                        p = p - 1 + headerCount;
                    }
                }
                // Every remaining case passes headerNeedShow true; with a header and strip but
                // headerShown still false, row 1 arrives here as index 1, gets the strip type and
                // sets headerShown.
                int type = resolveViewType(p, true);
                viewTpye = type;
            }
        }
        return viewTpye;
    }

    /**
     * Reads the item at the given index of items and returns its row type, or the strip type for
     * the strip slot: index 0 with no header, index 1 with a header, each only when headerNeedShow
     * is true and newColumns is non-empty. With a header the strip slot also needs at least two
     * items in the list. Returning the strip type sets headerShown, which later position mappings
     * depend on.
     */
    private int resolveViewType(int position, boolean headerNeedShow) {
        HashMap<String, String> thisMap = null;
        // Stays 99 when no item exists at the index.
        int viewType = 99;
        if (position == 0) {
            if (items.size() > position) {
                thisMap = this.items.get(position);
            }
            if (newColumns != null && newColumns.size() > 0 && headerCount == 0 && headerNeedShow && position == 0) {
                viewType = viewTypeSubColumn;
                headerShown = true;
            }
        } else {
            if (headerCount == 0) {
                if (this.items.size() > position) {
                    thisMap = this.items.get(position);
                }
                if (newColumns != null && newColumns.size() > 0 && headerNeedShow && position == 0) {
                    viewType = viewTypeSubColumn;
                    headerShown = true;
                }
            } else {
                if (this.items.size() > position) {
                    thisMap = this.items.get(position);
                    if (newColumns != null && newColumns.size() > 0 && position == 1 && headerNeedShow) {
                        viewType = viewTypeSubColumn;
                        headerShown = true;
                    }
                }
            }
        }
        // The strip row carries no item, so the item lookup is dropped and the type stays 16.
        if (viewType == viewTypeSubColumn) {
            thisMap = null;
        }
        if (thisMap != null) {
            String type = MapValueReader.getString(thisMap, "articleType");
            String bigPic = MapValueReader.getString(thisMap, "bigPic");
            // Reset before each item so a missing bigPic counts as 0; a non-empty bigPic must be
            // an integer string, since parseInt throws on anything else.
            this.bigPicFlag = 0;
            if (!StringUtil.isEmpty(bigPic)) {
                this.bigPicFlag = Integer.parseInt(MapValueReader.getString(thisMap, "bigPic"));
            }
            // articleType picks the base type and bigPic 1 swaps in a big variant: "0" and "5"
            // give 1 or 9, "1" gives 2 or 10, "2" gives 3 or 11, "3" gives 4 or 12, "4" gives 5 or
            // 13, "6" gives 6 or 14, "7" gives 7 or 15. "8" always gives the ad type and any other
            // value the normal type.
            switch (type) {
                case "0":
                    if (this.bigPicFlag == 1) {

                        viewType = viewTypeBigImage;
                    } else {

                        viewType = viewTypeNormal;
                    }

                    break;
                case "1":

                    if (this.bigPicFlag == 1) {
                        viewType = viewTypeBigTen;
                    } else {
                        viewType = viewTypeNormalImage;
                    }

                    break;
                case "2":

                    if (this.bigPicFlag == 1) {
                        viewType = viewTypeBigEleven;
                    } else {
                        viewType = viewTypeNormalThreeImages;
                    }

                    break;
                case "3":

                    if (this.bigPicFlag == 1) {
                        viewType = viewTypeBigTwelve;
                    } else {
                        viewType = viewTypeTextFour;
                    }
                    break;
                case "4"://投票、提问类型
                    if (this.bigPicFlag == 1) {
                        viewType = viewTypeBigThirteen;
                    } else {
                        viewType = viewTypeTextFive;
                    }
                    //判断是否有投票、提问
                    String voteStartTime = MapValueReader.getString(thisMap, this.voteStartKey);
                    String askStartTime = MapValueReader.getString(thisMap, this.askStartKey);

                    // For articleType "4", a non-empty vote start time, or failing that an ask
                    // start time, replaces both the plain and the big variant with the activity
                    // type; the literal string "null" counts as empty.
                    if (voteStartTime != null && !"null".equalsIgnoreCase(voteStartTime) && voteStartTime.length() > 0) {
                        viewType = viewTypeActive;
                    } else if (askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
                        viewType = viewTypeActive;
                    }
                    break;
                case "5":

                    if (this.bigPicFlag == 1) {

                        viewType = viewTypeBigImage;
                    } else {

                        viewType = viewTypeNormal;
                    }
                    break;
                case "6":
                    if (this.bigPicFlag == 1) {
                        viewType = viewTypeBigFourteen;
                    } else {
                        viewType = viewTypeTextSix;
                    }
                    break;
                case "7":
                    if (this.bigPicFlag == 1) {
                        viewType = viewTypeBigFifteen;
                    } else {
                        viewType = viewTypeActive;
                    }
                    break;
                case "8"://广告
                    viewType = viewTypeAd;
                    break;
                default:
                    viewType = viewTypeNormal;
                    break;
            }

            //判断是否有活动
            String startTime = MapValueReader.getString(thisMap, this.activeStartKey);
            // An activity start time is checked last, so it turns every type chosen above into the
            // activity type, ads and big variants included.
            if (startTime != null && !"null".equalsIgnoreCase(startTime) && startTime.length() > 0) {
                LogUtil.debug("NewsAdapter","NewsAdapter-TYPES_7-thisMap"+thisMap);
                viewType = viewTypeActive;
            }
        }
        return viewType;
    }

    /**
     * ListView keeps one recycling pool per type and expects ids below this count, so it has to
     * stay above the largest id, 16.
     */
    @Override
    public int getViewTypeCount() {

        return viewTypeCount;
    }

    /**
     * Converts a row to an index with its own arithmetic. With a strip and header, row 2 gives
     * headerCount + 2 - 2, which is index 3 for headerCount 3; without a strip, row 1 gives index
     * headerCount. The strip row with no header returns null, and an index past the end of items
     * makes get throw.
     */
    @Override
    public Object getItem(int position) {
        int p = position;
        if (newColumns != null && newColumns.size() > 0) {
            if (headerCount == 0 && position == 0) {
                return null;
            }
            if (headerCount != 0) {
                p = headerCount + position - 2;
            }
            return items.get(p);
        } else {
            if (headerCount != 0) {
                p = headerCount + position - 1;
            }
            return items.get(p);
        }
    }

    /**
     * The row position doubles as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Creates or reuses the row view for its type, maps the row to an item index, reads the item's
     * fields, fills the holder of that type and finally attaches a click listener bound to the
     * item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsAdapter.ViewHolderNomal
                viewHolderNormal = null;
        NewsAdapter.ViewHolderImageNomal
                viewHolderImageNormal = null;
        NewsAdapter.ViewHolderBig
                viewHolderBig = null;

        NewsAdapter.ViewHolderAd viewHolderAd = null;
        NewsAdapter.ViewHolderSubColumn viewHolderSubColumn = null;
        int type = viewTypeHeader;
        HeaderHolder headerHolder = null;

        // A row is inflated when nothing is recycled or the recycled view has no holder tag; the
        // strip row stores a null holder, so it is inflated again on every bind and gets a fresh
        // gallery each time.
        if (convertView == null || convertView.getTag() == null) {
            type = getItemViewType(position);
            switch (type) {
                case viewTypeHeader://头图

                    // The header gets the clamped header size, the current pageIndex and a ratio
                    // parsed from R.string.headrViewRatio; a value that does not parse as a double
                    // throws here.
                    NewHeaderView headerView = (NewHeaderView) (new NewHeaderView(context, Math.min(headerCount, items.size()), pageIndex, Double.valueOf(Double.parseDouble(ReaderApplication.getInstace().getResources().getString(R.string.headrViewRatio)))));

                    headerHolder = new HeaderHolder();

                    headerHolder.headerView = headerView;
                    convertView = headerView;
                    ((NewHeaderView) convertView).setTag(headerHolder);
                    // The type id goes under its own tag key so a recycled view can be matched
                    // back to its holder class without resolving the item again.
                    headerView.setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;
                // Types 1, 3, 4, 5 and 6 all inflate news_list_nomal_item with ViewHolderNomal;
                // the bind step below chooses between its single-image and three-image sections.
                case viewTypeNormal:

                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
                    viewHolderNormal = new NewsAdapter.ViewHolderNomal
                            (convertView);
                    ((View) convertView).setTag(viewHolderNormal);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;

                case viewTypeTextFive://投票，提问
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
                    viewHolderNormal = new NewsAdapter.ViewHolderNomal
                            (convertView);
                    ((View) convertView).setTag(viewHolderNormal);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;

                case viewTypeTextSix:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
                    viewHolderNormal = new NewsAdapter.ViewHolderNomal
                            (convertView);
                    ((View) convertView).setTag(viewHolderNormal);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;
                case viewTypeNormalThreeImages:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
                    viewHolderNormal = new NewsAdapter.ViewHolderNomal
                            (convertView);
                    ((View) convertView).setTag(viewHolderNormal);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;

                case viewTypeTextFour:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_nomal_item, parent, false);
                    viewHolderNormal = new NewsAdapter.ViewHolderNomal
                            (convertView);
                    ((View) convertView).setTag(viewHolderNormal);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;

                // Type 2 has its own three-picture layout and holder.
                case viewTypeNormalImage:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_nomal_image_item, parent, false);
                    viewHolderImageNormal = new NewsAdapter.ViewHolderImageNomal
                            (convertView);
                    ((View) convertView).setTag(viewHolderImageNormal);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;

                // The activity layout is bound with ViewHolderBig, so it must contain every id
                // that holder binds.
                case viewTypeActive://活动
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_active_item, parent, false);
                    viewHolderBig = new NewsAdapter.ViewHolderBig(convertView);
                    ((View) convertView).setTag(viewHolderBig);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;

                case viewTypeAd://广告
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_ad_item, parent, false);
                    viewHolderAd = new ViewHolderAd(convertView);
                    ((View) convertView).setTag(viewHolderAd);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;
                // Big variants 10 to 14 share news_list_big_item with the big-image type 9.
                case viewTypeBigTen:
                case viewTypeBigEleven:
                case viewTypeBigTwelve:
                case viewTypeBigThirteen:
                case viewTypeBigFourteen:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_big_item, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    ((View) convertView).setTag(viewHolderBig);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;
                case viewTypeBigImage:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_big_item, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    ((View) convertView).setTag(viewHolderBig);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));

                    break;
                // Type 15 inflates the activity layout, but the bind step treats it with the
                // big-image group rather than with type 7.
                case viewTypeBigFifteen:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_active_item, parent, false);
                    viewHolderBig = new ViewHolderBig(convertView);
                    ((View) convertView).setTag(viewHolderBig);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                    break;
                // The strip holder lives only in this local variable; the null tag makes the next
                // bind of this row inflate it again.
                case viewTypeSubColumn:
                    convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_list_subcolumn_item, parent, false);
                    viewHolderSubColumn = new NewsAdapter.ViewHolderSubColumn(convertView);
                    ((View) convertView).setTag(null);
                    ((View) convertView).setTag(R.id.WHAT_TYPE_TAG, Integer.valueOf(type));
                    break;
            }
        } else {
            // Reuse path: ListView passes back a view from the pool of the same view type, so the
            // stored id tells which holder class the tag holds; the cases are the type constants
            // written as literals.
            type = ((Integer) convertView.getTag(R.id.WHAT_TYPE_TAG)).intValue();
            switch (type) {
                case 0:
                    headerHolder = (HeaderHolder) convertView.getTag();
                    break;
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                    viewHolderNormal = (NewsAdapter.ViewHolderNomal) convertView.getTag();
                    break;
                case 7:
                    viewHolderBig = (ViewHolderBig) convertView.getTag();
                    break;
                case 2:
                    viewHolderImageNormal = (NewsAdapter.ViewHolderImageNomal) convertView.getTag();
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    viewHolderBig = (NewsAdapter.ViewHolderBig) convertView.getTag();

                    break;
                case 8:
                    viewHolderAd = (NewsAdapter.ViewHolderAd)convertView.getTag();
                    break;
                case 16:
                    viewHolderSubColumn = (NewsAdapter.ViewHolderSubColumn) convertView.getTag();
                    break;

            }
        }
        String title_1 = null;
        String readCount = null;
        String tag = null;
        String publishTime = null;
        String pic1 = null;
        String pic2 = null;
        String pic3 = null;
        String imgUrl = null;
        String articleType = null;

        // Maps the row to an index in items. Header plus strip shown: rows from 2 drop by 2 and
        // then gain headerCount, so with headerCount 3 row 2 reads items[3]. Strip without header:
        // rows after 0 drop by 1, so row 3 reads items[2].
        int p = position;

        if (headerCount > 0 && headerShown && newColumns != null && newColumns.size() > 0) {
            if (position >= 2) {
                p = p - 2;
            }
        }
        if (headerCount == 0 && headerShown && newColumns != null && newColumns.size() > 0) {
            if (position > 0) {
                p = p - 1;
            }
        }
        // Header without strip: row 1 reads items[headerCount], e.g. items[3] for headerCount 3.
        // Every other case adds headerCount, which is 0 when there is no header.
        if ((newColumns == null || newColumns.size() <= 0) && headerCount != 0 && headerCount > 0) {
            p = p - 1 + headerCount;
        } else {
            p = p + headerCount;
        }

        HashMap<String, String> map = null;
        // 合法性处理
        if (items.size() > p) {
            map = items.get(p);
        }

        String fileID = null;
        boolean is_video = false;
        // Fields are read only when the index lies inside items; otherwise they all stay null.
        if (map != null) {

            fileID = (String) map.get("fileID");
            title_1 = (String) map.get("title");
            tag = (String) map.get("tag");
            publishTime = (String) map.get("publishTime");
            // An empty publishTime becomes null so the StringUtil.isEmpty checks below skip the
            // time text.
            if (publishTime != null && !publishTime.equals("")) {
                publishTime = DateUtil.formatPublishTime(publishTime);
            } else {
                publishTime = null;
            }
            pic1 = (String) map.get("pic1");
            pic2 = (String) map.get("pic2");
            pic3 = (String) map.get("pic3");
            imgUrl = (String) map.get("imgUrl");
            articleType = (String) map.get("articleType");
            // is_video is true only for items whose columnID equals this fixed id; each item map
            // needs a columnID, since equals is called on the value directly.
            is_video = ((String) map.get("columnID")).equals("13913");
            LogUtil.debug("NewsAdapter", "NewsAdapter-AAA-columnID-" + (String) map.get("columnID"));
            LogUtil.debug("NewsAdapter", "NewsAdapter-AAA-isVideo-" + is_video);
            // Live items (articleType "6") get the join suffix after countClick, all others the
            // read suffix.
            if ("6".equals(articleType)) {
                readCount = ((String) map.get("countClick")) + ReaderApplication.getInstace().getResources().getString(R.string.people_join);
            } else {
                readCount = ((String) map.get("countClick")) + ReaderApplication.getInstace().getResources().getString(R.string.people_read);
            }

        }
        // Holds the title view of whichever layout gets bound, so the click listener can gray it
        // at once.
        TextView tv = null;
        switch (type) {
            case 0://轮播图
                // The header always shows headerItems from the last split, whatever item the row
                // index points at.
                headerHolder.headerView.setItems(headerItems);

                break;
            case 1:
            case 5:
            case 6:
            case 4:
            case 3: {

                // The three-image section is used only for articleType "0" with all three pictures
                // present; that branch fills the _1 views and breaks out early, leaving the
                // single-image code further down for every other item.
                if (articleType != null && articleType.equals("0") && !StringUtil.isEmpty(pic1) && !StringUtil.isEmpty(pic2) && !StringUtil.isEmpty(pic3)) {
                    viewHolderNormal.includeNewsListItemIncludeNomal.setVisibility(View.GONE);
                    viewHolderNormal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.VISIBLE);
                    // Image modes: "1" shows a slot only when its URL is non-empty, "2" keeps it
                    // visible and uses a fallback background when empty, anything else hides it.
                    // GIF URLs load unchanged through asGif; other URLs get a suffix appended
                    // before loading.
                    if ("1".equals(articleImageMode)) {
                        if (!StringUtil.isEmpty(pic1)) {
                            viewHolderNormal.saImgNewsImage1.setVisibility(View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage1);
                            } else {
                                Glide.with(context).load(pic1 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage1);
                            }
                        } else {
                            viewHolderNormal.saImgNewsImage.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(articleImageMode)) {
                        viewHolderNormal.saImgNewsImage1.setVisibility(View.VISIBLE);
                        if (!StringUtil.isEmpty(pic1)) {
                            viewHolderNormal.saImgNewsImage.setVisibility(View.VISIBLE);
                            if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                                Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage1);
                            } else {
                                Glide.with(context).load(pic1 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage1);
                            }
                        } else {
                            viewHolderNormal.saImgNewsImage1.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNormal.saImgNewsImage1.setVisibility(View.GONE);
                    }
                    if ("1".equals(articleImageMode)) {
                        if (!StringUtil.isEmpty(pic2)) {
                            viewHolderNormal.saImgNewsImage2.setVisibility(View.VISIBLE);
                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context).load(pic2).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage2);
                            } else {
                                Glide.with(context).load(pic2 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage2);
                            }
                        } else {
                            viewHolderNormal.saImgNewsImage2.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(articleImageMode)) {
                        viewHolderNormal.saImgNewsImage2.setVisibility(View.VISIBLE);
                        if (!StringUtil.isEmpty(pic2)) {
                            viewHolderNormal.saImgNewsImage2.setVisibility(View.VISIBLE);
                            if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                                Glide.with(context).load(pic2).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage2);
                            } else {
                                Glide.with(context).load(pic2 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage2);
                            }
                        } else {
                            viewHolderNormal.saImgNewsImage2.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNormal.saImgNewsImage2.setVisibility(View.GONE);
                    }
                    if ("1".equals(articleImageMode)) {
                        if (!StringUtil.isEmpty(pic3)) {
                            viewHolderNormal.saImgNewsImage3.setVisibility(View.VISIBLE);
                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context).load(pic3).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage3);
                            } else {
                                Glide.with(context).load(pic3 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderNormal.saImgNewsImage3);
                            }
                        } else {
                            viewHolderNormal.saImgNewsImage3.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(articleImageMode)) {
                        viewHolderNormal.saImgNewsImage3.setVisibility(View.VISIBLE);
                        if (!StringUtil.isEmpty(pic3)) {
                            viewHolderNormal.saImgNewsImage3.setVisibility(View.VISIBLE);
                            if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                                Glide.with(context).load(pic3).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_left).into(viewHolderNormal.saImgNewsImage3);
                            } else {
                                Glide.with(context).load(pic3 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_left).into(viewHolderNormal.saImgNewsImage3);
                            }
                        } else {
                            viewHolderNormal.saImgNewsImage3.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
                        }
                    } else {
                        viewHolderNormal.saImgNewsImage3.setVisibility(View.GONE);
                    }

                    viewHolderNormal.tvNewsItemTitle1.setText(StringUtil.formatTitle(title_1));
                    viewHolderNormal.tvNewsItemTitle1.setText(StringUtil.formatTitle(title_1));
                    tv = viewHolderNormal.tvNewsItemTitle1;

                    // Live items always show the read count; everything else follows
                    // showReadCount.
                    if (articleType != null && articleType.equals("6")) {
                        viewHolderNormal.tvReadCount1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNormal.tvReadCount1.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                    }
                    viewHolderNormal.tvReadCount1.setText(readCount);


                    // Time text is set only when there is a time and showPublishTime is on;
                    // visibility is applied separately at the end of this section.
                    if (!StringUtil.isEmpty(publishTime)) {
                        if (showPublishTime) {
                            viewHolderNormal.tvNewsItemPublishTime1.setText(publishTime);
                        }
                    }
                    if (!StringUtil.isEmpty(tag)) {
                        viewHolderNormal.tvNewsItemTag1.setVisibility(View.VISIBLE);
                        viewHolderNormal.tvNewsItemTag1.setText(tag);

                    } else {
                        viewHolderNormal.tvNewsItemTag1.setVisibility(View.GONE);
                    }
                    // articleType "2" shows the tag icon; the audio check just below can still
                    // change it.
                    if (articleType != null && articleType.equals("2")) {
                        viewHolderNormal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolderNormal.imgNewsItemTag1.setVisibility(View.GONE);
                    }

                    // An audio value longer than three characters ending in mp3, in any case,
                    // switches the tag to the audio icon and other audio values hide it; with no
                    // audio value the video image is set and visibility stays as the articleType
                    // check left it.
                    String pick2 = (String) map.get("音频文件");
                    if (pick2 != null && pick2.length() > 3) {
                        String subfix = pick2.substring(pick2.length() - 3, pick2.length());
                        LogUtil.info("subfix", subfix);
                        if (subfix != null && subfix.equalsIgnoreCase("mp3")) {
                            viewHolderNormal.imgNewsItemTag1.setVisibility(View.VISIBLE);
                            viewHolderNormal.imgNewsItemTag1.setBackgroundResource(R.drawable.icon_audio);
                        } else {
                            viewHolderNormal.imgNewsItemTag1.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolderNormal.imgNewsItemTag1.setBackgroundResource(R.drawable.new_item_video_tag);
                    }
                    viewHolderNormal.tvNewsItemPublishTime1.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);

                    // ArticleReadChecker decides from the numeric fileID whether the title is
                    // drawn in the read gray or the normal color.
                    if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                        viewHolderNormal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNormal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }
                    if (!StringUtil.isEmpty(articleType) && articleType.equals("3")) {
                        if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                            viewHolderNormal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        } else {
                            viewHolderNormal.tvNewsItemTitle1.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                        }
                    }

                    break;
                }

                // Single-image section: the three-image include is hidden so a recycled row shows
                // only one of the two sections.
                viewHolderNormal.includeNewsListItemIncludeNomal.setVisibility(View.VISIBLE);
                viewHolderNormal.includeNewsListItemIncludeNomalThreeImages.setVisibility(View.GONE);

                // Same image-mode rules as the three-image section, with the larger placeholder
                // and a different URL suffix; in mode "1" the GIF load here does not call asGif.
                if ("1".equals(articleImageMode)) {
                    if (!StringUtil.isEmpty(pic1)) {
                        viewHolderNormal.saImgNewsImage.setVisibility(View.VISIBLE);
                        if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                            Glide.with(context).load(pic1).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().placeholder(R.drawable.new_list_nomal_item_image_big).into(viewHolderNormal.saImgNewsImage);
                        } else {
                            Glide.with(context).load(pic1 + "@!md169").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_big).into(viewHolderNormal.saImgNewsImage);
                        }
                    } else {
                        viewHolderNormal.saImgNewsImage.setVisibility(View.GONE);
                    }
                } else if ("2".equals(articleImageMode)) {

                    viewHolderNormal.saImgNewsImage.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(pic1)) {
                        viewHolderNormal.saImgNewsImage.setVisibility(View.VISIBLE);

                        if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                            Glide.with(context).load(pic1).asGif().centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_big).into(viewHolderNormal.saImgNewsImage);
                        } else {
                            Glide.with(context).load(pic1 + "@!md169").centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_big).into(viewHolderNormal.saImgNewsImage);
                        }

                    } else {
                        viewHolderNormal.saImgNewsImage.setBackgroundResource(R.drawable.new_list_nomal_item_image_left);
                    }


                } else {
                    viewHolderNormal.saImgNewsImage.setVisibility(View.GONE);
                }
                // Title passes through StringUtil.formatTitle here and in the three-image and
                // activity bindings.
                viewHolderNormal.tvNewsItemTitle.setText(StringUtil.formatTitle(title_1));

                tv = viewHolderNormal.tvNewsItemTitle;
                if (articleType != null && articleType.equals("6")) {
                    viewHolderNormal.tvReadCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolderNormal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                }
                viewHolderNormal.tvReadCount.setText(readCount);

                if (!StringUtil.isEmpty(publishTime)) {
                    if (showPublishTime) {
                        viewHolderNormal.tvNewsItemPublishTime.setText(publishTime);
                    }
                }
                if (!StringUtil.isEmpty(tag)) {
                    viewHolderNormal.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderNormal.tvNewsItemTag.setText(tag);

                } else {
                    viewHolderNormal.tvNewsItemTag.setVisibility(View.GONE);
                }
                if (articleType != null && articleType.equals("2")) {
                    viewHolderNormal.imgNewsItemTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolderNormal.imgNewsItemTag.setVisibility(View.GONE);
                }

                // Same audio rule as in the three-image section.
                String pick2 = (String) map.get("音频文件");
                if (pick2 != null && pick2.length() > 3) {
                    String subfix = pick2.substring(pick2.length() - 3, pick2.length());
                    LogUtil.info("subfix", subfix);
                    if (subfix != null && subfix.equalsIgnoreCase("mp3")) {
                        viewHolderNormal.imgNewsItemTag.setVisibility(View.VISIBLE);
                        viewHolderNormal.imgNewsItemTag.setImageResource(R.drawable.icon_audio);
                    } else {
                        viewHolderNormal.imgNewsItemTag.setVisibility(View.GONE);
                    }
                } else {
                        viewHolderNormal.imgNewsItemTag.setImageResource(R.drawable.new_item_video_tag);
                    }

                // Runs after the articleType and audio checks, so in this section it alone settles
                // whether imgNewsItemTag is visible: shown with the video image for items of the
                // fixed column, hidden for all others.
                if (is_video  ) {
                    LogUtil.debug("NewsAdapter", "NewsAdapter-AAAA-isVideo-" + is_video);
                    viewHolderNormal.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderNormal.imgNewsItemTag.setImageResource(R.drawable.new_item_video_tag);
                }else {
                    viewHolderNormal.imgNewsItemTag.setVisibility(View.GONE);
                }
                viewHolderNormal.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
                // The live-time line starts hidden and only the live branch below turns it on.
                viewHolderNormal.tvNewsItemLivingTime.setVisibility(View.GONE);
                // articleType "3" labels the row with special_title, "6" derives a live state, and
                // any other type hides the label.
                if (articleType != null && articleType.equals("3")) {
                    viewHolderNormal.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderNormal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));
                } else if (articleType != null && articleType.equals("6")) {

                    // Empty map when either time is missing or unparsable or the end is not after
                    // the start; that case falls to the generic live label in the outer else.
                    HashMap<String, String> livingStatusMap = buildLivingStatus(map, "living");
                    String showTime = (String) livingStatusMap.get("showTime");
                    LogUtil.info("livingStatusMap", livingStatusMap.get("showTime") + " : " + title_1 + " : " + livingStatusMap.get("livingStatus"));
                    if (!StringUtil.isEmpty((String) livingStatusMap.get("livingStatus"))) {
                        viewHolderNormal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                        // Default text for the time line; only the in-progress state below
                        // replaces it.
                        viewHolderNormal.tvNewsItemLivingTime.setText(showTime + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                        viewHolderNormal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                        viewHolderNormal.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.white));
                        // buildLivingStatus stores only "0", "1" or "2"; -1 is kept only when the
                        // status cannot be read as a number.
                        int livingStatusInt = -1;
                        try {
                            if (livingStatusMap.get("livingStatus") != null) {
                                livingStatusInt = Integer.parseInt((String) livingStatusMap.get("livingStatus"));
                            }
                        } catch (Exception e) {

                        }
                        if (livingStatusInt == 0) {//livingStatusInt 0未开始 1正在直播 2直播结束
                            viewHolderNormal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                            viewHolderNormal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_pre_start);
                            // The reminder button shows for not-started lives only while
                            // livingShowVideo is 0, which includes the case where its resource
                            // string failed to parse.
                            if (livingShowVideo == 0) {
                                viewHolderNormal.tvNewsLivingReminder.setVisibility(View.VISIBLE);
                            } else {
                                viewHolderNormal.tvNewsLivingReminder.setVisibility(View.GONE);
                            }

                            // fileID must be a numeric string, as Integer.valueOf throws
                            // otherwise; the button text reflects whether ReminderManager2 already
                            // has an alarm for that id.
                            int fileId = Integer.valueOf(map.get("fileID")).intValue();
                            boolean isAlarm = ReminderManager2.isAlarmSet(context, fileId);
                            if (!isAlarm) {
                                viewHolderNormal.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                            } else {
                                viewHolderNormal.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                            }
                            // A new listener is attached on every bind, so the button always
                            // toggles the alarm of the item currently shown in the recycled row.
                            viewHolderNormal.tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(viewHolderNormal.tvNewsLivingReminder, map));

                        } else if (1 == livingStatusInt) {
                            // In progress: no reminder, and the time line shows the span until the
                            // end with the special_end suffix.
                            viewHolderNormal.tvNewsLivingReminder.setVisibility(View.GONE);
                            viewHolderNormal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                            viewHolderNormal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_starting);
                            viewHolderNormal.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                            viewHolderNormal.tvNewsItemLivingTime.setText(showTime + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        } else if (2 == livingStatusInt) {
                            // Ended: neither the time line nor the reminder is shown.
                            viewHolderNormal.tvNewsLivingReminder.setVisibility(View.GONE);
                            viewHolderNormal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_gone));
                            viewHolderNormal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_ending);
                            viewHolderNormal.tvNewsItemLivingTime.setVisibility(View.GONE);

                        } else {
                            // Status present but not 0, 1 or 2: the generic live label in the
                            // primary color.
                            viewHolderNormal.tvNewsLivingReminder.setVisibility(View.GONE);
                            viewHolderNormal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                            viewHolderNormal.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
                            viewHolderNormal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                        }

                    } else {
                        viewHolderNormal.tvNewsLivingReminder.setVisibility(View.GONE);
                        viewHolderNormal.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                        viewHolderNormal.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
                        viewHolderNormal.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                    }
                    // Live rows hide the tag and publish time and always show the type label.
                    viewHolderNormal.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderNormal.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderNormal.tvNewsItemPublishTime.setVisibility(View.GONE);
                } else {
                    viewHolderNormal.tvNewsItemType.setVisibility(View.GONE);
                }

                if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                    viewHolderNormal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderNormal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }
                if (!StringUtil.isEmpty(articleType) && articleType.equals("3")) {
                    if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                        viewHolderNormal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderNormal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }
                }


                break;
            }
            case 2:
                // Three-picture rows set the title without formatting and follow showReadCount
                // regardless of articleType.
                viewHolderImageNormal.tvNewsItemTitle.setText(title_1);
                tv= viewHolderImageNormal.tvNewsItemTitle;
                viewHolderImageNormal.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderImageNormal.tvReadCount.setText(readCount);

                if (!StringUtil.isEmpty(publishTime)) {
                    if (showPublishTime) {
                        viewHolderImageNormal.tvNewsItemPublishTime.setText(publishTime);
                    }
                }

                if (!StringUtil.isEmpty(tag)) {
                    viewHolderImageNormal.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderImageNormal.tvNewsItemTag.setText(tag);

                } else {
                    viewHolderImageNormal.tvNewsItemTag.setVisibility(View.GONE);
                }

                // Each of the three slots is filled on its own: a GIF URL loads unchanged through
                // asGif, any other URL with a suffix, and an empty one gets the placeholder image
                // so no slot shows a recycled picture.
                if (!StringUtil.isEmpty(pic1)) {
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderImageNormal.saImgNewsImage1);
                    } else {
                        Glide.with(context).load(pic1 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderImageNormal.saImgNewsImage1);
                    }
                } else {
                    viewHolderImageNormal.saImgNewsImage1.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                if (!StringUtil.isEmpty(pic2)) {
                    if (pic2.endsWith(".gif") || pic2.endsWith(".GIF")) {
                        Glide.with(context).load(pic2).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderImageNormal.saImgNewsImage2);
                    } else {
                        Glide.with(context).load(pic2 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderImageNormal.saImgNewsImage2);
                    }

                } else {
                    viewHolderImageNormal.saImgNewsImage2.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                if (!StringUtil.isEmpty(pic3)) {
                    if (pic3.endsWith(".gif") || pic3.endsWith(".GIF")) {
                        Glide.with(context).load(pic3).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderImageNormal.saImgNewsImage3);
                    } else {
                        Glide.with(context).load(pic3 + "@!sm43").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image).into(viewHolderImageNormal.saImgNewsImage3);
                    }

                } else {
                    viewHolderImageNormal.saImgNewsImage3.setImageResource(R.drawable.new_list_nomal_item_image);
                }

                // Same read-state coloring as the other layouts, keyed by the numeric fileID.
                if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                    viewHolderImageNormal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderImageNormal.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {


                // Big-image and bigPic variants share this binding; apart from the single large
                // picture it follows the single-image rules for read count, time, tag and live
                // state.
                viewHolderBig.tvNewsItemTitle.setText(title_1);
                tv = viewHolderBig.tvNewsItemTitle;
                // Live items always show the read count here too.
                if (articleType != null && articleType.equals("6")) {
                    viewHolderBig.tvReadCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                }
                viewHolderBig.tvReadCount.setText(readCount);

                if (!StringUtil.isEmpty(publishTime)) {
                    if (showPublishTime) {
                        viewHolderBig.tvNewsItemPublishTime.setText(publishTime);
                    }
                }

                if (!StringUtil.isEmpty(tag)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tag);

                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }


                viewHolderBig.tvNewsItemPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);


                // Both live views start hidden; only the live branch below turns them on.
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                if (articleType != null && articleType.equals("3")) {
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));
                } else if (articleType != null && articleType.equals("6")) {
                    // Same live-state logic as the normal layout, except the state is compared as
                    // the strings "0", "1" and "2" instead of being parsed.
                    HashMap<String, String> livingStatusMap = buildLivingStatus(map, "living");
                    if (!StringUtil.isEmpty((String) livingStatusMap.get("livingStatus"))) {
                        viewHolderBig.tvNewsItemLivingTime.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemLivingTime.setText((String) livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                        viewHolderBig.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.white));

                        if ("0".equals(livingStatusMap.get("livingStatus"))) {
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_pre_start);
                            // Reminder shown only while livingShowVideo is 0, as in the normal
                            // layout.
                            viewHolderBig.tvNewsLivingReminder.setVisibility(livingShowVideo == 0 ? View.VISIBLE : View.GONE);
                            int fileId = Integer.valueOf(map.get("fileID")).intValue();
                            boolean isAlarm = ReminderManager2.isAlarmSet(context, fileId);
                            if (!isAlarm) {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                            } else {
                                viewHolderBig.tvNewsLivingReminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                            }
                            viewHolderBig.tvNewsLivingReminder.setOnClickListener(new ReminderClickListener(viewHolderBig.tvNewsLivingReminder, map));
                        } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                            // In progress: the time line now counts toward the end.
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_starting);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemLivingTime.setText((String) livingStatusMap.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                        } else if ("2".equals(livingStatusMap.get("livingStatus"))) {
                            // Ended: time line and reminder hidden.
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_gone));
                            viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_ending);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                        } else {
                            // Any other status value gets the generic live label in the primary
                            // color.
                            viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                            viewHolderBig.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
                            viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                            viewHolderBig.tvNewsLivingReminder.setVisibility(View.GONE);
                        }

                    } else {
                        // No status at all (missing or unordered times) also gets the generic live
                        // label.
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                        viewHolderBig.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
                        viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                    }
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                    viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                } else {
                    viewHolderBig.tvNewsItemType.setVisibility(View.GONE);
                }

                // A missing picture falls back to the big placeholder, and through error() a
                // failed load shows it as well.
                if (!StringUtil.isEmpty(pic1)) {
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.new_list_nomal_item_image_big).error(R.drawable.new_list_nomal_item_image_big).into(viewHolderBig.imgNewsItemBigImage);
                    } else {
                        Glide.with(context).load(pic1 + "@!md169").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_big).error(R.drawable.new_list_nomal_item_image_big).into(viewHolderBig.imgNewsItemBigImage);
                    }
                } else {
                    viewHolderBig.imgNewsItemBigImage.setImageResource(R.drawable.new_list_nomal_item_image_big);
                }

                if (articleType != null && articleType.equals("2")) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.GONE);
                }

                // Unlike the normal layout, any non-empty audio value shows the audio icon here,
                // with no mp3 suffix check and no fixed-column video override afterwards.
                String pick2 = (String) map.get("音频文件");
                if (pick2 != null && pick2.length() > 0) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.icon_audio);

                } else {
                    viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.new_item_video_tag);
                }

                // Read-state coloring by fileID, as elsewhere.
                if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }
                if (!StringUtil.isEmpty(articleType) && articleType.equals("3")) {
                    if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    } else {
                        viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                    }
                }


                break;
            }

            case 7: {//活动

                // Activity, vote and ask rows share this binding, as do the type-7 items picked by
                // articleType alone.
                LogUtil.debug("NewsAdapter", "NewsAdapter-TYPES_7-title" + title_1);
                LogUtil.debug("NewsAdapter", "NewsAdapter-TYPES_7-viewHolderBigActive:" + viewHolderBig);
                LogUtil.debug("NewsAdapter", "NewsAdapter-TYPES_7-viewHolderBigActive.tvNewsItemTitle:" + viewHolderBig.tvNewsItemTitle);
                viewHolderBig.tvNewsItemTitle.setText(StringUtil.formatTitle(title_1));
                tv = viewHolderBig.tvNewsItemTitle;

                viewHolderBig.tvReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
                viewHolderBig.tvReadCount.setText(readCount);


                // The kind of event is picked by which start time is present, checked in the order
                // activity, vote, ask; the literal string "null" counts as absent.
                String endTime = (String) map.get(this.activeEndKey);
                String startTime = (String) map.get(this.activeStartKey);
                String voteStartTime = (String) map.get(this.voteStartKey);
                String voteEndTime = (String) map.get(this.voteEndKey);
                String askStartTime = (String) map.get(this.askStartKey);
                String askEndTime = (String) map.get(this.askEndKey);
                // showTime and showEndTime begin as the raw activity times but are replaced by the
                // span from buildLivingStatus whenever a kind is found, so both then hold the same
                // span.
                String showTime = startTime;
                String showEndTime = endTime;
                String activeType = "";//活动类型  活动，投票或提问

                HashMap<String, String> livingStatusMap = null;
                if (startTime != null && !"null".equalsIgnoreCase(startTime) && startTime.length() > 0) {
                    activeType = "active";
                    livingStatusMap = buildLivingStatus(map, "active");
                    showTime = (String) livingStatusMap.get("showTime");
                    showEndTime = showTime;
                } else if (voteStartTime != null && !"null".equalsIgnoreCase(voteStartTime) && voteStartTime.length() > 0) {
                    activeType = "vote";
                    livingStatusMap = buildLivingStatus(map, "vote");
                    showTime = (String) livingStatusMap.get("showTime");
                    showEndTime = showTime;
                } else if (askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
                    activeType = "ask";
                    livingStatusMap = buildLivingStatus(map, "ask");
                    showTime = (String) livingStatusMap.get("showTime");
                    showEndTime = showTime;
                }
                // With no event kind, the empty map makes every state check fail and the label
                // falls to the last branch.
                if (livingStatusMap == null) {
                    livingStatusMap = new HashMap<String, String>();
                }


                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);
                LogUtil.info("AAAAAAAAAA:", "" + (String) map.get("title"));
                // Not started: the time line reads special_start_time followed by the span until
                // the start.
                if ("0".equals(livingStatusMap.get("livingStatus"))) {

                    viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_wait_start));
                    viewHolderBig.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.white));
                    viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_pre_start);
                    if (!StringUtil.isEmpty(showEndTime)) {
                        viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemPublishTime.setText(ReaderApplication.getInstace().
                                getResources().getString(R.string.special_start_time) + showTime);
                    }
                } else if ("1".equals(livingStatusMap.get("livingStatus"))) {
                    // In progress: special_end_time followed by the span until the end; asks get
                    // their own in-progress label.
                    viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_starting));
                    viewHolderBig.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.white));
                    viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_starting);
                    if (!StringUtil.isEmpty(showEndTime)) {
                        viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemPublishTime.setText(ReaderApplication.getInstace().
                                getResources().getString(R.string.special_end_time) + showEndTime);
                    }
                    if ("ask".equalsIgnoreCase(activeType)) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_starting_ask));
                    }
                } else if ("2".equals(livingStatusMap.get("livingStatus"))) {
                    // Ended: the label names the event kind. buildLivingStatus stores no showTime
                    // for this state, so showEndTime is null, the end-time text is skipped and the
                    // time line ends hidden.
                    if ("active".equalsIgnoreCase(activeType)) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_active_back));
                    } else if ("vote".equalsIgnoreCase(activeType)) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_vote_back));
                    } else if ("ask".equalsIgnoreCase(activeType)) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_ask_back));
                    }
                    viewHolderBig.tvNewsItemType.setBackgroundResource(R.drawable.news_item_type_ending);
                    viewHolderBig.tvNewsItemType.setTextColor(this.context.getResources().getColor(R.color.white));
                    if (!StringUtil.isEmpty(showEndTime)) {
                        viewHolderBig.tvNewsItemPublishTime.setVisibility(View.VISIBLE);
                        viewHolderBig.tvNewsItemPublishTime.setText(ReaderApplication.getInstace().
                                getResources().getString(R.string.special_end_time) + showEndTime);
                    }

                    viewHolderBig.tvNewsItemPublishTime.setVisibility(View.GONE);
                } else {
                    // No state, from missing or unordered times: the label names the event kind
                    // alone.
                    if ("active".equalsIgnoreCase(activeType)) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_active));
                    } else if ("vote".equalsIgnoreCase(activeType)) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_vote));
                    } else if ("ask".equalsIgnoreCase(activeType)) {
                        viewHolderBig.tvNewsItemType.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_ask));
                    }
                }

                if (!StringUtil.isEmpty(tag)) {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.VISIBLE);
                    viewHolderBig.tvNewsItemTag.setText(tag);

                } else {
                    viewHolderBig.tvNewsItemTag.setVisibility(View.GONE);
                }

                // The activity image uses its own URL suffix and the ad placeholder while loading;
                // with no picture it shows the normal placeholder.
                if (!StringUtil.isEmpty(pic1)) {
                    viewHolderBig.imgNewsItemBigImage.setVisibility(View.VISIBLE);
                    if (pic1.endsWith(".gif") || pic1.endsWith(".GIF")) {
                        Glide.with(context).load(pic1).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_ad).into(viewHolderBig.imgNewsItemBigImage);
                    } else {
                        Glide.with(context).load(pic1 + "@!md31").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_ad).into(viewHolderBig.imgNewsItemBigImage);
                    }
                } else {
                    viewHolderBig.imgNewsItemBigImage.setImageResource(R.drawable.new_list_nomal_item_image);
                }
                if ((articleType != null && articleType.equals("2"))) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.GONE);
                }
                //处理音频文件显示
                String pick2 = (String) map.get("音频文件");
                // Same audio rule as the big layout: any non-empty value shows the audio icon.
                if (pick2 != null && pick2.length() > 0) {
                    viewHolderBig.imgNewsItemTag.setVisibility(View.VISIBLE);

                    viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.icon_audio);
                } else {
                    viewHolderBig.imgNewsItemTag.setBackgroundResource(R.drawable.new_item_video_tag);
                }

                // Activity rows never use the live-time line.
                viewHolderBig.tvNewsItemLivingTime.setVisibility(View.GONE);
                viewHolderBig.tvNewsItemType.setVisibility(View.VISIBLE);

                if (ArticleReadChecker.isRead(context, MapValueReader.getInt(map, "fileID"))) {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    viewHolderBig.tvNewsItemTitle.setTextColor(context.getResources().getColor(R.color.new_list_text_color_nomal));
                }


                break;
            }
            case 8://广告

                // Ads show a title and one image whose frame ratio and URL size both come from the
                // item's sizeScale.
                viewHolderAd.tvNewsItemTitle.setText(title_1);
                tv = viewHolderAd.tvNewsItemTitle;

                if (!StringUtil.isEmpty(imgUrl)) {
                    // GIF ads load the URL unchanged, without asGif, and keep the frame's current
                    // ratio.
                    if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
                        Glide.with(context).load(imgUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_ad).into(viewHolderAd.imgNewsItemImage);
                    } else {
                        // sizeScale defaults to 3 when missing or non-numeric: parseInt(null) or
                        // parseInt("x") throws and the catch keeps 3. The same index picks both
                        // the frame's ratio code and the size suffix, so index 3 loads imgUrl +
                        // "@!lg" + getSizeSuffix(3).
                        int sizeScaleIndex = 3;
                        try {
                            if (null != map) sizeScaleIndex = Integer.parseInt(map.get("sizeScale"));
                        } catch (Exception e) {

                        }
                        viewHolderAd.layoutAdRatio.setRatioCusCode(RatioCodeUtil.getInstance().getRatioCode(sizeScaleIndex));
                        String urlImg = imgUrl + "@!lg" + RatioCodeUtil.getInstance().getSizeSuffix(sizeScaleIndex);
                        Glide.with(context).load(urlImg).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_ad).into(viewHolderAd.imgNewsItemImage);
                    }

                } else {
                    // No URL: the ad placeholder is shown directly.
                    viewHolderAd.imgNewsItemImage.setImageResource(R.drawable.new_list_nomal_item_image_ad);
                }

                break;
            case 16://子栏目，有子栏目块显示出来，没有就隐藏了
                // A new ViewPagerGridView is built from newColumns on every bind and added to a
                // gallery that was freshly inflated for this bind.
                if (newColumns != null && newColumns.size() > 0) {
                    ViewPagerGridView viewPagerGridView = new ViewPagerGridView(context, newColumns);
                    if (viewPagerGridView != null) {
                        viewHolderSubColumn.layoutGallery.addView(viewPagerGridView);
                    }

                } else {
                    viewHolderSubColumn.layoutGallery.setVisibility(View.GONE);
                }

                break;
        }

        // The listener is bound to items[p] and p; a row whose index lies past the end of items
        // gets no new listener.
        if (convertView != null) {
            if (items.size() > p) {
                convertView.setOnClickListener(new ItemClickListener(tv, items.get(p), p));
            }
        }

        return convertView;
    }

    /**
     * Remembers the item, its index in items and the title view it was bound with; on click it
     * records the selection, grays the title, stores the column name in the item map and opens the
     * item by articleType.
     */
    public class ItemClickListener implements View.OnClickListener {

        TextView tv;

        HashMap< String, String> map;
        int position;
        public ItemClickListener(TextView tv, HashMap< String, String> map, int position) {
            this.tv = tv;
            this.map = map;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setSelectedMap(map);
            setSelectedPosition(position);
            // A static flag on NewsViewPagerFragment is set on every click, before the type check.
            NewsViewPagerFragment.audioReady = true;

            String type = MapValueReader.getString(map, "articleType");
            if (tv != null) {
                // Grays the title immediately, the same color getView uses for read items.
                tv.setTextColor(NewsAdapter.this.context.getResources().getColor(R.color.dark_gray));
            }

            String askTime = (String) map.get(NewsAdapter.this.askStartKey);
            if (type != null) {
                // Column name: columnFullName when set, otherwise the Column's full node name.
                // Adapters built with the name-based constructor have no Column, so for them
                // columnFullName has to be non-empty.
                String columnName = "";
                if (!StringUtil.isEmpty(columnFullName)) {
                    columnName = columnFullName;
                } else if (!StringUtil.isEmpty(column.getFullNodeName())) {
                    columnName = column.getFullNodeName();

                }
                // Written into the item map itself, the same object that items holds.
                map.put("columnFullColumn", columnName);
                // Routing by articleType: "4" with an ask start time opens the ask page; "0", "2"
                // and "7" open as articles with pageIndex; "1" as a picture article; "3" as a
                // special; other "4" items and ads "8" through openByType; "6" as a live. Other
                // values, such as "5", open nothing but are still recorded.
                if (type.equalsIgnoreCase("4") && askTime != null && !"null".equalsIgnoreCase(askTime) && askTime.length() > 0) {
                    ArticleJumper.openAsk(NewsAdapter.this.context, map);
                } else if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("2")) {
                    ArticleJumper.openArticle(NewsAdapter.this.context, map,pageIndex);
                } else if (type.equalsIgnoreCase("1")) {
                    ArticleJumper.openPictureArticle(NewsAdapter.this.context, map,pageIndex);
                } else if (type.equalsIgnoreCase("3")) {
                    ArticleJumper.openSpecial(NewsAdapter.this.context, map);
                } else if (type.equalsIgnoreCase("4")) {
                    ArticleJumper.openByType(NewsAdapter.this.context, map, type);
                } else if (type.equalsIgnoreCase("6")) {
                    ArticleJumper.openLiving(NewsAdapter.this.context, map);
                } else if (type.equals("7")) {
                    ArticleJumper.openArticle(NewsAdapter.this.context, map,pageIndex);
                } else if (type.equals("8")) {
                    ArticleJumper.openByType(NewsAdapter.this.context, map, type);
                }

                LogUtil.debug("NewsAdapter", "NewsAdapter-news-list-item-onClick-data-" + map);
                // Recorded only when articleType is present, after any opener has been called.
                AppManager.getInstance().recordClick(columnName, MapValueReader.getString(map, "fileID"));
            }
        }
    }



    /**
     * Picks the start and end keys for the kind and compares both times with the current time.
     * Start 10:00 and end 11:00 give status 0 at 09:30 with the span to 10:00, status 1 at 10:30
     * with the span to 11:00, and status 2 from 11:00 on with no showTime entry. A missing or
     * unparsable time, or an end not after the start, returns an empty map.
     */
    private HashMap<String, String> buildLivingStatus(HashMap< String, String> map, String type) {
        // livingStatus: 0 未开始, 1 进行中, 2 已结束; showTime 为距开始或结束的时间
        HashMap<String, String> livingStatusMap = new HashMap<String, String>();
        String begin = "";
        String end = "";
        // "living", "active" and "vote" match ignoring case, "ask" only exactly; any other kind
        // leaves both times empty and the result empty.
        if ("living".equalsIgnoreCase(type)) {
            begin = (String) map.get(this.livingStartKey);
            end = (String) map.get(this.livingEndKey);
        } else if ("active".equalsIgnoreCase(type)) {
            begin = (String) map.get(this.activeStartKey);
            end = (String) map.get(this.activeEndKey);
        } else if ("vote".equalsIgnoreCase(type)) {
            begin = (String) map.get(this.voteStartKey);
            end = (String) map.get(this.voteEndKey);
        } else if ("ask".equals(type)) {
            begin = (String) map.get(this.askStartKey);
            end = (String) map.get(this.askEndKey);
        }
        if (!StringUtil.isEmpty(begin) && !StringUtil.isEmpty(end)) {
            // The current time is parsed with the same pattern as the event times before
            // comparing.
            Date cur = DateUtil.parseDate(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");
            String showTime = null;
            Date startDate = DateUtil.parseDate(begin, "yyyy-MM-dd HH:mm");
            Date endDate = DateUtil.parseDate(end, "yyyy-MM-dd HH:mm");
            // Both dates must parse and the end must be strictly after the start; otherwise
            // nothing is stored.
            if (startDate != null && endDate != null && endDate.after(startDate)) {
                // A current time equal to the start counts as started, and one equal to the end
                // counts as ended.
                if (cur.before(startDate)) {
                    showTime = DateUtil.getTimeSpan(null, cur, startDate);
                    livingStatusMap.put("livingStatus", "0");
                    livingStatusMap.put("showTime", showTime);
                } else if (cur.before(endDate)) {
                    showTime = DateUtil.getTimeSpan(null, cur, endDate);
                    livingStatusMap.put("livingStatus", "1");//正在直播
                    livingStatusMap.put("showTime", showTime);
                } else {
                    showTime = DateUtil.getTimeSpan(null, cur, endDate);
                    livingStatusMap.put("livingStatus", "2");//直播结束
                }

            }
        }
        return livingStatusMap;
    }

    /**
     * Toggles a reminder alarm for a not-started live. getView attaches it only in the not-started
     * state, which buildLivingStatus reaches only after parsing the same live start key with the
     * same pattern, so liveStartTime is set whenever onClick uses it.
     */
    public class ReminderClickListener implements View.OnClickListener {
        TextView reminder;
        HashMap<String, String> map;
        Date liveStartTime;

        public ReminderClickListener(TextView tvReminder, HashMap<String, String> itemMap) {
            this.reminder = tvReminder;
            this.map = itemMap;
            // The start time is parsed once here, at bind time, not on each click.
            String startTime = itemMap.get(NewsAdapter.this.livingStartKey);
            this.liveStartTime = DateUtil.parseDate(startTime, "yyyy-MM-dd HH:mm");
        }

        @Override
        public void onClick(View arg0) {
            ReminderBean bean = new ReminderBean();
            // fileID and linkID must be numeric strings, since Integer.valueOf throws otherwise.
            bean.setFileId(Integer.valueOf(this.map.get("fileID")));
            bean.setLinkID(Integer.valueOf(this.map.get("linkID")));
            bean.setTitle(this.map.get("title"));
            // The bean carries the exact start time, while the alarm itself is scheduled earlier
            // below.
            bean.setAlarm(this.liveStartTime.getTime());
            // The current alarm state in ReminderManager2 decides whether this click adds or
            // removes the reminder, so repeated taps alternate.
            boolean isAlarm = ReminderManager2.isAlarmSet(NewsAdapter.this.context, Integer.valueOf(this.map.get("fileID")).intValue());
            if (!isAlarm) {
                // 提前两分钟提醒
                long millis = this.liveStartTime.getTime() - 120000L;
                ReminderManager2.setAlarm(context, bean, millis);
                // Adding keeps ReminderManager's list and ReminderManager2's alarm in step; the
                // removal branch undoes both.
                ReminderManager.getInstance().add(bean);
                this.reminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));
                ToastUtil.show(context, ReaderApplication.getInstace().getResources().getString(R.string.special_alert_start));

            } else {
                // Removal passes the same fileID-based bean to both managers.
                ReminderManager.getInstance().remove(bean);
                ReminderManager2.cancelAlarm(context, bean);
                this.reminder.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_add_alert));
                ToastUtil.show(context, ReaderApplication.getInstace().getResources().getString(R.string.special_cancle_alert));
            }

        }
    }

    /**
     * Selection accessors; ItemClickListener writes both values on each click, the position being
     * the item's index in items.
     */
    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public HashMap<String, String> getSelectedMap() {
        return this.selectedMap;
    }

    public void setSelectedMap(HashMap selectedMap) {
        this.selectedMap = selectedMap;
    }

    static class ViewHolderNomal {
        @Bind(R.id.include_news_list_item_include_nomal)
        View includeNewsListItemIncludeNomal;
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.sa_img_news_image)
        SelfadaptionImageView saImgNewsImage;
        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.readCount_ico)
        ImageView readCountIco;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.img_comment_ico)
        ImageView imgCommentIco;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;
        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @Bind(R.id.include_news_list_item_include_nomal_three_images)
        View includeNewsListItemIncludeNomalThreeImages;
        @Bind(R.id.tv_news_item_title_1)
        TextView tvNewsItemTitle1;
        @Bind(R.id.sa_img_news_image1)
        SelfadaptionImageView saImgNewsImage1;
        @Bind(R.id.sa_img_news_image2)
        SelfadaptionImageView saImgNewsImage2;
        @Bind(R.id.sa_img_news_image3)
        SelfadaptionImageView saImgNewsImage3;
        @Bind(R.id.tv_news_item_tag_1)
        TextView tvNewsItemTag1;
        @Bind(R.id.tv_read_count_1)
        TextView tvReadCount1;
        @Bind(R.id.tv_comment_count_1)
        TextView tvCommentCount1;
        @Bind(R.id.tv_news_item_publish_time_1)
        TextView tvNewsItemPublishTime1;
        @Bind(R.id.img_news_item_tag_1)
        ImageView imgNewsItemTag1;
        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;

        ViewHolderNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for news_list_nomal_image_item, the three-picture row of type 2.
     */
    static class ViewHolderImageNomal {
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.sa_img_news_image1)
        SelfadaptionImageView saImgNewsImage1;
        @Bind(R.id.sa_img_news_image2)
        SelfadaptionImageView saImgNewsImage2;
        @Bind(R.id.sa_img_news_image3)
        SelfadaptionImageView saImgNewsImage3;
        @Bind(R.id.img_read_count)
        ImageView imgReadCount;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.img_comment_count)
        ImageView imgCommentCount;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.img_time_ico)
        ImageView imgTimeIco;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.image_station)
        LinearLayout imageStation;
        @Bind(R.id.imagelist_count)
        TextView imagelistCount;

        ViewHolderImageNomal(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used for both news_list_big_item and news_list_active_item, so both layouts must carry every
     * id bound here, the live-time and reminder views included.
     */
    static class ViewHolderBig {
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.img_news_item_big_image)
        ImageView imgNewsItemBigImage;
        @Bind(R.id.tv_news_item_type)
        TextView tvNewsItemType;
        @Bind(R.id.img_read_count_ico)
        ImageView imgReadCountIco;
        @Bind(R.id.tv_read_count)
        TextView tvReadCount;
        @Bind(R.id.img_comment_count_ico)
        ImageView imgCommentCountIco;
        @Bind(R.id.tv_comment_count)
        TextView tvCommentCount;
        @Bind(R.id.img_news_item_time_icon)
        ImageView imgNewsItemTimeIcon;
        @Bind(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @Bind(R.id.tv_news_item_tag)
        TextView tvNewsItemTag;
        @Bind(R.id.img_news_item_tag)
        ImageView imgNewsItemTag;
        @Bind(R.id.tv_news_item_abstract)
        TextView tvNewsItemAbstract;
        @Bind(R.id.tv_news_item_living_time)
        TextView tvNewsItemLivingTime;
        @Bind(R.id.tv_news_living_reminder)
        TextView tvNewsLivingReminder;

        ViewHolderBig(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Ad row holder; the RatioFrameLayout receives the ratio code chosen from sizeScale.
     */
    static class ViewHolderAd {
        @Bind(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @Bind(R.id.img_news_item_image)
        ImageView imgNewsItemImage;
        @Bind(R.id.layoutAdRatio)
        RatioFrameLayout layoutAdRatio;//广告排版——比例排版布局

        ViewHolderAd(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Strip row holder; getView keeps it only in a local variable and adds the sub-column grid to
     * layoutGallery.
     */
    static class ViewHolderSubColumn {
        @Bind(R.id.ll_gallery)
        LinearLayout layoutGallery;

        ViewHolderSubColumn(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Tag object for the header row, so a recycled header view hands back its NewHeaderView for
     * setItems.
     */
    private static class HeaderHolder
    {
        NewHeaderView headerView;
    }
}
