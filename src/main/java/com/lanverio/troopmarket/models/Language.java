/*
 * Maps each supported app language to a Java Locale and a string resource holding its name, and
 * converts between enum constants and short language codes. getLanguageCode builds the code from
 * the locale. languageCodeExists and getByCode scan values() and compare against that code, so
 * lookups accept exactly the strings it produces.
 */
package com.lanverio.troopmarket.models;

import android.content.Context;
import android.support.annotation.StringRes;

import com.lanverio.troopmarket.R;

import java.util.Locale;

public enum Language {

    ENGLISH(Locale.ENGLISH, R.string.language_english),
    FRENCH(Locale.FRENCH, R.string.language_french),
    /**
     * Spanish, Russian and Czech carry a country, but getLanguageCode drops it, so their codes are
     * "es", "ru" and "cs".
     */
    SPANISH(new Locale("es", "ES"), R.string.language_spanish),
    KOREAN(Locale.KOREAN, R.string.language_korean),
    SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE, R.string.language_simplified_chinese),
    RUSSIAN(new Locale("ru", "RU"), R.string.language_russian),
    JAPANESE(Locale.JAPANESE, R.string.language_japanese),
    CZECH(new Locale("cs", "CZ"), R.string.language_czech);

    private Locale locale;
    @StringRes
    private int stringResId;

    Language(Locale locale, @StringRes int stringResId) {
        this.locale = locale;
        this.stringResId = stringResId;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * The language code; for Chinese the country is appended (e.g. "zh-CN")
     */
    public String getLanguageCode() {
        String languageCode = getLocale().getLanguage();
        // Only SIMPLIFIED_CHINESE reaches this branch; its locale gives "zh" and "CN", so the
        // result is "zh-CN".
        if (getLocale().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            languageCode = getLocale().getLanguage() + "-" + getLocale().getCountry();
        }

        return languageCode;
    }

    /**
     * The language display name for the locale language
     */
    public String getDisplayName(Context context) {
        // Reads the name from the app's own string resource, unlike getLocaleDisplayName, which
        // asks Locale.
        return context.getResources().getString(getStringResId());
    }

    /**
     * The default locale language display name
     */
    public String getLocaleDisplayName() {
        return getLocale().getDisplayLanguage();
    }

    public static boolean languageCodeExists(String languageCode) {
        for (Language language : values()) {
            // Comparison is case-sensitive, so "EN" does not match; a null argument yields false.
            if (language.getLanguageCode().equals(languageCode)) {
                return true;
            }
        }

        return false;
    }

    public static Language getByCode(String languageCode) {
        for (Language language : values()) {
            if (language.getLanguageCode().equals(languageCode)) {
                return language;
            }
        }

        // Unknown or null codes give null, so callers must check the result.
        return null;
    }
}
