/*
 * When the ads SDK reports an earned reward, this logs the reward amount under the tag
 * ContentValues and does nothing else.
 */
package com.alrorel.nowatermark.fragments

import android.util.Log
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

object RewardEarnedListener : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        Log.i("ContentValues", "onUserEarnedReward ${rewardItem.amount}")
    }
}
