/*
 * Holds an event category's id and name and lets it be passed in a Parcel. writeToParcel writes
 * the id then the name, and the Parcel constructor reads them back in that order, so the two must
 * keep the same field order.
 */
package eu.dralania.tca.event.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The category of an Event, read from the event's "category" object.
 */
public class EventCategory implements Parcelable {

    private int id;
    private String name;

    /**
     * Leaves id 0 and name null until the fields are filled.
     */
    public EventCategory() {

    }

    protected EventCategory(Parcel in) {
        // Read in the order writeToParcel wrote them: int, then string.
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventCategory> CREATOR = new Creator<EventCategory>() {
        @Override
        public EventCategory createFromParcel(Parcel in) {
            return new EventCategory(in);
        }

        @Override
        public EventCategory[] newArray(int size) {
            return new EventCategory[size];
        }
    };

    @Override
    public String toString() {
        // For logging; the name is quoted, and a null name prints as 'null'.
        return "EventCategory{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
