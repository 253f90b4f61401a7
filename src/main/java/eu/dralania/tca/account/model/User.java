/*
 * User account model that Gson maps to and from the JSON keys named in the @SerializedName
 * annotations. registerUser builds the registration payload, and the setters let the profile
 * screens change the editable fields before an update. Parcelable passes the whole user, including
 * the nested Company, between components; the parcel constructor reads each field in the order
 * writeToParcel writes it.
 */
package eu.dralania.tca.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user account, as the API returns it and as it is sent on registration and update. The
 * password is set only for a registration; Gson leaves a null password out of the request.
 */
public class User implements Parcelable {

    @SerializedName("email")
    @Expose
    private String mEmail;
    @SerializedName("password")
    @Expose
    private String mPassword;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("surname")
    @Expose
    private String mSurname;
    @SerializedName("phone")
    @Expose
    private String mPhone;
    /**
     * URL of the profile photo.
     */
    @SerializedName("image")
    @Expose
    private String mImage;
    @SerializedName("company")
    @Expose
    private Company mCompany;
    /**
     * Read from "agree_with_locating"; it stays false when the key is missing.
     */
    @SerializedName("agree_with_locating")
    @Expose
    private boolean mAgreeWithLocating;

    public User() {
    }

    /**
     * A new user for the registration request.
     */
    public static User registerUser(String name, String surname, String email, String password, String phone) {
        // Only the five registration fields are filled; image, company and the locating flag keep
        // their defaults of null, null and false.
        User user = new User();
        user.mName = name;
        user.mSurname = surname;
        user.mEmail = email;
        user.mPassword = password;
        user.mPhone = phone;
        return user;
    }

    /**
     * Must mirror writeToParcel exactly: six strings (email, password, name, surname, phone,
     * image), then the company, then one byte for the flag.
     */
    protected User(Parcel in) {
        mEmail = in.readString();
        mPassword = in.readString();
        mName = in.readString();
        mSurname = in.readString();
        mPhone = in.readString();
        mImage = in.readString();
        // The Company class loader lets the nested Parcelable be found; a company written as null
        // is read back as null.
        mCompany = in.readParcelable(Company.class.getClassLoader());
        // The boolean travels as a single byte, 1 for true and 0 for false.
        mAgreeWithLocating = in.readByte() != 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSurname() {
        return mSurname;
    }

    public void setSurname(String surname) {
        mSurname = surname;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getImage() {
        return mImage;
    }

    public Company getCompany() {
        return mCompany;
    }

    public boolean isAgreeWithLocating() {
        return mAgreeWithLocating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        // The password is also parceled, so a user built by registerUser keeps it when it is
        // passed to another component.
        dest.writeString(mPassword);
        dest.writeString(mName);
        dest.writeString(mSurname);
        dest.writeString(mPhone);
        dest.writeString(mImage);
        // The flags are passed on to Company.writeToParcel.
        dest.writeParcelable(mCompany, flags);
        dest.writeByte((byte) (mAgreeWithLocating ? 1 : 0));
    }
}
