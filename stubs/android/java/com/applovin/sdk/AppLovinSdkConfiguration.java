/* Stand-in for the AppLovin SDK: the SDK configuration; no ads are served. */
package com.applovin.sdk;

/**
 * Handed to SdkInitializationListener. The app does not inspect it, so it carries nothing.
 */
public interface AppLovinSdkConfiguration {
}
