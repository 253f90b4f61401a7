/*
 * Holds one agreement record read by Gson from back-end JSON and lets it travel between Android
 * components as a Parcelable. Each JSON key, such as "popup_title" or "is_valid", maps to one
 * private field through SerializedName. Plain getters and setters expose the fields. writeToParcel
 * writes the seven strings and then one byte for the validity flag, and the Parcel constructor
 * reads them back in that same order, so any field added or reordered must change in both places
 * together.
 */
package eu.dralania.tca.agreements.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Agreement model as returned by the back-end
public class Agreement implements Parcelable {

    public static final String TYPE_TERMS = "terms";

    public static final String TYPE_PRIVACY = "privacy";

    public static final String TYPE_LOCATION = "location";

    public static final String TYPE_CONSENT = "consent";

    /**
     * Expose has effect only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; then only fields marked like this one are read or
     * written.
     */
    @SerializedName("type")
    @Expose
    private String mType;

    @SerializedName("name")
    @Expose
    private String mName;

    @SerializedName("content")
    @Expose
    private String mContent;

    @SerializedName("popup_title")
    @Expose
    private String mPopupTitle;

    @SerializedName("popup_content")
    @Expose
    private String mPopupContent;

    @SerializedName("warning_title")
    @Expose
    private String mWarningTitle;

    @SerializedName("warning_content")
    @Expose
    private String mWarningContent;

    /**
     * A primitive boolean, so a response without an "is_valid" key leaves it false, never null.
     */
    @SerializedName("is_valid")
    @Expose
    private boolean mIsValid;

    /**
     * Sets only the name; every other string stays null and mIsValid stays false until a setter or
     * Gson fills them.
     */
    public Agreement(String name) {
        mName = name;
    }

    /**
     * Gson calls a no-argument constructor when the class has one, so deserialized instances start
     * from this empty state.
     */
    public Agreement() {
    }

    public String getType() {
        return mType;
    }


    public void setType(String type) {
        mType = type;
    }


    public String getName() {
        return mName;
    }


    public void setName(String name) {
        mName = name;
    }


    public String getContent() {
        return mContent;
    }


    public void setContent(String content) {
        mContent = content;
    }

    public String getPopupTitle() {
        return mPopupTitle;
    }


    public void setPopupTitle(String popupTitle) {
        mPopupTitle = popupTitle;
    }

    public String getPopupContent() {
        return mPopupContent;
    }


    public void setPopupContent(String popupContent) {
        mPopupContent = popupContent;
    }


    public String getWarningTitle() {
        return mWarningTitle;
    }


    public void setWarningTitle(String warningTitle) {
        mWarningTitle = warningTitle;
    }


    public String getWarningContent() {
        return mWarningContent;
    }


    public void setWarningContent(String warningContent) {
        mWarningContent = warningContent;
    }

    public boolean isValid() {
        return mIsValid;
    }


    public void setValid(boolean valid) {
        mIsValid = valid;
    }

    @Override
    public String toString() {
        // Includes the full content strings, so the output can be as long as the agreement text
        // itself.
        return "Agreement{" +
                "mType='" + mType + '\'' +
                ", mName='" + mName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mPopupTitle='" + mPopupTitle + '\'' +
                ", mPopupContent='" + mPopupContent + '\'' +
                ", mWarningTitle='" + mWarningTitle + '\'' +
                ", mWarningContent='" + mWarningContent + '\'' +
                ", mIsValid=" + mIsValid +
                '}';
    }

    // Parcelable Support
    public static final Creator<Agreement> CREATOR = new Creator<Agreement>() {
        @Override
        public Agreement createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which must read values in the order
            // writeToParcel wrote them.
            return new Agreement(in);
        }

        @Override
        public Agreement[] newArray(int size) {
            // The returned array holds only nulls; Android fills it when unparceling arrays.
            return new Agreement[size];
        }
    };

    /**
     * Reads type, name, content, popup title, popup content, warning title and warning content,
     * then the flag. A null string written by writeString comes back as null.
     */
    protected Agreement(Parcel in) {
        mType = in.readString();
        mName = in.readString();
        mContent = in.readString();
        mPopupTitle = in.readString();
        mPopupContent = in.readString();
        mWarningTitle = in.readString();
        mWarningContent = in.readString();
        // Any non-zero byte means true; writeToParcel writes 1 for true and 0 for false.
        mIsValid = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mName);
        dest.writeString(mContent);
        dest.writeString(mPopupTitle);
        dest.writeString(mPopupContent);
        dest.writeString(mWarningTitle);
        dest.writeString(mWarningContent);
        // The flag goes out as a single byte, 1 or 0, matching the read at the end of the Parcel
        // constructor.
        dest.writeByte((byte) (mIsValid ? 1 : 0));
    }
}
