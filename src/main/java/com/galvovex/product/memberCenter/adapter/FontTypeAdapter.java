/*
 * Shows the font list in a RecyclerView. Each row gets the font's name and a status text chosen
 * from its status code. A tap reports the row's current adapter position to the listener, which is
 * read at click time and so may be set at any point. setData swaps the list and redraws every row.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.sugar.FontType;

import java.util.List;

/**
 * 字体列表：每行显示字体名与状态（下载 / 已下载 / 使用中）。
 */
public class FontTypeAdapter extends RecyclerView.Adapter<FontTypeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * This list may be null, in which case getItemCount reports no rows.
     */
    private List<FontType> types;
    private OnItemClickListener listener;

    public FontTypeAdapter(Context context, List<FontType> types) {
        this.context = context;
        this.types = types;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FontType> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.font_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FontType type = types.get(position);
        holder.name.setText(type.getName());
        // Status 2 shows as selected and 1 as downloaded; any other value, such as 0, falls to the
        // download text.
        switch (type.status) {
            case 2:
                holder.status.setText(R.string.font_status_selected);
                break;
            case 1:
                holder.status.setText(R.string.font_status_downloaded);
                break;
            default:
                holder.status.setText(R.string.font_status_download);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding.
                // NO_POSITION means the row is being removed or a layout is pending, and in that
                // case the click is dropped.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    /**
     * Looks up both text views once per created row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView status;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.type_name);
            status = (TextView) view.findViewById(R.id.type_status);
        }
    }
}
