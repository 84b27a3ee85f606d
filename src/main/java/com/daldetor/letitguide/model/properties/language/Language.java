package com.daldetor.letitguide.model.properties.language;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A language of the guide's properties. Nothing reads its contents, so it keeps none; it is
 * Parcelable because LanguageElem writes it with writeValue.
 */
public class Language implements Parcelable {

    public Language() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; createFromParcel returns a new empty Language.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            // There is nothing to read; this must stay in step with the empty writeToParcel.
            return new Language();
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
