/*
 * Four view states, CONTENT, PROGRESS, OFFLINE and EMPTY, with no behavior attached.
 */
package eu.dralania.core.utility;

public enum ViewState {
    CONTENT,
    PROGRESS,
    OFFLINE,
    EMPTY
}
