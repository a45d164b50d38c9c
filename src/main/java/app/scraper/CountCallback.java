/*
 * Receives one integer count when a search parser finishes its run.
 */
package app.scraper;

public interface CountCallback {
    void onCount(int count);
}
