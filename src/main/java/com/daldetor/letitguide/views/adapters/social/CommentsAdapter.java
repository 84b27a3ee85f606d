/*
 * Renders a CommentList as feed rows: author photo and name, comment text, a relative timestamp,
 * like and dislike counts, and thumbs that show the viewer's vote as filled or outline. A row can
 * also hold an attached image and a link into the comment's conversation. The SocialType given at
 * construction tunes each row: replies never show the conversation link, and wall comments also
 * show the name of their attraction. mustShowTopComment marks the first row with a top badge and
 * routes conversation taps to the top-comment callback, which also receives the attraction id,
 * while image taps open GalleryActivity directly.
 */
package com.daldetor.letitguide.views.adapters.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.model.SocialType;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.model.comments.CommentList;
import com.daldetor.letitguide.model.comments.LocalizedAttractions;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.GalleryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CommentsAdapter extends BaseAdapter {
    private Context context;
    private CommentList items;
    private ViewGroup container;
    private LayoutInflater mInflater;
    /**
     * Receives conversation taps; when null, those taps are ignored.
     */
    private Callback callback;
    private int textColor;
    /**
     * Set only by mustShowTopComment and never cleared by the adapter.
     */
    private boolean showTop;
    /**
     * Stays null when the three-argument constructor is used; null is not Reply, so conversation
     * links still appear, and not Wall, so attraction names are not filled.
     */
    private SocialType socialType;

    private static class ViewHolder {
        ImageView userImage;
        ImageView commentImage;
        CustomizedTextView userName;
        CustomizedTextView textMsg;
        CustomizedTextView date;
        FontAwesomeTextView likeIcon;
        CustomizedTextView likeCount;
        FontAwesomeTextView dislikeIcon;
        CustomizedTextView dislikeCount;
        LinearLayout conversationContainer;
        FontAwesomeTextView conversationIcon;
        CustomizedTextView conversationText;
        CustomizedTextView attractionName;
        ImageView commentTop;
    }

    public CommentsAdapter(Context c, CommentList comments, Callback callback, SocialType type) {
        context = c;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = comments;
        this.callback = callback;
        this.socialType = type;
        // Every text view in a row is tinted with this one color at the end of getView.
        textColor = Utils.getTextColorID(context);
    }

    public CommentsAdapter(Context c, CommentList comments, Callback callback) {
        context = c;
        mInflater = LayoutInflater.from(context);
        container = null;
        items = comments;
        this.callback = callback;
        textColor = Utils.getTextColorID(context);
    }

    public void mustShowTopComment () {
        this.showTop = true;
    }

    @Override
    public int getCount() {
        // A null list, or a null comments list inside it, both mean zero rows.
        return items == null || items.getComments() == null ? 0 : items.getComments().size();
    }

    @Override
    public Object getItem(int position) {
        return items.getComments().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (container == null) {
            container = parent;
        }

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_comment_view, null);
            holder = new ViewHolder();
            holder.userImage = (ImageView)convertView.findViewById(R.id.row_comment_user_image);
            holder.userName = (CustomizedTextView)convertView.findViewById(R.id.row_comment_user_name);
            holder.textMsg = (CustomizedTextView)convertView.findViewById(R.id.row_comment_text);
            holder.date = (CustomizedTextView)convertView.findViewById(R.id.row_comment_date);
            holder.likeIcon = (FontAwesomeTextView)convertView.findViewById(R.id.row_comment_like_icon);
            holder.likeCount = (CustomizedTextView)convertView.findViewById(R.id.row_comment_like_count);
            holder.dislikeIcon = (FontAwesomeTextView)convertView.findViewById(R.id.row_comment_dislike_icon);
            holder.dislikeCount = (CustomizedTextView)convertView.findViewById(R.id.row_comment_dislike_count);
            holder.conversationContainer = (LinearLayout)convertView.findViewById(R.id.row_comment_conversation_container);
            holder.conversationIcon = (FontAwesomeTextView)convertView.findViewById(R.id.row_comment_conversation_icon);
            holder.conversationText = (CustomizedTextView)convertView.findViewById(R.id.row_comment_conversation_text);
            holder.attractionName = (CustomizedTextView)convertView.findViewById(R.id.row_comment_attraction_name);
            holder.commentImage = (ImageView)convertView.findViewById(R.id.row_comment_image);
            holder.commentTop = (ImageView)convertView.findViewById(R.id.row_comment_top_image);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry at this position skips all binding and returns the row as inflated or
        // recycled.
        final Comment comment = items.getComments().get(position);

        if(comment != null) {
            if(comment.getAppUser() != null) {
                if (comment.getAppUser().getPhotoUrl() != null) {
                    ImageLoader.getInstance().displayImage(comment.getAppUser().getPhotoUrl(), holder.userImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // The placeholder shows for the whole download, so a recycled row does
                            // not keep the previous author's photo meanwhile.
                            holder.userImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.usericon));
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            holder.userImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.usericon));
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            Utils.getRoundedImage((ImageView)view, context, bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
                } else {
                    // A recycled row drops the previous user's photo, and any load still on its
                    // way.
                    ImageLoader.getInstance().cancelDisplayTask(holder.userImage);
                    holder.userImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.usericon));
                }
                // The Facebook name is preferred; otherwise the Twitter name is shown, which may
                // itself be null.
                holder.userName.setText(comment.getAppUser().getFacebookName() != null ?
                        comment.getAppUser().getFacebookName() : comment.getAppUser().getTwitterName());
            }
            holder.textMsg.setText(comment.getText());
            // Timestamps arrive as UTC strings and are shown relative to now; a missing time
            // clears the field.
            if(comment.getTime() != null)
                holder.date.setText(convertDateToLocalTime(comment.getTime()));
            else
                holder.date.setText("");

            holder.likeCount.setText(Integer.toString(comment.getLikes()));
            holder.dislikeCount.setText(Integer.toString(comment.getDislikes()));

            if (socialType != SocialType.Reply && comment.isInConversation()) {
                holder.conversationContainer.setVisibility(View.VISIBLE);
                // The link label comes from the common literals held in Preferences.
                holder.conversationText.setText(Preferences.getInstance(context).getLiteralsCommon().getView());
                holder.conversationContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // Only the Facebook name is passed on, unlike the displayed name,
                            // which falls back to Twitter; with no author it is null.
                            String name = comment.getAppUser() != null ? comment.getAppUser().getFacebookName() : null;
                            // In top-comment mode the attraction id is narrowed from long to int,
                            // so ids beyond the int range lose their high bits.
                            if (showTop)
                                callback.onViewConversationTopCommentClick(comment.getId(),
                                        name, (int) comment.getAttraction().getId());
                            else
                                callback.onViewConversationClick(comment.getId(), name);
                        }
                    }
                });
            }
            else {
                holder.conversationContainer.setVisibility(View.GONE);
            }

            // An empty or null image URL hides the image view; otherwise the image loads, and a
            // tap opens the gallery with a one-item list.
            if (!TextUtils.isEmpty(comment.getImageUrl())) {
                holder.commentImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(comment.getImageUrl(), holder.commentImage);
                holder.commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GalleryActivity.class);
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add(comment.getImageUrl());
                        // The URL list travels to the gallery under the galleryImages key.
                        intent.putStringArrayListExtra("galleryImages", imageUrls);
                        context.startActivity(intent);
                    }
                });

            }
            else {
                holder.commentImage.setVisibility(View.GONE);
            }

            // A vote of 1 fills the up thumb, -1 fills the down thumb, and any other value or null
            // leaves both as outlines; a vote of 0, for example, shows fa_thumbs_o_up and
            // fa_thumbs_o_down.
            if (comment.getVote() != null) {
                if (comment.getVote() == 1) {
                    holder.likeIcon.setText(R.string.fa_thumbs_up);
                    holder.dislikeIcon.setText(R.string.fa_thumbs_o_down);
                }
                else if (comment.getVote() == -1) {
                    holder.likeIcon.setText(R.string.fa_thumbs_o_up);
                    holder.dislikeIcon.setText(R.string.fa_thumbs_down);
                }
                else {
                    holder.likeIcon.setText(R.string.fa_thumbs_o_up);
                    holder.dislikeIcon.setText(R.string.fa_thumbs_o_down);
                }
            }
            else {
                holder.likeIcon.setText(R.string.fa_thumbs_o_up);
                holder.dislikeIcon.setText(R.string.fa_thumbs_o_down);
            }

            // Only wall lists show which attraction a comment belongs to, using the first
            // localized name.
            if (socialType == SocialType.Wall) {
                holder.attractionName.setVisibility(View.VISIBLE);
                try {
                    // Any missing attraction or empty localized list throws here; the error is
                    // caught so the row still renders, with no attraction name.
                    holder.attractionName.setText(comment.getAttraction().getLocalizedAttractions().get(0).getName());
                }
                catch (Exception e) {
                    holder.attractionName.setText("");
                    e.printStackTrace();
                }
            }

            // Only the first row gets the badge, and only after mustShowTopComment was called.
            if (showTop && position == 0)
                holder.commentTop.setVisibility(View.VISIBLE);
            else
                holder.commentTop.setVisibility(View.GONE);

            // The colors are reapplied on every bind, so fresh and recycled rows look the same.
            holder.userName.setTextColor(textColor);
            holder.textMsg.setTextColor(textColor);
            holder.date.setTextColor(textColor);
            holder.likeIcon.setTextColor(textColor);
            holder.likeCount.setTextColor(textColor);
            holder.dislikeIcon.setTextColor(textColor);
            holder.dislikeCount.setTextColor(textColor);
            holder.conversationIcon.setTextColor(textColor);
            holder.conversationText.setTextColor(textColor);
        }
        return convertView;
    }

    /**
     * Parses a "dd/MM/yyyy HH:mm:ss" string as UTC, shifts it into the device time zone and
     * formats it relative to the current moment through Utils.
     */
    private String convertDateToLocalTime(String utcDate) {
        String date = "";
        Time now = new Time();
        now.setToNow();
        Time time = new Time();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        // Parsing in UTC fixes the instant the string names; for example, "10:00:00" here means
        // 10:00 UTC.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The returned Date is unused; the parsed instant is read back from the formatter's
            // own calendar below.
            formatter.parse(utcDate);

            // re-read the parsed fields in the device time zone
            formatter.setTimeZone(TimeZone.getDefault());
            // After the zone switch, the calendar's fields describe the same instant in local
            // time, so on a UTC+2 device 10:00 UTC reads as hour 12. Time.set takes the fields in
            // second-to-year order, and Time and Calendar both count months from zero, so MONTH
            // passes through unchanged.
            time.set(formatter.getCalendar().get(Calendar.SECOND),
                    formatter.getCalendar().get(Calendar.MINUTE),
                    formatter.getCalendar().get(Calendar.HOUR_OF_DAY),
                    formatter.getCalendar().get(Calendar.DAY_OF_MONTH),
                    formatter.getCalendar().get(Calendar.MONTH),
                    formatter.getCalendar().get(Calendar.YEAR));
            // normalize(true) recomputes the derived fields and ignores the daylight-saving flag.
            time.normalize(true);
            return Utils.getRelativeTimeString(context.getResources(), time, now);

        } catch(ParseException ex) {
            // Any parse failure, or any other exception, shows the literal "Time Parse Error"
            // instead of a time.
            date = "Time Parse Error";
            ex.printStackTrace();
        } catch(Exception ex) {
            date = "Time Parse Error";
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * Replaces the comment list by reference and redraws; null is accepted and shows no rows.
     */
    public void setNewDataSet(CommentList list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws without swapping the list, for when the current CommentList was changed in place.
     */
    public void setNewDataSet() {
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that hosts the list; it receives the comment id and the author's
     * Facebook name, plus the attraction id for top comments.
     */
    public interface Callback {
        void onViewConversationClick(long id, String name);
        void onViewConversationTopCommentClick(long id, String name, int attractionId);
    }
}
