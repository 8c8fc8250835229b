// Stand-in for Chartboost's ad SDK, which is not served here.
package com.chartboost.sdk;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
