package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {}

        public static final int font = 2130903268;
        public static final int fontProviderAuthority = 2130903270;
        public static final int fontProviderCerts = 2130903271;
        public static final int fontProviderFetchStrategy = 2130903272;
        public static final int fontProviderFetchTimeout = 2130903273;
        public static final int fontProviderPackage = 2130903274;
        public static final int fontProviderQuery = 2130903275;
        public static final int fontStyle = 2130903276;
        public static final int fontWeight = 2130903278;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131034277;
        public static final int notification_icon_bg_color = 2131034278;
        public static final int notification_material_background_media_default_color = 2131034279;
        public static final int primary_text_default_material_dark = 2131034284;
        public static final int ripple_material_light = 2131034291;
        public static final int secondary_text_default_material_dark = 2131034292;
        public static final int secondary_text_default_material_light = 2131034293;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131099778;
        public static final int compat_button_inset_vertical_material = 2131099779;
        public static final int compat_button_padding_horizontal_material = 2131099780;
        public static final int compat_button_padding_vertical_material = 2131099781;
        public static final int compat_control_corner_material = 2131099782;
        public static final int notification_action_icon_size = 2131099931;
        public static final int notification_action_text_size = 2131099932;
        public static final int notification_big_circle_margin = 2131099933;
        public static final int notification_content_margin_start = 2131099934;
        public static final int notification_large_icon_height = 2131099935;
        public static final int notification_large_icon_width = 2131099936;
        public static final int notification_main_column_padding_top = 2131099937;
        public static final int notification_media_narrow_margin = 2131099938;
        public static final int notification_right_icon_size = 2131099939;
        public static final int notification_right_side_padding_top = 2131099940;
        public static final int notification_small_icon_background_padding = 2131099941;
        public static final int notification_small_icon_size_as_large = 2131099942;
        public static final int notification_subtext_size = 2131099943;
        public static final int notification_top_pad = 2131099944;
        public static final int notification_top_pad_large_text = 2131099945;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131165423;
        public static final int notification_bg = 2131165425;
        public static final int notification_bg_low = 2131165426;
        public static final int notification_bg_low_normal = 2131165427;
        public static final int notification_bg_low_pressed = 2131165428;
        public static final int notification_bg_normal = 2131165429;
        public static final int notification_bg_normal_pressed = 2131165430;
        public static final int notification_icon_background = 2131165431;
        public static final int notification_template_icon_bg = 2131165432;
        public static final int notification_template_icon_low_bg = 2131165433;
        public static final int notification_tile_bg = 2131165434;
        public static final int notify_panel_notification_icon_bg = 2131165436;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131230727;
        public static final int action_container = 2131230735;
        public static final int action_divider = 2131230737;
        public static final int action_image = 2131230738;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int async = 2131230757;
        public static final int blocking = 2131230763;
        public static final int cancel_action = 2131230786;
        public static final int chronometer = 2131230798;
        public static final int end_padder = 2131230850;
        public static final int forever = 2131230873;
        public static final int icon = 2131230886;
        public static final int icon_group = 2131230887;
        public static final int info = 2131230892;
        public static final int italic = 2131230894;
        public static final int line1 = 2131230905;
        public static final int line3 = 2131230906;
        public static final int media_actions = 2131230947;
        public static final int normal = 2131230980;
        public static final int notification_background = 2131230981;
        public static final int notification_main_column = 2131230982;
        public static final int notification_main_column_container = 2131230983;
        public static final int right_icon = 2131231024;
        public static final int right_side = 2131231025;
        public static final int status_bar_latest_event_content = 2131231072;
        public static final int text = 2131231090;
        public static final int text2 = 2131231091;
        public static final int time = 2131231099;
        public static final int title = 2131231100;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131296260;
        public static final int google_play_services_version = 2131296264;
        public static final int status_bar_notification_info_maxnum = 2131296271;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131427465;
        public static final int notification_action_tombstone = 2131427466;
        public static final int notification_media_action = 2131427467;
        public static final int notification_media_cancel_action = 2131427468;
        public static final int notification_template_big_media = 2131427469;
        public static final int notification_template_big_media_custom = 2131427470;
        public static final int notification_template_big_media_narrow = 2131427471;
        public static final int notification_template_big_media_narrow_custom = 2131427472;
        public static final int notification_template_custom_big = 2131427473;
        public static final int notification_template_icon_group = 2131427474;
        public static final int notification_template_lines_media = 2131427475;
        public static final int notification_template_media = 2131427476;
        public static final int notification_template_media_custom = 2131427477;
        public static final int notification_template_part_chronometer = 2131427478;
        public static final int notification_template_part_time = 2131427479;
    }

    public static final class string {
        private string() {}

        public static final int common_google_play_services_unknown_issue = 2131624025;
        public static final int status_bar_notification_info_overflow = 2131624144;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131689772;
        public static final int TextAppearance_Compat_Notification_Info = 2131689773;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689774;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689775;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689776;
        public static final int TextAppearance_Compat_Notification_Media = 2131689777;
        public static final int TextAppearance_Compat_Notification_Time = 2131689778;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689779;
        public static final int TextAppearance_Compat_Notification_Title = 2131689780;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689781;
        public static final int Widget_Compat_NotificationActionContainer = 2131689952;
        public static final int Widget_Compat_NotificationActionText = 2131689953;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery
        };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            R.attr.font,
            R.attr.fontStyle,
            2130903277,
            R.attr.fontWeight,
            2130903573
        };

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
