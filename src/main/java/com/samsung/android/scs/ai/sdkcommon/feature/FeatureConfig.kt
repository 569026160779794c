/*
 * Pairs an app version with a mutable map from feature name to integer value.
 */
package com.samsung.android.scs.ai.sdkcommon.feature

data class FeatureConfig(
    val appVersion: String,
    val features: MutableMap<String, Int>,
    ) {
    companion object {
        const val JSON_KEY_APP_VERSION = "app_version"
        const val JSON_KEY_FEATURES = "features"
    }
}
