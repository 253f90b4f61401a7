/*
 * Holds one menu-style entry read from a JSON object with the keys name, price, value, unit,
 * allergens, description, note and type, and carries it between Android components as a Parcel.
 * Gson fills the private fields through the SerializedName keys. writeToParcel and the Parcel
 * constructor stream the same eight fields in the same order, so the two must change together.
 * Getters and setters read and replace each field directly.
 */
package eu.dralania.tca.restaurant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Carte implements Parcelable {

  @Expose
  @SerializedName("name")
  private String mName;

  @Expose
  @SerializedName("price")
  private float mPrice;

  @Expose
  @SerializedName("value")
  private String mValue;

  @Expose
  @SerializedName("unit")
  private String mUnit;

  /**
   * Starts as null, so a JSON object without an allergens key leaves it null; callers must check
   * before iterating, and a Parcel round trip keeps null as null.
   */
  @Expose
  @SerializedName("allergens")
  private List<String> mAllergenList = null;

  @Expose
  @SerializedName("description")
  private String mDescription;

  @Expose
  @SerializedName("note")
  private String mNote;

  @Expose
  @SerializedName("type")
  private String mType;

  public Carte() {
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them, because a Parcel stores no field
   * names; swapping two reads would give each field the other's bytes.
   */
  protected Carte(Parcel in) {
    this.mName = in.readString();
    this.mPrice = in.readFloat();
    this.mValue = in.readString();
    this.mUnit = in.readString();
    this.mAllergenList = in.createStringArrayList();
    this.mDescription = in.readString();
    this.mNote = in.readString();
    this.mType = in.readString();
  }

  @Override
  public String toString() {
    return "Carte{"
        + "mName='" + mName + '\''
        + ", mPrice=" + mPrice
        + ", mValue='" + mValue + '\''
        + ", mUnit='" + mUnit + '\''
        + ", mAllergenList=" + mAllergenList
        + ", mDescription='" + mDescription + '\''
        + ", mNote='" + mNote + '\''
        + ", mType='" + mType + '\''
        + '}';
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public float getPrice() {
    return mPrice;
  }

  public void setPrice(float price) {
    this.mPrice = price;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(String value) {
    this.mValue = value;
  }

  public String getUnit() {
    return mUnit;
  }

  public void setUnit(String unit) {
    this.mUnit = unit;
  }

  /**
   * Returns the stored list itself, not a copy, so changes made by the caller alter this entry.
   */
  public List<String> getAllergenList() {
    return mAllergenList;
  }

  public void setAllergenList(List<String> allergenList) {
    this.mAllergenList = allergenList;
  }

  public String getDescription() {
    return mDescription;
  }

  public void setDescription(String description) {
    this.mDescription = description;
  }

  public String getNote() {
    return mNote;
  }

  public void setNote(String note) {
    this.mNote = note;
  }

  public String getType() {
    return mType;
  }

  public void setType(String type) {
    this.mType = type;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Null strings and a null allergen list are written as markers that the reading constructor
    // turns back into null.
    dest.writeString(this.mName);
    dest.writeFloat(this.mPrice);
    dest.writeString(this.mValue);
    dest.writeString(this.mUnit);
    dest.writeStringList(this.mAllergenList);
    dest.writeString(this.mDescription);
    dest.writeString(this.mNote);
    dest.writeString(this.mType);
  }

  public static final Creator<Carte> CREATOR = new Creator<Carte>() {
    @Override
    public Carte createFromParcel(Parcel source) {
      return new Carte(source);
    }

    @Override
    public Carte[] newArray(int size) {
      return new Carte[size];
    }
  };
}
