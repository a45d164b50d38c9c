// Stand-in for Facebook Audience Network's Ad (com.facebook.ads); the served SDK loads its code as a dex at run time.
package com.facebook.ads;

/**
 * Any Audience Network ad.
 */
public interface Ad {
}
