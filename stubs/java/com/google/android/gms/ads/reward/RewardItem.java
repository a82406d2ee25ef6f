// Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt): the reward for
// a watched video.
package com.google.android.gms.ads.reward;

/**
 * This reward has no getType or getAmount, unlike the real reward.
 */
public class RewardItem {
}
