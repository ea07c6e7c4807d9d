package cn.ralsavik.keyboard;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int faceIcon = 2130968864;

        public static final int keyboardStyle = 2130969043;

        public static final int leftDefaultIcon = 2130969114;

        public static final int leftSecondIcon = 2130969115;

        public static final int rightIcon = 2130969300;

        public static final int sendButtonBackground = 2130969355;

        public static final int sendButtonText = 2130969356;

        public static final int sendButtonTextColor = 2130969357;

        public static final int showRightIcon = 2130969366;

        private attr() {
        }

    }

    public static final class color {
        public static final int keyboard_black = 2131099883;

        public static final int keyboard_emoticons_bar_item_normal = 2131099884;

        public static final int keyboard_emoticons_bar_item_select = 2131099885;

        public static final int keyboard_split_line = 2131099888;

        public static final int keyboard_white = 2131099889;

        private color() {
        }

    }

    public static final class dimen {
        public static final int Keyboard_indicator_size = 2131165184;

        // 面板高度
        public static final int keyboard_bar_height = 2131165803;

        // 表情Tab
        public static final int keyboard_emoticons_bar_height = 2131165804;

        public static final int keyboard_emoticons_bar_item_width = 2131165805;

        public static final int keyboard_indicator_margin = 2131165806;

        public static final int keyboard_media_item_size = 2131165807;

        public static final int keyboard_split_line = 2131165808;

        private dimen() {
        }

    }

    public static final class drawable {

        public static final int btn_input_bg = 2131230881;

        public static final int btn_voice_press = 2131230884;

        public static final int circle_button_bg = 2131230891;

        public static final int default_keyboard_icon = 2131230956;

        public static final int default_record_icon = 2131230959;

        public static final int default_right_icon = 2131230960;

        public static final int emoji_0x1f319 = 2131230991;

        public static final int emoji_0x1f31f = 2131230992;

        public static final int emoji_0x1f339 = 2131230993;

        public static final int emoji_0x1f33b = 2131230994;

        public static final int emoji_0x1f341 = 2131230995;

        public static final int emoji_0x1f343 = 2131230996;

        public static final int emoji_0x1f37a = 2131230997;

        public static final int emoji_0x1f380 = 2131230998;

        public static final int emoji_0x1f381 = 2131230999;

        public static final int emoji_0x1f382 = 2131231000;

        public static final int emoji_0x1f385 = 2131231001;

        public static final int emoji_0x1f3e0 = 2131231002;

        public static final int emoji_0x1f431 = 2131231003;

        public static final int emoji_0x1f436 = 2131231004;

        public static final int emoji_0x1f444 = 2131231005;

        public static final int emoji_0x1f446 = 2131231006;

        public static final int emoji_0x1f447 = 2131231007;

        public static final int emoji_0x1f448 = 2131231008;

        public static final int emoji_0x1f449 = 2131231009;

        public static final int emoji_0x1f44a = 2131231010;

        public static final int emoji_0x1f44c = 2131231011;

        public static final int emoji_0x1f44d = 2131231012;

        public static final int emoji_0x1f44e = 2131231013;

        public static final int emoji_0x1f44f = 2131231014;

        public static final int emoji_0x1f457 = 2131231015;

        public static final int emoji_0x1f466 = 2131231016;

        public static final int emoji_0x1f467 = 2131231017;

        public static final int emoji_0x1f468 = 2131231018;

        public static final int emoji_0x1f469 = 2131231019;

        public static final int emoji_0x1f47b = 2131231020;

        public static final int emoji_0x1f47f = 2131231021;

        public static final int emoji_0x1f48e = 2131231022;

        public static final int emoji_0x1f494 = 2131231023;

        public static final int emoji_0x1f4a3 = 2131231024;

        public static final int emoji_0x1f4aa = 2131231025;

        public static final int emoji_0x1f4f1 = 2131231026;

        public static final int emoji_0x1f50d = 2131231027;

        public static final int emoji_0x1f559 = 2131231028;

        public static final int emoji_0x1f601 = 2131231029;

        public static final int emoji_0x1f602 = 2131231030;

        public static final int emoji_0x1f603 = 2131231031;

        public static final int emoji_0x1f604 = 2131231032;

        public static final int emoji_0x1f609 = 2131231033;

        public static final int emoji_0x1f60a = 2131231034;

        public static final int emoji_0x1f60c = 2131231035;

        public static final int emoji_0x1f60d = 2131231036;

        public static final int emoji_0x1f60f = 2131231037;

        public static final int emoji_0x1f612 = 2131231038;

        public static final int emoji_0x1f613 = 2131231039;

        public static final int emoji_0x1f614 = 2131231040;

        public static final int emoji_0x1f616 = 2131231041;

        public static final int emoji_0x1f618 = 2131231042;

        public static final int emoji_0x1f61a = 2131231043;

        public static final int emoji_0x1f61c = 2131231044;

        public static final int emoji_0x1f61d = 2131231045;

        public static final int emoji_0x1f61e = 2131231046;

        public static final int emoji_0x1f620 = 2131231047;

        public static final int emoji_0x1f621 = 2131231048;

        public static final int emoji_0x1f622 = 2131231049;

        public static final int emoji_0x1f623 = 2131231050;

        public static final int emoji_0x1f625 = 2131231051;

        public static final int emoji_0x1f628 = 2131231052;

        public static final int emoji_0x1f62a = 2131231053;

        public static final int emoji_0x1f62d = 2131231054;

        public static final int emoji_0x1f630 = 2131231055;

        public static final int emoji_0x1f631 = 2131231056;

        public static final int emoji_0x1f632 = 2131231057;

        public static final int emoji_0x1f633 = 2131231058;

        public static final int emoji_0x1f637 = 2131231059;

        public static final int emoji_0x1f64f = 2131231060;

        public static final int emoji_0x1f697 = 2131231061;

        public static final int emoji_0x2600 = 2131231062;

        public static final int emoji_0x2601 = 2131231063;

        public static final int emoji_0x2614 = 2131231064;

        public static final int emoji_0x2615 = 2131231065;

        public static final int emoji_0x26a1 = 2131231066;

        public static final int emoji_0x26bd = 2131231067;

        public static final int emoji_0x270a = 2131231068;

        public static final int emoji_0x270c = 2131231069;

        public static final int emoji_0x2764 = 2131231070;

        public static final int emoticon_bg = 2131231071;

        public static final int icon_del = 2131231104;

        public static final int icon_emoji = 2131231105;

        public static final int icon_face_normal = 2131231106;

        public static final int icon_face_pop = 2131231107;

        public static final int indicator_point_normal = 2131231125;

        public static final int indicator_point_select = 2131231126;

        public static final int input_bar_flat = 2131231128;

        public static final int input_bg = 2131231129;

        public static final int input_bg_gray = 2131231130;

        public static final int input_bg_green = 2131231131;

        public static final int keyboard_face_icon = 2131231137;

        public static final int media_image_bg = 2131231183;

        public static final int recording_bg = 2131231238;

        public static final int recording_cancel = 2131231239;

        public static final int recording_level_1 = 2131231240;

        public static final int recording_level_2 = 2131231241;

        public static final int recording_level_3 = 2131231242;

        public static final int recording_level_4 = 2131231243;

        public static final int recording_level_5 = 2131231244;

        public static final int recording_level_6 = 2131231245;

        public static final int recording_level_7 = 2131231246;

        public static final int recording_mic = 2131231247;

        public static final int recording_n = 2131231248;

        public static final int recording_p = 2131231249;

        public static final int recording_text_bg = 2131231250;

        public static final int send_button_bg = 2131231273;

        public static final int transparent_bg = 2131231311;

        private drawable() {
        }

    }

    public static final class id {
        public static final int chat_style = 2131296637;

        public static final int emoticon_indicator_view = 2131296762;

        public static final int emoticon_item_image = 2131296763;

        public static final int emoticon_item_text = 2131296764;

        public static final int emoticon_page_toolbar = 2131296765;

        public static final int emoticon_page_view = 2131296766;

        public static final int et_chat = 2131296795;

        public static final int had_recording_cancel = 2131296971;

        public static final int had_recording_level = 2131296972;

        public static final int had_recording_loading = 2131296973;

        public static final int had_recording_notify = 2131296974;

        public static final int had_recording_start = 2131296975;

        public static final int iv_icon = 2131297122;

        public static final int keyboard_emoticon_view_id = 2131297182;

        public static final int keyboard_emoticons_bar_content = 2131297183;

        public static final int keyboard_emoticons_bar_scroll = 2131297184;

        public static final int keyboard_layout_id = 2131297185;

        public static final int keyboard_media_view_id = 2131297186;

        public static final int media_grid = 2131297438;

        public static final int media_item_image = 2131297439;

        public static final int media_item_text = 2131297440;

        public static final int popup_media_indicator = 2131297546;

        public static final int popup_media_pager = 2131297547;

        public static final int rl_multi_and_send = 2131297733;

        public static final int text_emoticon = 2131297927;

        public static final int text_only = 2131297929;

        public static final int view = 2131298447;

        public static final int view_keyboard_bottom = 2131298451;

        public static final int view_keyboard_face_icon = 2131298452;

        public static final int view_keyboard_input_layout = 2131298453;

        public static final int view_keyboard_left_icon = 2131298454;

        public static final int view_keyboard_recording_bar = 2131298455;

        public static final int view_keyboard_right_icon = 2131298456;

        public static final int view_keyboard_send_button = 2131298457;

        public static final int view_line_bottom = 2131298458;

        public static final int view_line_top = 2131298459;

        private id() {
        }

    }

    public static final class layout {
        public static final int keyboard_bar_layout = 2131493187;

        public static final int keyboard_emoticon_item = 2131493188;

        public static final int keyboard_emoticon_layout = 2131493189;

        public static final int keyboard_emoticon_tabbar = 2131493190;

        public static final int keyboard_emoticon_tabbar_item = 2131493191;

        public static final int keyboard_media_item = 2131493192;

        public static final int keyboard_media_layout = 2131493193;

        public static final int keyboard_media_page = 2131493194;

        public static final int keyboard_recording_layout = 2131493198;

        private layout() {
        }

    }

    public static final class string {
        public static final int btn_text_send = 2131689531;

        public static final int recording_cancel = 2131689754;

        public static final int recording_cancel_notice = 2131689755;

        public static final int recording_end = 2131689756;

        public static final int recording_start = 2131689757;

        private string() {
        }

    }

    public static final class styleable {
        public static final int[] ChatKeyboardLayout = {
                2130968864, 2130969043, 2130969114, 2130969115, 2130969300,
                2130969355, 2130969356, 2130969357, 2130969366
        };

        public static final int ChatKeyboardLayout_faceIcon = 0;

        public static final int ChatKeyboardLayout_keyboardStyle = 1;

        public static final int ChatKeyboardLayout_leftDefaultIcon = 2;

        public static final int ChatKeyboardLayout_leftSecondIcon = 3;

        public static final int ChatKeyboardLayout_rightIcon = 4;

        public static final int ChatKeyboardLayout_sendButtonBackground = 5;

        public static final int ChatKeyboardLayout_sendButtonText = 6;

        public static final int ChatKeyboardLayout_sendButtonTextColor = 7;

        public static final int ChatKeyboardLayout_showRightIcon = 8;

        private styleable() {
        }

    }

}
