/*
 * Pairs a Language with a boolean flag named first and makes the pair Parcelable. The flag travels
 * as a single byte and the Language through writeValue. The reader uses Language's class loader to
 * rebuild the Language from the Parcel.
 */
package com.daldetor.letitguide.model.properties.language;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageElem implements Parcelable {

    private boolean first;
    private Language language;

    public LanguageElem() {}

    public LanguageElem(boolean first, Language language) {
        this.first = first;
        this.language = language;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    protected LanguageElem(Parcel in) {
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        this.first = in.readByte() != 0;
        // The cast is needed because readValue returns Object; a null language written by
        // writeValue comes back as null.
        this.language = (Language) in.readValue(Language.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte must be written before the value, the same order the Parcel constructor reads
        // them in.
        dest.writeByte((byte) (first ? 1 : 0));
        dest.writeValue(language);
    }

    public static final Parcelable.Creator<LanguageElem> CREATOR = new Parcelable.Creator<LanguageElem>() {
        @Override
        public LanguageElem createFromParcel(Parcel source) {
            return new LanguageElem(source);
        }

        @Override
        public LanguageElem[] newArray(int size) {
            return new LanguageElem[size];
        }
    };
}
