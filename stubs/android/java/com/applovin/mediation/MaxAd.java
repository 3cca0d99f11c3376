/* Stand-in for the AppLovin SDK: a loaded MAX ad; no ads are served. */
package com.applovin.mediation;

/**
 * The ad that the listener events are about.
 */
public interface MaxAd {
}
