package com.mm.ondoctor.version_1.localization

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager

import java.util.Locale

/**
 * Keeps the chosen app language (ConstantData.LANG_EN "en", LANG_UNI "my" or LANG_ZG "fr") and gives
 * contexts whose resources carry it. With no stored choice the language is English.
 */
class LocaleManager(context: Context?) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    @get:JvmName("languageValue")
    val language: String
        get() = getLanguage()

    fun getLanguage(): String = preferences.getString(LANGUAGE_KEY, ConstantData.LANG_EN)!!

    fun setLocale(context: Context): Context = updateResources(context, getLanguage())

    fun setNewLocale(context: Context, language: String): Context {
        preferences.edit().putString(LANGUAGE_KEY, language).commit()
        return updateResources(context, language)
    }

    /** Applies the language to the context's own resources and returns a context created with it. */
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    companion object {
        private const val LANGUAGE_KEY = "language_key"
    }
}
