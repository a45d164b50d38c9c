/*
 * Marker interface tying a view to its presenter type P, which no member uses.
 */
package ui;

public interface BaseView<P> {
}
