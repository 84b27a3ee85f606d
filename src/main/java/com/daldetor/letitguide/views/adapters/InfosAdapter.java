/*
 * Binds a list of Info entries to navigation-drawer rows, each showing a title in the primary
 * color and a FontAwesome glyph taken from the entry's icon URL. The list starts empty and is
 * replaced as a whole through setNewDataSet, which redraws the list view. getView reuses row views
 * through a ViewHolder stored as each row's tag, so the child views are looked up once per
 * inflated row.
 */
package com.daldetor.letitguide.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.model.Info;
import com.daldetor.letitguide.utils.Utils;

import java.util.ArrayList;

public class InfosAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Info> items;
    private LayoutInflater mInflater;
    private ViewGroup container;
    private int textColorID;

    private static class ViewHolder {
        CustomizedTextView title;
        ImageView image;
        FontAwesomeTextView icon;
    }

    public InfosAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = new ArrayList<>();
        // Read once at construction, so every title and icon uses this same color.
        textColorID = Utils.getPrimaryColorID(context);
    }

    @Override
    public int getCount() {
        // A null list passed to setNewDataSet counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Keeps only the first parent passed in; later calls leave it unchanged.
        if (container == null) container = parent;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_navigation_drawer_element, null);

            holder = new ViewHolder();

            holder.title = (CustomizedTextView)convertView.findViewById(R.id.row_navigation_drawer_text);
            holder.image = (ImageView) convertView.findViewById(R.id.row_navigation_drawer_icon_image);
            holder.icon = (FontAwesomeTextView) convertView.findViewById(R.id.row_navigation_drawer_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (items != null) {
            holder.title.setText(items.get(position).getTitle());
            holder.title.setTextColor(textColorID);

            //Icono de FontAwesome si lo tiene; si no, texto vacío
            if (!Utils.isStringEmpty(items.get(position).getIconUrl())) {
                // The stored icon URL is turned into glyph text by Utils.getFontAwesomeText, and
                // the icon color is set only on this branch, since an empty URL just clears the
                // text.
                holder.icon.setText(Utils.getFontAwesomeText(items.get(position).getIconUrl()));
                holder.icon.setTextColor(textColorID);
            }
            else holder.icon.setText("");

            // The image view in this layout is never filled here, so each bind hides it and shows
            // the glyph view instead.
            showIcon(holder);
        }

        return convertView;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
     * next redraw.
     */
    public void setNewDataSet(ArrayList<Info> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    private void showIcon(ViewHolder h) {
        h.icon.setVisibility(View.VISIBLE);
        h.image.setVisibility(View.GONE);
    }
}
