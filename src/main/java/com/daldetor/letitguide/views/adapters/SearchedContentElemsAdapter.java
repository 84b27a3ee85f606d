/*
 * Lists searched attractions in the navigation-drawer row layout. Each row shows the attraction's
 * name in the theme's secondary color and, when it has an icon URL, that image loaded through the
 * Universal Image Loader and rounded once it arrives. The list starts empty and is replaced as a
 * whole through setNewDataSet, and getView reuses rows through a ViewHolder kept in each row's
 * tag. Unlike the glyph rows of InfosAdapter, the FontAwesome icon view is always hidden and the
 * image view shown.
 */
package com.daldetor.letitguide.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SearchedContentElemsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Attraction> items;
    private LayoutInflater mInflater;
    private ViewGroup container;
    private int textColorID;

    private static class ViewHolder {
        CustomizedTextView title;
        ImageView image;
        FontAwesomeTextView icon;
    }

    /**
     * Starts with an empty list, so there are no rows until setNewDataSet.
     */
    public SearchedContentElemsAdapter(Context context, int textColorID) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = new ArrayList<>();
        this.textColorID = Utils.getSecondaryColorID(context);
    }

    @Override
    public int getCount() {
        // A null list passed to setNewDataSet counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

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
            // A null name leaves the title empty.
            if (items.get(position).getName() != null) {
                holder.title.setText(items.get(position).getName());
            } else {
                holder.title.setText("");
            }
            holder.title.setTextColor(textColorID);

            //icono de imagen si el elemento tiene imagen
            if (items.get(position).getIconUrl() != null) {
                // The listener follows the load: the launcher icon fills the view while loading, a
                // completed bitmap is rounded into the view, and a failure or cancel leaves
                // whatever the view already shows.
                ImageLoader.getInstance().displayImage(items.get(position).getIconUrl(), holder.image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Placeholder, so a recycled row does not keep the previous attraction's
                        // picture while the new one loads.
                        holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_launcher));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    // Uses the view handed to the callback, which is the image view passed to
                    // displayImage.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Redondeamos la imagen cargada
                        Utils.getRoundedImage((ImageView)view, context, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // A recycled row drops the previous icon, and any load still on its way.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
            }

            // Runs on every bind, so the row always shows the image view and never the glyph.
            showImage(holder);
        }

        return convertView;
    }

    public void setNewDataSet(ArrayList<Attraction> items) {
        // Keeps the caller's list itself, so a later change to it appears on the next redraw.
        this.items = items;

        notifyDataSetChanged();
    }

    private void showImage(ViewHolder h) {
        h.icon.setVisibility(View.GONE);
        h.image.setVisibility(View.VISIBLE);
    }
}
