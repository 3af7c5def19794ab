// Stand-in for the ad service's reward (an ad service, not rebuilt).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
