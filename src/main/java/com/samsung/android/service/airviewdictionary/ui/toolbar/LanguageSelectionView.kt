/*
 * Shows a language name in a text view inflated from a button layout; callers set or read the name
 * and set its width.
 */
package com.samsung.android.service.airviewdictionary.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.samsung.android.service.airviewdictionary.R

class LanguageSelectionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @JvmField
    val languageNameText: TextView?

    val textSize: Float
        get() = languageNameText?.textSize ?: 0f

    init {
        // Lookup runs after addView, so findViewById can find the inflated text view.
        addView(LayoutInflater.from(context).inflate(R.layout.language_button_layout, null))
        languageNameText = findViewById(R.id.language_name_text)
    }

    fun setLanguageName(language: String) {
        languageNameText?.text = language
    }

    /**
     * With no text view found, this returns the string "null".
     */
    fun getLanguageName(): String {
        return languageNameText?.text.toString()
    }

    fun setWidth(pixels: Int) {
        languageNameText?.width = pixels
    }
}
