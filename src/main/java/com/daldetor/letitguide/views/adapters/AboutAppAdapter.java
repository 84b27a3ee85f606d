/*
 * Builds the rows of a list of about-screen entries, each showing the entry's name and, if it has
 * one, a Font Awesome glyph, both drawn in a text color resolved once in the constructor. Rows
 * reuse the navigation drawer row layout. A ViewHolder kept in the row's tag caches its child
 * views, so recycled rows skip the view lookups. setNewDataSet replaces the backing list and calls
 * notifyDataSetChanged, after which the list asks getCount and getView again.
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
import com.daldetor.letitguide.model.properties.app_properties.about_data.AboutDataElement;
import com.daldetor.letitguide.utils.Utils;

import java.util.ArrayList;

public class AboutAppAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private ViewGroup container;
    private ArrayList<AboutDataElement> items;

    private int textColorID;

    public AboutAppAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = new ArrayList<AboutDataElement>();

        // Resolved once here, so every row uses the color that applied when the adapter was built.
        textColorID = Utils.getTextColorID(context);
    }

    @Override
    public int getCount() {
        // setNewDataSet accepts null; reporting zero rows then keeps getView and getItem from
        // being asked for any position.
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

        if (container == null) {
            container = parent;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_navigation_drawer_element, null);
            holder = new ViewHolder();
            holder.title = (CustomizedTextView) convertView.findViewById(R.id.row_navigation_drawer_text);
            holder.image = (ImageView) convertView.findViewById(R.id.row_navigation_drawer_icon_image);
            holder.icon = (FontAwesomeTextView) convertView.findViewById(R.id.row_navigation_drawer_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items != null) {
            holder.title.setText(items.get(position).getName());
            holder.title.setTextColor(textColorID);

            if (items.get(position).getIcon() != null) {
                holder.icon.setText(Utils.getFontAwesomeText(items.get(position).getIcon()));
                holder.icon.setTextColor(textColorID);
            } else {
                // The text is cleared explicitly because a recycled row would otherwise keep the
                // previous entry's glyph.
                holder.icon.setText("");
            }
            // Always shows the glyph view and hides the image view, so this adapter never uses the
            // layout's image slot.
            showIcon(holder);
        }
        return convertView;
    }

    public void setNewDataSet(ArrayList<AboutDataElement> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void showIcon(ViewHolder h) {
        h.icon.setVisibility(View.VISIBLE);
        h.image.setVisibility(View.GONE);
    }

    private static class ViewHolder {
        CustomizedTextView title;
        ImageView image;
        FontAwesomeTextView icon;
    }

}
