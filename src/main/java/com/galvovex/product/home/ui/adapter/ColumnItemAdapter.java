/*
 * Shows a list of Column entries, each with a name, an optional icon, a red dot and, for one
 * column style, an on/off switch for night mode. Rows whose style index is 315 use a separate
 * layout and view type 1; the others use getLayoutRes, which subclasses can override.
 * selectedPosition is set from outside and picks the theme text color and the selected icon
 * variant. Every bound row is finally recolored with the application's theme color.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.memberCenter.ui.SettingActivity;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.ViewThemeHelper;
import com.galvovex.product.util.multiplechoicealbun.MultiChoiceHelper;
import com.galvovex.product.widget.ShSwitchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColumnItemAdapter extends BaseAdapter {

    /**
     * Read by reference; null gives a count of zero.
     */
    List<Column> columns;
    protected Context context;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private final ReaderApplication app;
    private final boolean showIcon;
    /**
     * Fallback drawables by position; when non-empty it must be at least as long as columns, since
     * getView indexes it by position.
     */
    private ArrayList<Integer> icons = new ArrayList<Integer>();

    public ColumnItemAdapter(Context context,
                             List<Column> columns, ArrayList<Integer> icons,
                             boolean showIcon) {
        this.context = context;
        this.columns = columns;
        this.showIcon = showIcon;
        this.icons = icons;
        // The context must be an Activity whose Application is a ReaderApplication, or these casts
        // throw.
        app = (ReaderApplication) ((Activity) context).getApplication();

    }

    public ColumnItemAdapter(Context context,
                             List<Column> columns) {
        // No fallback icons, and icons are shown.
        this(context, columns, null, true);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isSelected = false;
        if (position == selectedPosition) {
            isSelected = true;
        }

        Column column = columns.get(position);
        int picId = R.drawable.icon;
        if (icons != null && icons.size() > 0) {
            // For example, position 3 reads icons.get(3); a list with only three entries throws
            // IndexOutOfBoundsException.
            picId = icons.get(position).intValue();
        }


        final ViewHolder viewHolder;
        if (convertView == null) {
            // The view type decides the layout only at inflation; since getViewTypeCount is 2, the
            // list hands back only recycled views of the same type, so the holder from the tag
            // matches the layout.
            if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.member_column_list_item_membercenter_night, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder.redDoc != null) {
            if (isRedDoc(column)) {
                viewHolder.redDoc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redDoc.setVisibility(View.GONE);
            }
        }
        // The saved night state is re-read from the NightModeMsg preferences on every bind, so a
        // recycled switch shows the current mode.
        if (viewHolder.switchView != null && column.getColumnStyleIndex() == 315) {
            SharedPreferences preferences = context.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
            boolean nightState = preferences.getBoolean("nightState", false);
            viewHolder.switchView.setOn(nightState);
            viewHolder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
                @Override
                public void onSwitchStateChange(boolean state) {
                    SettingActivity.changeNightMode((BaseActivity) context, state);
                }
            });
        }
        viewHolder.leftItem.setText(column.getColumnName());

        if (isSelected) {
            viewHolder.leftItem.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            viewHolder.leftItem.setTextColor(context.getResources().getColor(R.color.gray));
        }

        if (showIcon) {
            // The FragmentFactory drawable is set first; loadIcon then replaces it with the
            // fallback resource at once, or it shows until a Glide load completes.
            viewHolder.leftMyCommentIcon.setImageDrawable(FragmentFactory.getColumnIcon(context, column, isSelected));
            loadIcon(viewHolder.leftMyCommentIcon, column, picId, isSelected);
        } else {
            viewHolder.leftMyCommentIcon.setVisibility(View.GONE);
        }

        // Applied on every bind, including recycled rows, so theme changes reach existing rows
        // when they are rebound.
        int defaultColor = ReaderApplication.getInstance().getThemeColor();
        ViewThemeHelper.applyTheme(context, convertView, defaultColor);
        return convertView;
    }

    /**
     * Uses the pad icon URL for the selected row and the phone icon URL otherwise; on a blank URL
     * it clears any pending Glide request on the view first, so a late load for the row's previous
     * column cannot overwrite the fallback resource.
     */
    protected void loadIcon(ImageView icon, Column messageItem, int picId, boolean isSelected) {
        String picStr = null;
        if (isSelected) {
            picStr = messageItem.getPadIcon();
        } else {
            picStr = messageItem.getPhoneIcon();
        }

        if (StringUtils.isBlank(picStr)) {
            Glide.clear(icon);
            icon.setImageResource(picId);
        } else {
            Glide.with(context).load(picStr).centerCrop().into(icon);
        }
    }

    private boolean isRedDoc(Column column) {
        // The red-dot rule lives in MultiChoiceHelper; the application context must be a
        // ReaderApplication for this cast.
        return MultiChoiceHelper.shouldShowRedDot(column, (ReaderApplication) (context.getApplicationContext()));
    }

    /**
     * Override to give type-0 rows another layout; it must contain the required ids left_item,
     * left_my_comment_icon and left_item_split.
     */
    protected int getLayoutRes() {
        return R.layout.main_botton_column_item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer 0 when columns is null, otherwise the column at that position.
        return columns == null ? 0 : (Serializable) columns.get(position);
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    /**
     * Only stores the index; the caller must notify the adapter before rows redraw with the new
     * highlight.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // Yields only 0 or 1, matching the two types declared by getViewTypeCount.
        return columns.get(position).getColumnStyleIndex() == 315 ? 1 : 0;
    }

    static class ViewHolder {
        @Bind(R.id.left_item)
        TextView leftItem;
        @Bind(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;
        @Bind(R.id.left_item_reddoc)
        View redDoc;
        @Bind(R.id.wiperswitch)
        ShSwitchView switchView;
        @Bind(R.id.left_item_split)
        View split;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
