package eu.dralania.tca.news.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.R;
import eu.dralania.tca.TwincityApplication;

import org.jetbrains.annotations.NonNls;

/**
 * A news category, stored as a RushObject for the category tabs and passed inside a News as a
 * Parcelable. The field categoryID keeps its name: the tabs are sorted by that Rush column. The
 * icon is the base name of the category's drawables.
 */
public class NewsCategory extends RushObject implements Parcelable {

    @NonNls
    private static final String FORMAT_DRAWABLE_ICON = "%s_icon";
    @NonNls
    private static final String RESOURCE_TYPE_DRAWABLE = "drawable";

    @SerializedName("id")
    @Expose
    private int categoryID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private String icon;

    public NewsCategory() {
    }

    protected NewsCategory(Parcel in) {
        categoryID = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel in) {
            return new NewsCategory(in);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };

    public int getNewsCategoryId() {
        return categoryID;
    }

    public String getName() {
        return name;
    }

    /**
     * The drawable "<icon>_icon" shown in the news rows; the placeholder when there is none.
     */
    @DrawableRes
    public int getIconDrawable() {
        int resId = getDrawableId(FORMAT_DRAWABLE_ICON);
        return resId != 0 ? resId : R.drawable.placeholder;
    }

    /**
     * The icon of the category tab: the row icon.
     */
    @DrawableRes
    public int getTabIconDrawable() {
        return getIconDrawable();
    }

    private int getDrawableId(String format) {
        if (icon == null) {
            return 0;
        }
        Context context = TwincityApplication.getContext();
        return context.getResources().getIdentifier(String.format(format, icon),
                RESOURCE_TYPE_DRAWABLE, context.getPackageName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryID);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public String toString() {
        return "NewsCategory{" +
                "categoryID=" + categoryID +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
