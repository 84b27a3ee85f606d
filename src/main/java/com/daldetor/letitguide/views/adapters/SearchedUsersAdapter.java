/*
 * Binds a list of AppUser search results to rows built from the navigation drawer row layout, one
 * row per user with a display name and a round profile photo. setNewDataSet swaps in a new list
 * and redraws. getView then binds each fresh or recycled row through a ViewHolder kept in the
 * row's tag. Photos load asynchronously through the shared ImageLoader, showing the user icon
 * until a bitmap arrives and rounding the bitmap once it does.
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
import com.daldetor.letitguide.model.AppUser;
import com.daldetor.letitguide.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SearchedUsersAdapter extends BaseAdapter {
    private int textColorID;
    private Context context;
    private ArrayList<AppUser> items;
    private ViewGroup container;
    private LayoutInflater mInflater;
    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
     * as the row's tag when the row is first inflated.
     */
    private static class ViewHolder {
        CustomizedTextView title;
        ImageView image;
        FontAwesomeTextView icon;
    }

    public SearchedUsersAdapter(Context c, int textColor) {
        context = c;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = new ArrayList<>();
        // The title color is read once from the app's secondary color via Utils, so every row uses
        // that same color.
        textColorID = Utils.getSecondaryColorID(context);
    }

    @Override
    public int getCount() {
        // A null list, which setNewDataSet can install, counts as zero rows, so the list shows
        // empty instead of failing.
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

        final ViewHolder holder;
        // Inflate and look up views only for a brand-new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_navigation_drawer_element, null);
            holder = new ViewHolder();
            holder.title = (CustomizedTextView)convertView.findViewById(R.id.row_navigation_drawer_text);
            holder.image = (ImageView)convertView.findViewById(R.id.row_navigation_drawer_icon_image);
            holder.icon = (FontAwesomeTextView) convertView.findViewById(R.id.row_navigation_drawer_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(items != null) {
            // The Facebook name wins over the Twitter name. If both are null, the title is empty.
            if(items.get(position).getFacebookName() != null) {
                holder.title.setText(items.get(position).getFacebookName());
            } else if(items.get(position).getTwitterName() != null) {
                holder.title.setText(items.get(position).getTwitterName());
            } else {
                holder.title.setText("");
            }
            holder.title.setTextColor(textColorID);


            // With no photo URL nothing is loaded and the default icon is shown.
            if(items.get(position).getPhotoUrl() != null) {
                ImageLoader.getInstance().displayImage(items.get(position).getPhotoUrl(), holder.image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // Shows the default icon while the download runs, so a recycled row does
                        // not keep showing the previous user's photo meanwhile.
                        holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.usericon));
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.usericon));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The loaded bitmap is drawn into the target view as a rounded image
                        // through Utils, not set on the view directly.
                        Utils.getRoundedImage((ImageView) view, context, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                // A recycled row drops the previous user's picture, and any load still on its way.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.usericon));
            }

            // The shared row layout holds both a font icon and an image view; user rows always use
            // the image, so the icon is hidden on every bind.
            showImage(holder);
        }

        return convertView;
    }

    public void setNewDataSet(ArrayList<AppUser> list) {

        // Only the reference is kept, not a copy; null is accepted and shows as an empty list
        // through getCount.
        items = list;
        notifyDataSetChanged();
    }

    private void showImage(ViewHolder h) {
        h.icon.setVisibility(View.GONE);
        h.image.setVisibility(View.VISIBLE);
    }
}
