/*
 * Defines three request time ranges, each with a fixed integer id from 0 to 2.
 */
package eu.dralania.tca.event.model;

public enum EventRequestTimeRange {
    TODAY(0),
    THIS_WEEK(1),
    THIS_MONTH(2);
    private int id;

    EventRequestTimeRange(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
