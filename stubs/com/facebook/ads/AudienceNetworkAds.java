// Stand-in for the ad service's SDK (not served; the real one loads its code from a .dex at run time).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
