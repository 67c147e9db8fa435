/*
 * Binds a list to rows inflated from one layout resource and leaves filling each row to subclasses
 * through convert. onCreateViewHolder inflates the layout into a plain BaseViewHolder.
 * onBindViewHolder passes the item at that position to convert and installs the click handler.
 * getItemCount reads whatever list is current, which setNewData swaps before redrawing.
 */
package com.evtenor.hongbaojishi.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of data shown one row per item in one layout; subclasses fill a row in convert.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutRes;
    protected List<T> data;
    protected Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public BaseRecyclerAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    protected abstract void convert(VH holder, T item);

    /** Replaces the list and redraws the rows. */
    public void setNewData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // Every holder made here is a plain BaseViewHolder, whatever VH is.
        return (VH) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        convert(holder, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays right after rows move. With no listener set, a click does nothing.
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }
}
