/*
 * Composite comment-entry widget. Each constructor inflates view_write_comment into this vertical,
 * centered LinearLayout and caches three children: the icon, the edit field and the send label.
 * The public setters and listener hooks then act on those cached children. Callers read the typed
 * comment through getCommentText and empty the field with clearTextAfterPostComment once the
 * comment is posted.
 */
package com.daldetor.letitguide.customviews.comments;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedEditTextView;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;

public class CommentWriteView extends LinearLayout {

    private FontAwesomeTextView icon;
    private CustomizedEditTextView text;
    private CustomizedTextView send;

    public CommentWriteView(Context context) {
        super(context);
        initView();
    }

    public CommentWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentWriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor runs this, and the three cached fields stay null until it has inflated the
     * layout and looked them up. The casts assume the layout's ids hold exactly these view types;
     * otherwise a ClassCastException is thrown here.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.view_write_comment, this);
        icon = (FontAwesomeTextView) findViewById(R.id.view_write_comment_icon);
        text = (CustomizedEditTextView) findViewById(R.id.view_write_comment_text);
        send = (CustomizedTextView) findViewById(R.id.view_write_comment_send);
    }

    public void setIcon(String icon) {
        this.icon.setText(icon);
    }

    public void setIcon(@StringRes int icon) {
        this.icon.setText(icon);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * Passes null through setText, which a TextView shows as empty text, so the field is blank for
     * the next comment.
     */
    public void clearTextAfterPostComment() { setText(null); }

    public void setSendLabel(String text) {
        this.send.setText(text);
    }

    public void setSendLabelColor(int color) {
        send.setTextColor(color);
    }

    /**
     * Returns the field's content as a String. The result is null only when the field or its
     * Editable is missing. An empty field yields "" rather than null, so callers must check for
     * blank text themselves.
     */
    public String getCommentText() {
        return text != null && text.getText() != null ? text.getText().toString() : null;
    }

    /**
     * Only the send label gets this listener; reading the text through getCommentText is left to
     * the listener.
     */
    public void setSendListener(OnClickListener listener) {
        send.setOnClickListener(listener);
    }

    public void setIconListener(OnClickListener listener) {
        icon.setOnClickListener(listener);
    }
}
