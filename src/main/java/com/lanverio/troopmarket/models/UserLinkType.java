/*
 * Lists the supported link kinds, each with a display name, a drawable resource and a default base
 * URL, and maps stored type strings back to constants.
 */
package com.lanverio.troopmarket.models;

import android.support.annotation.DrawableRes;

import com.lanverio.troopmarket.R;

public enum UserLinkType {

    linkedIn("LinkedIn", R.drawable.linkedin, "https://www.linkedin.com"),
    behance("Behance", R.drawable.behance, "https://www.behance.net"),
    dribbble("Dribbble", R.drawable.dribbble, "https://dribbble.com"),
    medium("Medium", R.drawable.medium, "https://medium.com"),
    soundCloud("SoundCloud", R.drawable.soundcloud, "https://soundcloud.com"),
    youTube("YouTube", R.drawable.youtube, "https://www.youtube.com"),
    gitHub("GitHub", R.drawable.github, "https://github.com");

    private String displayName;

    @DrawableRes
    private int drawableResId;

    private String defaultUrl;

    /**
     * The annotation lets lint check that the id passed is a drawable resource.
     */
    UserLinkType(String displayName, @DrawableRes int drawableResId, String defaultUrl) {
        this.displayName = displayName;
        this.drawableResId = drawableResId;
        this.defaultUrl = defaultUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }


    /**
     * Scans the constants in order and compares each one's name() case-sensitively. A display name
     * that differs from the constant name, an unknown string or null returns null.
     */
    public static UserLinkType getByType(String type) {
        UserLinkType linkType = null;

        for (UserLinkType link : values()) {
            if (link.name().equals(type)) {
                linkType = link;
                break;
            }
        }

        return linkType;
    }

}
