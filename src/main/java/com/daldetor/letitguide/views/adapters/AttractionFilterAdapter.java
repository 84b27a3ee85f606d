/*
 * Feeds an animated expandable list of categories, where each group row is a Category and each
 * child row is one of its subcategories. Both kinds of row use the same layout: a title, an icon
 * image loaded through Universal Image Loader and rounded once loaded, and a Font Awesome square
 * that is checked when the item's isSelected flag is true. Rows only show the selection state and
 * never change it. setNewDataSet swaps the list and notifies the view. The counts fall back to
 * zero on null data, so a null list shows an empty filter.
 */
package com.daldetor.letitguide.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.AnimatedExpandableListView;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class AttractionFilterAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private ViewGroup container;
    private ArrayList<Category> items;

    private int textColor;

    public AttractionFilterAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        container = null;
        this.items = new ArrayList<Category>();

        textColor = Utils.getTextColorID(context);
    }

    /**
     * A null list is accepted: getGroupCount then returns 0, so no group or child views are
     * requested.
     */
    public void setNewDataSet(ArrayList<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items != null ? items.size(): 0;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Checks the list, the group entry and its subcategory list in turn, so a category without
        // subcategories reports 0 children and cannot be expanded into rows. getChild has no such
        // checks and is only safe for counted positions.
        return items != null && items.get(groupPosition) != null && items.get(groupPosition).getSubcategories() != null ? items.get(groupPosition).getSubcategories().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getSubcategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a group's id is its index; child ids repeat across groups,
        // for example child 0 of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (container == null) {
            container = parent;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_attractions_filter, null);
            holder = new ViewHolder();
            holder.title = (CustomizedTextView) convertView.findViewById(R.id.row_attractions_filter_title);
            holder.image = (ImageView) convertView.findViewById(R.id.row_attractions_filter_image);
            holder.icon = (FontAwesomeTextView) convertView.findViewById(R.id.row_attractions_filter_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items != null) {
            holder.title.setText(items.get(groupPosition).getName());

            // a recycled row may have had its image hidden
            holder.image.setVisibility(View.VISIBLE);
            // The primary icon URL wins. A category that has both URLs loads only getIconUrl, and
            // getExtraIconUrl is used only when the first is null.
            if (items.get(groupPosition).getIconUrl() != null) {
                ImageLoader.getInstance().displayImage(items.get(groupPosition).getIconUrl(), holder.image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loader hands over the decoded bitmap, and Utils.getRoundedImage
                        // draws it into the same ImageView that received it.
                        Utils.getRoundedImage((ImageView) view, context, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else if (items.get(groupPosition).getExtraIconUrl() != null) {
                ImageLoader.getInstance().displayImage(items.get(groupPosition).getExtraIconUrl(), holder.image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Utils.getRoundedImage((ImageView) view, context, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so the title of an icon-less
                // category stays aligned with the other rows.
                holder.image.setVisibility(View.INVISIBLE);
            }

            boolean isSelected = items.get(groupPosition).isSelected();
            // Color and glyph are set on every bind, because recycled rows carry over the last
            // item's state.
            holder.icon.setTextColor(textColor);
            showCorrectIcon(isSelected, holder.icon);
        }

        return convertView;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (container == null) {
            container = parent;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_attractions_filter, null);
            // The indent (spacing_m on the left, spacing_s on the right, none vertically) is
            // applied only when a child row is inflated. A recycled child view keeps it, so it is
            // not reapplied in the else branch.
            convertView.setPadding((int) context.getResources().getDimension(R.dimen.spacing_m), 0, (int) context.getResources().getDimension(R.dimen.spacing_s), 0);
            holder = new ViewHolder();
            holder.title = (CustomizedTextView) convertView.findViewById(R.id.row_attractions_filter_title);
            holder.image = (ImageView) convertView.findViewById(R.id.row_attractions_filter_image);
            holder.icon = (FontAwesomeTextView) convertView.findViewById(R.id.row_attractions_filter_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Besides null data, this skips binding when the group's subcategory list is empty, per
        // Utils.isArrayListEmpty.
        if (items != null && !Utils.isArrayListEmpty(items.get(groupPosition).getSubcategories())) {
            holder.title.setText(items.get(groupPosition).getSubcategories().get(childPosition).getName());
            final String imageUrl = items.get(groupPosition).getSubcategories().get(childPosition).getIconUrl();
            // Without a URL the image is cleared, so a recycled child row shows no earlier
            // child's icon.
            if (imageUrl != null) {
                ImageLoader.getInstance().displayImage(imageUrl, holder.image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Utils.getRoundedImage((ImageView) view, context, loadedImage);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // Any load still pending for this reused ImageView is cancelled first, so a slow
                // earlier request cannot complete afterwards and repaint the old icon over the
                // cleared image.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
            }

            boolean isSelected = items.get(groupPosition).getSubcategories().get(childPosition).isSelected();
            holder.icon.setTextColor(textColor);
            showCorrectIcon(isSelected, holder.icon);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true marks every child row as enabled, so the list delivers child clicks,
        // which is how subcategories can be picked.
        return true;
    }

    /**
     * Maps the selection flag to one of two string resources holding Font Awesome glyphs: an empty
     * square when unselected, a checked square when selected.
     */
    private void showCorrectIcon(boolean isSelected, FontAwesomeTextView icon) {
        if (!isSelected) {
            icon.setText(context.getResources().getString(R.string.fa_square_o));
        } else {
            icon.setText(context.getResources().getString(R.string.fa_check_square_o));
        }
    }

    /**
     * Shared by group and child rows, since both come from row_attractions_filter and expose the
     * same three views.
     */
    private static class ViewHolder {
        CustomizedTextView title;
        ImageView image;
        FontAwesomeTextView icon;
    }

}
