// Stand-in for the ads SDK's clock (imported as time.TimeProvider), which no served package provides.
package time;

/**
 * The current time in milliseconds.
 */
public interface TimeProvider {
    long now();
}
