/*
 * Holds one public-transport direction (id, vehicle type, from and to stops, name, time and time
 * difference) in a form that Gson fills from JSON through its exposed fields, RushORM can persist
 * because it extends RushObject, and Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, with the type
 * sent as an ordinal or -1 for null. The nested DirectionType enum links each vehicle kind to a
 * numeric id, a lowercase API term, a string resource and a drawable; DirectionTypeSerializer uses
 * the API term.
 */
package eu.dralania.tca.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.R;

import org.jetbrains.annotations.NonNls;

public class Direction extends RushObject implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private DirectionType type;

    @Expose
    @SerializedName("from")
    private String from;

    @Expose
    @SerializedName("to")
    private String to;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("time_diff")
    private int timeDiff;

    @Expose
    @SerializedName("time")
    private String time;


    public Direction() {
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them; adding or moving a field
     * on one side only would shift every later value into the wrong field.
     */
    protected Direction(Parcel in) {
        id = in.readInt();
        int typeOrdinal = in.readInt();
        // -1 restores a null type; any other value indexes values() by declaration order, e.g. 2
        // gives BUS, so the constants must not be reordered between writing and reading.
        type = typeOrdinal == -1 ? null : DirectionType.values()[typeOrdinal];
        from = in.readString();
        to = in.readString();
        name = in.readString();
        timeDiff = in.readInt();
        time = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Direction> CREATOR = new Creator<Direction>() {
        @Override
        public Direction createFromParcel(Parcel in) {
            return new Direction(in);
        }

        @Override
        public Direction[] newArray(int size) {
            return new Direction[size];
        }
    };

    public int getDirectionId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DirectionType getType() {
        return type;
    }

    public void setType(DirectionType type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(int timeDiff) {
        this.timeDiff = timeDiff;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Ordinal rather than the enum's own id field, matching the lookup in the Parcel
        // constructor.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(name);
        dest.writeInt(timeDiff);
        dest.writeString(time);
    }

    @Override
    public String toString() {
        return "Direction{" +
                "id=" + id +
                ", type=" + type +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", name='" + name + '\'' +
                ", timeDiff=" + timeDiff +
                ", time='" + time + '\'' +
                '}';
    }

    public enum DirectionType {
        @NonNls
        TRAM(0, "tram", R.string.direction_type_tram, R.drawable.transport_tram),

        @NonNls
        TROLLEYBUS(1, "trolleybus", R.string.direction_type_trolleybus, R.drawable.transport_trolleybus),

        @NonNls
        BUS(2, "bus", R.string.direction_type_bus, R.drawable.transport_bus);

        /**
         * Numeric id set per constant (0, 1, 2 here), used by getDirectionTypeById and separate
         * from ordinal().
         */
        private int id;

        private String apiTerm;
        private int stringId;

        private int dtawableResId;

        /**
         * Scans the constants linearly; an unknown id falls back to TRAM instead of null, e.g. 7
         * gives TRAM.
         */
        public static DirectionType getDirectionTypeById(int id) {
            for (DirectionType directionType : DirectionType.values()) {
                if (directionType.getId() == id) {
                    return directionType;
                }
            }

            return TRAM;
        }

        /**
         * Case-insensitive match, so "BUS" or "bus" gives BUS; an unmatched term, or null, for
         * which equalsIgnoreCase is false, returns null.
         */
        public static DirectionType getDirectionTypeByApiTerm(String apiTerm) {
            for (DirectionType directionType : DirectionType.values()) {
                if (directionType.getApiTerm().equalsIgnoreCase(apiTerm)) {
                    return directionType;
                }
            }

            return null;
        }

        DirectionType(int id, String apiTerm, int stringId, int dtawableResId) {
            this.id = id;
            this.stringId = stringId;
            this.apiTerm = apiTerm;
            this.dtawableResId = dtawableResId;
        }

        public int getId() {
            return id;
        }

        public int getStringId() {
            return stringId;
        }

        public String getApiTerm() {
            return apiTerm;
        }

        public int getDtawableResId() {
            return dtawableResId;
        }
    }
}
