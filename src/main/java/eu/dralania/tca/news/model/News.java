/*
 * Holds one news item as Gson fills it from the API response, and carries it between screens
 * through a Parcel. The JSON keys in the SerializedName annotations are the wire format. The
 * Parcel format is the fixed field order shared by the Parcel constructor and writeToParcel. Apart
 * from the read flag, which setReaded can change, fields are set only by Gson or by the Parcel
 * constructor.
 */
package eu.dralania.tca.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * A news item from the API, passed to the detail screen as a Parcelable. The read flag is the
 * logged-in user's; the author fields describe the contact shown under the text.
 */
public class News implements Parcelable {

    @SerializedName("id")
    @Expose
    private long mId;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("date")
    @Expose
    private Date mDate;
    @SerializedName("annotation")
    @Expose
    private String mAnnotation;
    @SerializedName("description")
    @Expose
    private String mDescription;
    @SerializedName("images")
    @Expose
    private ArrayList<String> mImages;
    @SerializedName("category")
    @Expose
    private NewsCategory mCategory;
    /**
     * Mapped from the JSON key "read", and the only field with a setter.
     */
    @SerializedName("read")
    @Expose
    private boolean mReaded;
    @SerializedName("author_name")
    @Expose
    private String mAuthorName;
    @SerializedName("author_surname")
    @Expose
    private String mAuthorSurname;
    @SerializedName("author_phone")
    @Expose
    private String mAuthorPhone;
    @SerializedName("author_email")
    @Expose
    private String mAuthorEmail;
    @SerializedName("author_uri")
    @Expose
    private String mAuthorUri;

    public News() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a null date travels as -1.
     */
    protected News(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        long date = in.readLong();
        mDate = date == -1 ? null : new Date(date);
        mAnnotation = in.readString();
        mDescription = in.readString();
        // A list written as null by writeStringList comes back as null here, so getImages can
        // return null.
        mImages = in.createStringArrayList();
        // The NewsCategory class loader lets the Parcel find NewsCategory's CREATOR when it
        // rebuilds the category; a category written as null comes back as null.
        mCategory = in.readParcelable(NewsCategory.class.getClassLoader());
        mReaded = in.readByte() != 0;
        mAuthorName = in.readString();
        mAuthorSurname = in.readString();
        mAuthorPhone = in.readString();
        mAuthorEmail = in.readString();
        mAuthorUri = in.readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild a News from a
     * Parcel, so it must keep that name.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public long getNewsId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Date getDate() {
        return mDate;
    }

    public String getAnnotation() {
        return mAnnotation;
    }

    public String getDescription() {
        return mDescription;
    }

    public ArrayList<String> getImages() {
        return mImages;
    }

    public NewsCategory getCategory() {
        return mCategory;
    }

    public boolean isReaded() {
        return mReaded;
    }

    public void setReaded(boolean readed) {
        mReaded = readed;
    }

    public String getAuthorPhone() {
        return mAuthorPhone;
    }

    public String getAuthorEmail() {
        return mAuthorEmail;
    }

    public String getAuthorUri() {
        return mAuthorUri;
    }

    /**
     * The author's name and surname, joined by a space when both are set.
     */
    public String getFullAuthorName() {
        // Name "A" with surname "B" gives "A B". Name "" with surname "B" gives "B". Name "A" with
        // surname null gives "A". Both null gives "", so the result is never null.
        if (TextUtils.isEmpty(mAuthorName)) {
            return mAuthorSurname != null ? mAuthorSurname : "";
        }
        return TextUtils.isEmpty(mAuthorSurname) ? mAuthorName : mAuthorName + " " + mAuthorSurname;
    }

    /**
     * True when there is no author name, phone, e-mail or web address to show.
     */
    public boolean isAuthorDataEmpty() {
        return TextUtils.isEmpty(getFullAuthorName()) && TextUtils.isEmpty(mAuthorPhone)
                && TextUtils.isEmpty(mAuthorEmail) && TextUtils.isEmpty(mAuthorUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor, since
        // the Parcel carries values without keys.
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeLong(mDate != null ? mDate.getTime() : -1);
        dest.writeString(mAnnotation);
        dest.writeString(mDescription);
        dest.writeStringList(mImages);
        dest.writeParcelable(mCategory, flags);
        // The boolean travels as one byte, 1 for true and 0 for false, which the != 0 test turns
        // back into a boolean when read.
        dest.writeByte((byte) (mReaded ? 1 : 0));
        dest.writeString(mAuthorName);
        dest.writeString(mAuthorSurname);
        dest.writeString(mAuthorPhone);
        dest.writeString(mAuthorEmail);
        dest.writeString(mAuthorUri);
    }

    @Override
    public String toString() {
        // Prints only the id, name, date, category and read flag; the texts, images and author
        // fields are left out.
        return "News{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDate=" + mDate +
                ", mCategory=" + mCategory +
                ", mReaded=" + mReaded +
                '}';
    }
}
