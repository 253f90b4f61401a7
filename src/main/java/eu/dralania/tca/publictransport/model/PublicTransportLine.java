/*
 * Fixed catalogue of bus and trolleybus lines, each pairing a numeric id and a displayed line
 * number with a type code, a header string resource and an icon drawable. Buses carry type code 0
 * and trolleybuses 1, and each group reuses the matching direction_type string and transport
 * drawable. Ids run 1–7 and then 9–13, so they are not the same as ordinal().
 */
package eu.dralania.tca.publictransport.model;

import eu.dralania.tca.R;

public enum PublicTransportLine {
    BUS_50(1, "50", 0, R.string.direction_type_bus, R.drawable.transport_bus),
    BUS_68(2, "68", 0, R.string.direction_type_bus, R.drawable.transport_bus),
    BUS_70(3, "70", 0, R.string.direction_type_bus, R.drawable.transport_bus),
    BUS_78(4, "78", 0, R.string.direction_type_bus, R.drawable.transport_bus),
    BUS_87(5, "87", 0, R.string.direction_type_bus, R.drawable.transport_bus),
    BUS_88(6, "88", 0, R.string.direction_type_bus, R.drawable.transport_bus),
    BUS_90(7, "90", 0, R.string.direction_type_bus, R.drawable.transport_bus),

    TROLLEYBUS_202(9, "202", 1, R.string.direction_type_trolleybus, R.drawable.transport_trolleybus),
    TROLLEYBUS_205(10, "205", 1, R.string.direction_type_trolleybus, R.drawable.transport_trolleybus),
    TROLLEYBUS_208(11, "208", 1, R.string.direction_type_trolleybus, R.drawable.transport_trolleybus),
    TROLLEYBUS_210(12, "210", 1, R.string.direction_type_trolleybus, R.drawable.transport_trolleybus),
    TROLLEYBUS_212(13, "212", 1, R.string.direction_type_trolleybus, R.drawable.transport_trolleybus);


    /**
     * Own numeric id per constant, with 8 skipped, so code that looks lines up by id must not use
     * ordinal().
     */
    private int id;

    /**
     * Line number kept as a string, e.g. "202".
     */
    private String lineId;

    /**
     * 0 for every bus constant and 1 for every trolleybus constant in this table.
     */
    private int lineType;

    private int headerNameResId;

    private int lineIconResId;

    PublicTransportLine(int id, String lineId, int lineType, int headerNameResId, int lineIconResId) {
        this.id = id;
        this.lineId = lineId;
        this.lineType = lineType;
        this.headerNameResId = headerNameResId;
        this.lineIconResId = lineIconResId;
    }

    public int getId() {
        return id;
    }

    public String getLineId() {
        return lineId;
    }

    public int getLineType() {
        return lineType;
    }

    public int getHeaderNameResId() {
        return headerNameResId;
    }

    public int getLineIconResId() {
        return lineIconResId;
    }
}
