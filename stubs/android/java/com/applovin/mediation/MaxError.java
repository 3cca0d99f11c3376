/* Stand-in for the AppLovin SDK: a MAX error; no ads are served. */
package com.applovin.mediation;

/**
 * The error a failed load or display reports. The stand-in's loads and displays do not fail.
 */
public interface MaxError {
}
