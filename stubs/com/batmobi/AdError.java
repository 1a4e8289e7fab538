// Stand-in for the Batmobi ad SDK: serves no ads, lets the app's code run.
package com.batmobi;

public class AdError {
    public static final String NO_FILL = "no fill";

    public AdError(String message) {
    }
}
