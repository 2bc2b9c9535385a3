/*
 * Fills the side menu list from two parallel arrays plus the header strings. getItemViewType picks
 * a type from the position, onCreateViewHolder inflates the matching layout, and the holder looks
 * up only that layout's views. Binding then reads the header strings or the arrays shifted by one.
 * The count is one more than the number of titles, so icons must be at least as long as titles.
 * The context given is the one used to inflate every row.
 */
package com.miritix.aplus.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritix.aplus.R;

/**
 * Adapter for the side menu. Position 0 is a header with the user's name and email; positions 1
 * to n show each title with its icon.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public TextView name;
        public TextView email;

        /**
         * Only the views of the given type are looked up and the other pair stays null, so binding
         * must use the same position test as getItemViewType.
         */
        public ViewHolder(View v, int viewType) {
            super(v);
            if (viewType == TYPE_ITEM) {
                textView = (TextView) v.findViewById(R.id.rowText);
                imageView = (ImageView) v.findViewById(R.id.rowIcon);
            } else {
                name = (TextView) v.findViewById(R.id.name);
                email = (TextView) v.findViewById(R.id.email);
            }
        }
    }

    private String[] titles;
    private int[] icons;
    private String name;
    private String email;
    private Context context;

    public MyAdapter(String[] titles, int[] icons, String name, String email, Context context) {
        this.titles = titles;
        this.icons = icons;
        this.name = name;
        this.email = email;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_row : R.layout.header;
        View v = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            holder.name.setText(name);
            holder.email.setText(email);
        } else {
            // Rows start after the header, so position 1 shows titles[0] and icons[0]; an icons
            // array shorter than titles throws here.
            holder.textView.setText(titles[position - 1]);
            holder.imageView.setImageResource(icons[position - 1]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // With three titles this reports 4 rows: the header plus one per title.
        return titles.length + 1;
    }
}
