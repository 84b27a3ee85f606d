/*
 * Carries one user comment and moves it through a Parcel. It holds the author, the user it replies
 * to, text, time, like, dislike and social-like counts, several boolean markers, an optional vote
 * and the attraction it concerns. writeToParcel and the Parcel constructor handle fifteen values
 * in one shared order, with AppUser, ReplyAppUser and CommentAttraction nested as their own
 * Parcelables. Apart from attraction, every field has a getter and a setter.
 */
package com.daldetor.letitguide.model.comments;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetor.letitguide.model.AppUser;

public class Comment implements Parcelable{
    private AppUser appUser;
    private boolean conversationStart;
    private int dislikes;
    private int facebookLikesCount;
    /**
     * flagged and flag are separate values, each with its own accessors and its own byte in the
     * parcel.
     */
    private boolean flagged;
    private long id;
    private String imageUrl;
    private boolean inConversation;
    private int likes;
    private ReplyAppUser replyAppUser;
    private String text;
    private String time;
    /**
     * Boxed so it can be null; writeValue and readValue carry null through the parcel, which
     * writeInt could not.
     */
    private Integer vote;
    private boolean flag;

    public Integer getVote() {
        return vote;
    }

    public void setVote(Integer vote) {
        this.vote = vote;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ReplyAppUser getReplyAppUser() {
        return replyAppUser;
    }

    public void setReplyAppUser(ReplyAppUser replyAppUser) {
        this.replyAppUser = replyAppUser;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isInConversation() {
        return inConversation;
    }

    public void setInConversation(boolean inConversation) {
        this.inConversation = inConversation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getFacebookLikesCount() {
        return facebookLikesCount;
    }

    public void setFacebookLikesCount(int facebookLikesCount) {
        this.facebookLikesCount = facebookLikesCount;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public boolean isConversationStart() {
        return conversationStart;
    }

    public void setConversationStart(boolean conversationStart) {
        this.conversationStart = conversationStart;
    }

    public AppUser getAppUser() {
        return appUser;
    }

    public void setAppUser(AppUser appUser) {
        this.appUser = appUser;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * There is no setter; within this class attraction gets a value only from the Parcel
     * constructor.
     */
    public CommentAttraction getAttraction() {
        return attraction;
    }

    private CommentAttraction attraction;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor. Booleans become one byte each, 1
     * or 0; nested objects go through writeParcelable with flags 0, which also records their class
     * name and accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.appUser, 0);
        dest.writeByte(this.conversationStart ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dislikes);
        dest.writeInt(this.facebookLikesCount);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.inConversation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likes);
        dest.writeParcelable(this.replyAppUser, 0);
        dest.writeString(this.text);
        dest.writeString(this.time);
        dest.writeValue(this.vote);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.attraction, 0);
    }

    /**
     * Leaves all references null, counts at 0 and flags false.
     */
    public Comment() {
    }

    /**
     * Reads the fifteen values in the order writeToParcel wrote them. Several neighbouring fields
     * share a type, so a reordering would not fail; it would put values in the wrong fields. Each
     * nested read uses that class's loader to find its CREATOR.
     */
    protected Comment(Parcel in) {
        this.appUser = in.readParcelable(AppUser.class.getClassLoader());
        this.conversationStart = in.readByte() != 0;
        this.dislikes = in.readInt();
        this.facebookLikesCount = in.readInt();
        this.flagged = in.readByte() != 0;
        this.id = in.readLong();
        this.imageUrl = in.readString();
        this.inConversation = in.readByte() != 0;
        this.likes = in.readInt();
        this.replyAppUser = in.readParcelable(ReplyAppUser.class.getClassLoader());
        this.text = in.readString();
        this.time = in.readString();
        // readValue returns Object, so the cast restores the Integer, or null if null was written.
        this.vote = (Integer) in.readValue(Integer.class.getClassLoader());
        this.flag = in.readByte() != 0;
        this.attraction = in.readParcelable(CommentAttraction.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
