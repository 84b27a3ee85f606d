/*
 * Drives an animated expandable navigation menu from a list of MenuItem groups, each of which may
 * hold subitems shown as indented child rows. A group row shows a label, either a font-awesome
 * glyph or a density-specific image icon, and a chevron opener when the group has subitems. Taps
 * on the opener go to the OnGroupActionClickListener, so the owner decides whether to expand or
 * collapse. Both row kinds reuse views through a ViewHolder in the row tag and tint a selected
 * item with a translucent black background, and setNewDataSet replaces the menu and redraws it.
 */
package com.daldetor.letitguide.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.AnimatedExpandableListView;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.OnGroupActionClickListener;
import com.daldetor.letitguide.model.properties.menu_items.MenuItem;
import com.daldetor.letitguide.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SlideElemsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private int textColorID;
    private Context context;
    private ArrayList<MenuItem> items;
    private ViewGroup container;
    private LayoutInflater mInflater;
    /**
     * Receives expand and collapse requests from the opener; when null, opener taps do nothing.
     */
    private OnGroupActionClickListener onGroupActionClickListener;

    /**
     * One holder type serves both the group and the child row layout; child rows fill only title,
     * image, icon and opener.
     */
    private static class ViewHolder {
        CustomizedTextView title;
        ImageView image;
        ImageView imageIcon;
        FontAwesomeTextView icon;
        FontAwesomeTextView opener;
    }

    public SlideElemsAdapter(Context c, OnGroupActionClickListener onGroupActionClickListener) {
        context = c;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = new ArrayList<>();
        textColorID = Utils.getSecondaryColorID(context);
        this.onGroupActionClickListener = onGroupActionClickListener;
    }

    /**
     * Keeps the given list by reference; null is accepted and shows as an empty menu through
     * getGroupCount.
     */
    public void setNewDataSet(ArrayList<MenuItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Only hides the image view; group binding then calls showFontAwesomeIcon or showImageViewIcon
     * to settle which of icon and imageIcon stays visible.
     */
    private void showIcon(ViewHolder h) {
        h.icon.setVisibility(View.VISIBLE);
        h.image.setVisibility(View.GONE);
    }

    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A null menu, or a group whose subitem list is null, has zero children.
        if (items != null && items.get(groupPosition).getSubitems() != null)
            return items.get(groupPosition).getSubitems().size();
        else return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getSubitems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and hasStableIds reports true, so a group's id changes
        // whenever the menu is reordered.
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

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (container == null) {
            container = parent;
        }

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_navigation_drawer_element, null);
            holder = new ViewHolder();
            holder.title = (CustomizedTextView) convertView.findViewById(R.id.row_navigation_drawer_text);
            holder.image = (ImageView) convertView.findViewById(R.id.row_navigation_drawer_icon_image);
            holder.icon = (FontAwesomeTextView) convertView.findViewById(R.id.row_navigation_drawer_icon);
            holder.opener = (FontAwesomeTextView) convertView.findViewById(R.id.row_navigation_drawer_opener);
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.row_navigation_drawer_icon_imageview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null group entry skips all binding and returns the row as inflated or recycled.
        if (items != null && items.get(groupPosition) != null) {
            holder.title.setText(items.get(groupPosition).getLabel());
            holder.title.setTextColor(textColorID);

            // Hides the image view that the shared layout may show; the branch below then chooses
            // between the glyph and the downloaded icon.
            showIcon(holder);

            // A non-empty font icon name wins; otherwise Utils builds the icon URL from the item
            // and the screen density of the resources, and the image loads into imageIcon.
            if (!TextUtils.isEmpty(items.get(groupPosition).getFontIcon())) {
                holder.icon.setText(Utils.getFontAwesomeText(items.get(groupPosition).getFontIcon()));
                holder.icon.setTextColor(textColorID);
                showFontAwesomeIcon(holder);
            } else {
                ImageLoader.getInstance().displayImage(Utils.getMenuIconFromDensity(context.getResources(),items.get(groupPosition)),
                        holder.imageIcon);
                showImageViewIcon(holder);
            }

            // Only groups with at least one subitem get an opener; an empty subitem list is
            // treated like a missing one.
            if (items.get(groupPosition).getSubitems() != null && items.get(groupPosition).getSubitems().size() > 0) {
                holder.opener.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGroupActionClickListener != null) {
                            if (isExpanded) {
                                onGroupActionClickListener.onCollapseGroup(groupPosition);
                            }
                            else {
                                onGroupActionClickListener.onExpandGroup(groupPosition);
                            }
                        }
                    }
                });
                // The chevron points up on an expanded group and down on a collapsed one.
                if (isExpanded) {
                    holder.opener.setText(context.getResources().getString(R.string.fa_chevron_top));
                }
                else {
                    holder.opener.setText(context.getResources().getString(R.string.fa_chevron_bottom));
                }
                holder.opener.setTextColor(textColorID);
                holder.opener.setVisibility(View.VISIBLE);
            }
            else {
                // Hidden too, so a recycled row's old click listener can't be tapped.
                holder.opener.setText("");
                holder.opener.setVisibility(View.GONE);
            }


            //check for selected state
            if (items.get(groupPosition).isSelected()) {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.color_black_transparent_thirty));
            }
            else {
                // Clearing to transparent matters as much as the tint, since a recycled row would
                // otherwise keep a previous item's highlight.
                convertView.setBackgroundColor(convertView.getResources().getColor(android.R.color.transparent));
            }

        }
        return convertView;
    }

    private void showImageViewIcon(ViewHolder holder) {
        holder.imageIcon.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.GONE);
    }

    private void showFontAwesomeIcon(ViewHolder holder) {
        holder.icon.setVisibility(View.VISIBLE);
        holder.imageIcon.setVisibility(View.GONE);
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        if (container == null) {
            container = parent;
        }

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_navigation_drawer_subelement, null);

            // Indents child rows by an extra-small spacing plus one medium image width, each
            // truncated to whole pixels before adding: for example, 8.5 and 48.5 pixels give 8 +
            // 48 = 56. It is set only at inflation, because recycled child rows keep their
            // padding.
            int extraPadding = (int) context.getResources().getDimension(R.dimen.spacing_xs)
                    + (int) context.getResources().getDimension(R.dimen.image_m);
            convertView.setPadding(extraPadding, 0, 0, 0);

            holder = new ViewHolder();
            holder.title = (CustomizedTextView) convertView.findViewById(R.id.row_navigation_drawer_text);
            holder.image = (ImageView) convertView.findViewById(R.id.row_navigation_drawer_icon_image);
            holder.icon = (FontAwesomeTextView) convertView.findViewById(R.id.row_navigation_drawer_icon);
            holder.opener = (FontAwesomeTextView) convertView.findViewById(R.id.row_navigation_drawer_opener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Children bind only when their group has a subitem list; the subitem's own selected flag
        // drives the same translucent highlight used for groups.
        if (items != null && items.get(groupPosition).getSubitems() != null) {
            holder.title.setText(items.get(groupPosition).getSubitems().get(childPosition).getLabel());
            holder.title.setTextColor(textColorID);

            if (items.get(groupPosition).getSubitems().get(childPosition).isSelected()) {
                convertView.setBackgroundColor(convertView.getResources().getColor(R.color.color_black_transparent_thirty));
            }
            else {
                convertView.setBackgroundColor(convertView.getResources().getColor(android.R.color.transparent));
            }

            // Every child shows the same fa_circle glyph as a bullet instead of a per-item icon.
            holder.icon.setText(context.getResources().getString(R.string.fa_circle));
            holder.icon.setTextColor(textColorID);

            // The null check lets the subelement layout work without an opener view.
            if (holder.opener != null) {
                holder.opener.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click handling.
        return true;
    }
}
