package com.samsung.android.service.airviewdictionary.scs.data

import com.google.gson.annotations.SerializedName as a_2

/**
 * Some annotation strings differ from property names, e.g. "ondevicePkgName" on packageName.
 * onDeviceLangCode is the only field that may be null.
 */
data class EnvironmentSupportLanguage(
    @a_2("order")
    val order: Int,
    @a_2("showLocale")
    val showLocale: Boolean,
    @a_2("languageCode")
    val languageCode: String,
    @a_2("languageDisplayName")
    val languageDisplayName: String,
    @a_2("showLanguageName")
    val showLanguageName: String,
    @a_2("ondeviceDict")
    val onDeviceDict: Boolean,
    @a_2("ondeviceTransType")
    val onDeviceTransType: String,
    @a_2("transPkgName")
    val transPkgName: String,
    @a_2("extraTransPkgNames")
    val extraTransPkgNames: List<String>,
    @a_2("ondeviceLangCode")
    val onDeviceLangCode: String?,
    @a_2("ondevicePkgName")
    val packageName: String
)
