/*
 * Models one event that is stored through the Rush ORM (the events service calls save() on each
 * one) and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order. Dates travel as epoch milliseconds,
 * with -1 standing for null. gps and category are kept out of ORM storage but still travel in the
 * parcel. Read-side helpers check the coordinates, order events by start date and strip outer
 * paragraph markup from the long description.
 */
package eu.dralania.tca.event.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.annotations.RushIgnore;

import eu.dralania.core.model.Gps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.jetbrains.annotations.NonNls;

@NonNls
public class Event extends RushObject implements Parcelable {

    /**
     * Event identifier, exposed through getEventId and written first in the parcel.
     */
    private long id;
    private String name;
    private String annotation;
    private double distance;
    private double time;
    private Date date_from;
    private Date date_to;
    private ArrayList<String> images;
    @RushIgnore
    private Gps gps;
    @RushIgnore
    private EventCategory category;
    private int price;
    private String phone;
    private String url;
    private String email;
    private String address;
    private String tickets;
    private String place_name;
    private String long_description;

    public Event() {

    }

    /**
     * Used by CREATOR. Each read must match writeToParcel in type and position, since a Parcel has
     * no field names and one shift would misread every later value.
     */
    protected Event(Parcel in) {
        id = in.readLong();
        name = in.readString();
        annotation = in.readString();
        distance = in.readDouble();
        time = in.readDouble();
        long timeDateFrom = in.readLong();
        // -1 is the marker writeToParcel writes for a null date, so null round-trips as null.
        date_from = timeDateFrom == -1 ? null : new Date(timeDateFrom);
        long timeDateTo = in.readLong();
        date_to = timeDateTo == -1 ? null : new Date(timeDateTo);
        // Pairs with writeStringList. A null list is written as a null marker and comes back as
        // null, not as an empty list.
        images = in.createStringArrayList();
        gps = in.readParcelable(Gps.class.getClassLoader());
        category = in.readParcelable(EventCategory.class.getClassLoader());
        price = in.readInt();
        phone = in.readString();
        url = in.readString();
        email = in.readString();
        address = in.readString();
        tickets = in.readString();
        place_name = in.readString();
        long_description = in.readString();
    }

    public long getEventId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAnnotation() {
        return annotation;
    }

    public double getDistance() {
        return distance;
    }

    public double getTime() {
        return time;
    }

    public Date getDate_from() {
        return date_from;
    }

    public Date getDate_to() {
        return date_to;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public Gps getGps() {
        return gps;
    }

    /**
     * Both coordinates must be non-zero. For example, lat 0 with lng 14.4 counts as invalid, as
     * does a null gps.
     */
    public boolean isGPSValid() {
        return gps != null && gps.getLat() != 0 && gps.getLng() != 0;
    }

    public EventCategory getCategory() {
        return category;
    }

    public int getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getTickets() {
        return tickets;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getLong_description() {
        return long_description;
    }

    /**
     * Returns null or "" unchanged. For example, "<p></p><p>Hi</p><p>&nbsp;</p>" loses "<p></p>",
     * then "<p>", then the 13-character tail, then "</p>", leaving "Hi".
     */
    public String getLongDescriptionTrim() {
        String descriptionTrim = long_description;
        if (!TextUtils.isEmpty(descriptionTrim)) {
            if (descriptionTrim.startsWith("<p></p>")) {
                descriptionTrim = descriptionTrim.replaceFirst("<p></p>", "");
            }
            if (descriptionTrim.startsWith("<p>")) {
                descriptionTrim = descriptionTrim.replaceFirst("<p>", "");
            }
            if (descriptionTrim.endsWith("<p>&nbsp;</p>")) {
                // 13 is the length of "<p>&nbsp;</p>", so the trailing empty paragraph is cut
                // before the closing-tag check runs.
                descriptionTrim = descriptionTrim.substring(0, descriptionTrim.length() - 13);
            }
            // 4 is the length of "</p>".
            if (descriptionTrim.endsWith("</p>")) {
                descriptionTrim = descriptionTrim.substring(0, descriptionTrim.length() - 4);
            }
        }
        return descriptionTrim;
    }

    /**
     * Sorts by date_from in ascending order. Both events need a non-null date_from, or compareTo
     * throws a NullPointerException.
     */
    public static Comparator<Event> EVENT_DATE_COMPARATOR = new Comparator<Event>() {

        @Override
        public int compare(Event lhs, Event rhs) {
            return lhs.date_from.compareTo(rhs.date_from);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(annotation);
        dest.writeDouble(distance);
        dest.writeDouble(time);
        // Null dates become -1 so that the reader can tell them apart from a real timestamp.
        dest.writeLong(date_from != null ? date_from.getTime() : -1);
        dest.writeLong(date_to != null ? date_to.getTime() : -1);
        dest.writeStringList(images);
        dest.writeParcelable(gps, flags);
        dest.writeParcelable(category, flags);
        dest.writeInt(price);
        dest.writeString(phone);
        dest.writeString(url);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(tickets);
        dest.writeString(place_name);
        dest.writeString(long_description);
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by reflection to rebuild Event objects and arrays from a Parcel.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", annotation='" + annotation + '\'' +
                ", distance=" + distance +
                ", time=" + time +
                ", date_from=" + date_from +
                ", date_to=" + date_to +
                ", images=" + images +
                ", gps=" + gps +
                ", category=" + category +
                ", price=" + price +
                ", phone='" + phone + '\'' +
                ", url='" + url + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", tickets='" + tickets + '\'' +
                ", place_name='" + place_name + '\'' +
                ", long_description='" + long_description + '\'' +
                '}';
    }
}
