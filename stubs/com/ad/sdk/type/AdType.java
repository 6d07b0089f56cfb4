package com.ad.sdk.type;

/**
 * Stand-in for the native-ad SDK's ad layouts.
 */
public enum AdType {
    AD_MODEL_LIGHT_MIDDLE
}
