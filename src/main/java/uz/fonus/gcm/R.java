package uz.fonus.gcm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        public static final int app_name=0x7f070070;
        public static final int common_android_wear_notification_needs_update_text=0x7f070014;
        public static final int common_android_wear_update_text=0x7f070015;
        public static final int common_android_wear_update_title=0x7f070016;
        public static final int common_google_play_services_enable_button=0x7f070018;
        public static final int common_google_play_services_enable_text=0x7f070019;
        public static final int common_google_play_services_enable_title=0x7f07001a;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f07001b;
        public static final int common_google_play_services_install_button=0x7f07001c;
        public static final int common_google_play_services_install_text_phone=0x7f07001d;
        public static final int common_google_play_services_install_text_tablet=0x7f07001e;
        public static final int common_google_play_services_install_title=0x7f07001f;
        public static final int common_google_play_services_invalid_account_text=0x7f070020;
        public static final int common_google_play_services_invalid_account_title=0x7f070021;
        public static final int common_google_play_services_needs_enabling_title=0x7f070022;
        public static final int common_google_play_services_network_error_text=0x7f070023;
        public static final int common_google_play_services_network_error_title=0x7f070024;
        public static final int common_google_play_services_notification_needs_update_title=0x7f070025;
        public static final int common_google_play_services_notification_ticker=0x7f070026;
        public static final int common_google_play_services_sign_in_failed_text=0x7f070027;
        public static final int common_google_play_services_sign_in_failed_title=0x7f070028;
        public static final int common_google_play_services_unknown_issue=0x7f070029;
        public static final int common_google_play_services_unsupported_text=0x7f07002a;
        public static final int common_google_play_services_unsupported_title=0x7f07002b;
        public static final int common_google_play_services_update_button=0x7f07002c;
        public static final int common_google_play_services_update_text=0x7f07002d;
        public static final int common_google_play_services_update_title=0x7f07002e;
        public static final int common_open_on_phone=0x7f070031;
        public static final int common_signin_button_text=0x7f070032;
        public static final int common_signin_button_text_long=0x7f070033;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f02007a;
        public static final int common_ic_googleplayservices=0x7f02007b;
        public static final int common_signin_btn_icon_dark=0x7f02007c;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02007d;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02007e;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02007f;
        public static final int common_signin_btn_icon_disabled_light=0x7f020080;
        public static final int common_signin_btn_icon_focus_dark=0x7f020081;
        public static final int common_signin_btn_icon_focus_light=0x7f020082;
        public static final int common_signin_btn_icon_light=0x7f020083;
        public static final int common_signin_btn_icon_normal_dark=0x7f020084;
        public static final int common_signin_btn_icon_normal_light=0x7f020085;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020086;
        public static final int common_signin_btn_icon_pressed_light=0x7f020087;
        public static final int common_signin_btn_text_dark=0x7f020088;
        public static final int common_signin_btn_text_disabled_dark=0x7f020089;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02008a;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02008b;
        public static final int common_signin_btn_text_disabled_light=0x7f02008c;
        public static final int common_signin_btn_text_focus_dark=0x7f02008d;
        public static final int common_signin_btn_text_focus_light=0x7f02008e;
        public static final int common_signin_btn_text_light=0x7f02008f;
        public static final int common_signin_btn_text_normal_dark=0x7f020090;
        public static final int common_signin_btn_text_normal_light=0x7f020091;
        public static final int common_signin_btn_text_pressed_dark=0x7f020092;
        public static final int common_signin_btn_text_pressed_light=0x7f020093;
        public static final int ic_plusone_medium_off_client=0x7f0200fb;
        public static final int ic_plusone_small_off_client=0x7f0200fc;
        public static final int ic_plusone_standard_off_client=0x7f0200fd;
        public static final int ic_plusone_tall_off_client=0x7f0200fe;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f0e004e;
        public static final int common_signin_btn_dark_text_default=0x7f0e004f;
        public static final int common_signin_btn_dark_text_disabled=0x7f0e0050;
        public static final int common_signin_btn_dark_text_focused=0x7f0e0051;
        public static final int common_signin_btn_dark_text_pressed=0x7f0e0052;
        public static final int common_signin_btn_default_background=0x7f0e0053;
        public static final int common_signin_btn_light_text_default=0x7f0e0054;
        public static final int common_signin_btn_light_text_disabled=0x7f0e0055;
        public static final int common_signin_btn_light_text_focused=0x7f0e0056;
        public static final int common_signin_btn_light_text_pressed=0x7f0e0057;
        public static final int common_signin_btn_text_dark=0x7f0e009e;
        public static final int common_signin_btn_text_light=0x7f0e009f;
    }
    public static final class id {
        public static final int none=0x7f0f0034;
        public static final int adjust_height=0x7f0f0045;
        public static final int adjust_width=0x7f0f0046;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a LoadingImageView.
         * <p>These attributes are:
         * <ul>
         * 	<li><code>
         * {@link #LoadingImageView_circleCrop circleCrop}
         * </code></li>
         * 	<li><code>
         * {@link #LoadingImageView_imageAspectRatio imageAspectRatio}
         * </code></li>
         * 	<li><code>
         * {@link #LoadingImageView_imageAspectRatioAdjust imageAspectRatioAdjust}
         * </code></li>
         * </ul>
         */
        public static final int[] LoadingImageView = {
                0x7f010065, 0x7f010066, 0x7f010067
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    };
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0006;
    }
    public static final class attr {
        public static final int circleCrop=0x7f010067;
        public static final int imageAspectRatio=0x7f010066;
        public static final int imageAspectRatioAdjust=0x7f010065;
    }
}
