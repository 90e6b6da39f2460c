/*
 * Name/value pair for one selectable challenge option, built from JSON by
 * ChallengeSelectInfoItemDeserializer and passed between Android components as a Parcelable.
 */
package ru.lorvimex.tds.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import ru.lorvimex.tds.sdk.json.ChallengeSelectInfoItemDeserializer;

@JsonDeserialize(using = ChallengeSelectInfoItemDeserializer.class)
public class ChallengeSelectInfoItem implements Parcelable {
    public String name;
    public String value;

    public ChallengeSelectInfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads name then value, the same order writeToParcel writes them; swapping either side would
     * exchange the two fields.
     */
    public ChallengeSelectInfoItem(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single items and arrays from
     * a Parcel.
     */
    public static final Creator<ChallengeSelectInfoItem> CREATOR = new Creator<ChallengeSelectInfoItem>() {
        @Override
        public ChallengeSelectInfoItem createFromParcel(Parcel in) {
            return new ChallengeSelectInfoItem(in);
        }

        @Override
        public ChallengeSelectInfoItem[] newArray(int size) {
            return new ChallengeSelectInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
