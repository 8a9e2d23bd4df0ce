package android.support.a;

public final class R {


    public static final class attr {

        public static final int alpha = 2130837548;

        public static final int font = 2130837656;

        public static final int fontProviderAuthority = 2130837658;

        public static final int fontProviderCerts = 2130837659;

        public static final int fontProviderFetchStrategy = 2130837660;

        public static final int fontProviderFetchTimeout = 2130837661;

        public static final int fontProviderPackage = 2130837662;

        public static final int fontProviderQuery = 2130837663;

        public static final int fontStyle = 2130837664;

        public static final int fontVariationSettings = 2130837665;

        public static final int fontWeight = 2130837666;

        public static final int ttcIndex = 2130837901;
    }


    public static final class id {

        public static final int action_container = 2131165202;

        public static final int action_divider = 2131165204;

        public static final int action_image = 2131165205;

        public static final int action_text = 2131165211;

        public static final int actions = 2131165212;

        public static final int async = 2131165221;

        public static final int blocking = 2131165225;

        public static final int chronometer = 2131165248;

        public static final int forever = 2131165318;

        public static final int icon = 2131165326;

        public static final int icon_group = 2131165327;

        public static final int info = 2131165338;

        public static final int italic = 2131165340;

        public static final int line1 = 2131165347;

        public static final int line3 = 2131165348;

        public static final int normal = 2131165360;

        public static final int notification_background = 2131165361;

        public static final int notification_main_column = 2131165362;

        public static final int notification_main_column_container = 2131165363;

        public static final int right_icon = 2131165374;

        public static final int right_side = 2131165375;

        public static final int text = 2131165431;

        public static final int text2 = 2131165432;

        public static final int time = 2131165440;

        public static final int title = 2131165441;

        public static final int tag_transition_group = 2131165428;

        public static final int tag_unhandled_key_event_manager = 2131165429;

        public static final int tag_unhandled_key_listeners = 2131165430;
    }


    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131034192;

        public static final int compat_button_inset_vertical_material = 2131034193;

        public static final int compat_button_padding_horizontal_material = 2131034194;

        public static final int compat_button_padding_vertical_material = 2131034195;

        public static final int compat_control_corner_material = 2131034196;

        public static final int compat_notification_large_icon_max_height = 2131034197;

        public static final int compat_notification_large_icon_max_width = 2131034198;

        public static final int notification_action_icon_size = 2131034213;

        public static final int notification_action_text_size = 2131034214;

        public static final int notification_big_circle_margin = 2131034215;

        public static final int notification_content_margin_start = 2131034216;

        public static final int notification_large_icon_height = 2131034217;

        public static final int notification_large_icon_width = 2131034218;

        public static final int notification_main_column_padding_top = 2131034219;

        public static final int notification_media_narrow_margin = 2131034220;

        public static final int notification_right_icon_size = 2131034221;

        public static final int notification_right_side_padding_top = 2131034222;

        public static final int notification_small_icon_background_padding = 2131034223;

        public static final int notification_small_icon_size_as_large = 2131034224;

        public static final int notification_subtext_size = 2131034225;

        public static final int notification_top_pad = 2131034226;

        public static final int notification_top_pad_large_text = 2131034227;
    }


    public static final class styleable {

        public static final int[] ColorStateListItem = {16843173, 16843551, 2130837548};

        public static final int ColorStateListItem_android_alpha = 1;

        public static final int ColorStateListItem_android_color = 0;

        public static final int ColorStateListItem_alpha = 2;

        public static final int[] FontFamily = {2130837658, 2130837659, 2130837660, 2130837661, 2130837662, 2130837663};

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837656, 2130837664, 2130837665, 2130837666, 2130837901};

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

        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        public static final int[] GradientColorItem = {16843173, 16844052};

        public static final int GradientColorItem_android_color = 0;

        public static final int GradientColorItem_android_offset = 1;

        public static final int GradientColor_android_centerColor = 7;

        public static final int GradientColor_android_centerX = 3;

        public static final int GradientColor_android_centerY = 4;

        public static final int GradientColor_android_endColor = 1;

        public static final int GradientColor_android_endX = 10;

        public static final int GradientColor_android_endY = 11;

        public static final int GradientColor_android_gradientRadius = 5;

        public static final int GradientColor_android_startColor = 0;

        public static final int GradientColor_android_startX = 8;

        public static final int GradientColor_android_startY = 9;

        public static final int GradientColor_android_tileMode = 6;

        public static final int GradientColor_android_type = 2;
    }
}
