/*
 * Describes one language entry as Gson reads it from JSON, mapping each JSON key onto a Kotlin
 * property.
 */
package com.samsung.android.service.airviewdictionary.scs.data

import com.google.gson.annotations.SerializedName

/**
 * The ondevicePkgName key fills packageName, and the lower-case ondevice keys fill the onDevice
 * properties; onDeviceLangCode is the only property typed as nullable.
 */
data class EnvironmentSupportLanguage(
    @SerializedName("order")
    val order: Int,
    @SerializedName("showLocale")
    val showLocale: Boolean,
    @SerializedName("languageCode")
    val languageCode: String,
    @SerializedName("languageDisplayName")
    val languageDisplayName: String,
    @SerializedName("showLanguageName")
    val showLanguageName: String,
    @SerializedName("ondeviceDict")
    val onDeviceDict: Boolean,
    @SerializedName("ondeviceTransType")
    val onDeviceTransType: String,
    @SerializedName("transPkgName")
    val transPkgName: String,
    @SerializedName("extraTransPkgNames")
    val extraTransPkgNames: List<String>,
    @SerializedName("ondeviceLangCode")
    val onDeviceLangCode: String?,
    @SerializedName("ondevicePkgName")
    val packageName: String
)
