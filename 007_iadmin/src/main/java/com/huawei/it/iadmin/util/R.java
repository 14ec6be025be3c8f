package com.huawei.it.iadmin.util;

// GENERATE AUTOMATICALLY, DO NOT MODIFY!
/**
 * Resources file.
 */
public final class R {
    /**
     * string resource ids
     */
    public final static class string {
        public final static int alert = 2131099666;
        public final static int cancel = 2131099746;
        public final static int certain = 2131099747;
        public final static int confirm = 2131099749;
        public final static int download = 2131099751;
        public final static int error_network_connection = 2131099752;
        public final static int no = 2131099768;
        public final static int no_data = 2131099769;
        public final static int ok = 2131099771;
        public final static int submit = 2131099785;
        public final static int yes = 2131099792;
    }

    public final static class color {
        public static final int white = 2131493196;
        public static final int background_0 = 2131492877;
        public static final int background_0_press = 2131492878;
        public static final int background_1 = 2131492879;
        public static final int background_1_press = 2131492886;
        public static final int background_2 = 2131492887;
        public static final int background_2_press = 2131492888;
        public static final int background_3 = 2131492889;
        public static final int background_3_press = 2131492890;
        public static final int background_4 = 2131492891;
        public static final int background_4_press = 2131492892;
        public static final int background_5 = 2131492893;
        public static final int background_5_press = 2131492894;
        public static final int background_6 = 2131492895;
        public static final int background_6_press = 2131492896;
        public static final int background_7 = 2131492897;
        public static final int background_7_press = 2131492898;
        public static final int background_8 = 2131492899;
        public static final int background_8_press = 2131492900;
        public static final int background_9 = 2131492901;
        public static final int background_9_press = 2131492902;
        public static final int background_10 = 2131492880;
        public static final int background_10_press = 2131492881;
        public static final int background_11 = 2131492882;
        public static final int background_11_press = 2131492883;
        public static final int background_12 = 2131492884;
        public static final int background_12_press = 2131492885;
        public static final int line_color = 2131493064;

        public static final int background_disable = 2131492903;

        public static final int font_color_0 = 2131492975;
        public static final int font_color_0_press = 2131492976;
        public static final int font_color_0_selector = 2131493212;
        public static final int font_color_1 = 2131492977;
        public static final int font_color_1_press = 2131492978;
        public static final int font_color_1_selector = 2131493213;
        public static final int font_color_2 = 2131492979;
        public static final int font_color_2_press = 2131492980;
        public static final int font_color_2_selector = 2131493214;
        public static final int font_color_3 = 2131492981;
        public static final int font_color_3_press = 2131492982;
        public static final int font_color_3_selector = 2131493215;
        public static final int font_color_4 = 2131492983;
        public static final int font_color_4_press = 2131492984;
        public static final int font_color_4_selector = 2131493216;
        public static final int font_color_5 = 2131492985;
        public static final int font_color_5_press = 2131492986;
        public static final int font_color_5_selector = 2131493217;
        public static final int font_color_6 = 2131492987;
        public static final int font_color_6_press = 2131492988;
        public static final int font_color_6_selector = 2131493218;
        public static final int font_color_7 = 2131492989;
        public static final int font_color_7_press = 2131492990;
        public static final int font_color_7_selector = 2131493219;

        public static final int translucent = 2131493186;
        public static final int translucent2 = 2131493187;
        public static final int translucent_9 = 2131493188;
        public static final int window_background = 2131493199;

        public static final int background_title_gray = 2131492909;
        public static final int color_1ACA54 = 2131492934;

        public static final int warn_card_green = 2131493194;

        public static final int gray_1a = 2131493001;
        public static final int gray_333333 = 2131493004;
        public static final int gray_62 = 2131493007;
        public static final int gray_e0e0e0 = 2131493017;
        public static final int gray_fa = 2131493026;
    }

    public final static class drawable {

        public static final int ic_dialog_warn = 2130837593;
        public static final int background_0_selector = 2130837570;
        public static final int background_1_selector = 2130837574;
        public static final int background_2_selector = 2130837575;
        public static final int background_3_selector = 2130837576;
        public static final int background_4_selector = 2130837577;
        public static final int background_5_selector = 2130837578;
        public static final int background_6_selector = 2130837579;
        public static final int background_7_selector = 2130837580;
        public static final int background_8_selector = 2130837581;
        public static final int background_9_selector = 2130837582;
        public static final int background_10_selector = 2130837571;
        public static final int background_11_selector = 2130837572;
        public static final int background_12_selector = 2130837573;

        public static final int window_background = 2130837673;
        public static final int nodata_loaded = 2130837601;
        public static final int progress_bar_bg = 2130837609;
        public static final int shape_dialog_bg = 2130837671;

        public static final int ic_delete_press = 2130837590;
        public static final int ic_delete_release = 2130837591;
        public static final int ic_handler_op_back = 2130837594;

        public static final int ic_dialog_excalmatory = 2130837592;

        public static final int dialog_option_bg = 2130837585;
        public static final int progress_circle_shape = 2130837610;

        public static final int option_dialog_item_default = 2130837602;
        public static final int option_dialog_item_pressed = 2130837603;
        public static final int option_dialog_item_selected = 2130837604;
        public static final int option_dialog_select_state_selector = 2130837605;
        public static final int option_dialog_status_selected_icon = 2130837606;
        public static final int option_dialog_status_unselect_icon = 2130837607;
    }

    public final static class id {
        public static final int image = 2131558452;
        public static final int title = 2131558456;
        public static final int name = 2131558678;
        public static final int left_btn = 2131558644;
        public static final int right_btn = 2131558646;
        public static final int two_btn_divide = 2131558645;
        public static final int title_txt = 2131558642;
        public static final int title_msg = 2131558643;
        public static final int title_container = 2131558641;

        public static final int items_list_view = 2131558653;
        public static final int items_top_line_view = 2131558652;
        public static final int dialog_content_layout = 2131558650;
        public static final int dialog_message_tv = 2131558651;
        public static final int dialog_title_bar = 2131558648;
        public static final int dialog_title_tv = 2131558649;
        public static final int select_icon = 2131558679;
        public static final int item_name = 2131558680;

        public static final int negative_button = 2131558655;
        public static final int negative_gap_view = 2131558656;
        public static final int neutral_button = 2131558657;
        public static final int neutral_gap_view = 2131558658;
        public static final int positive_button = 2131558659;
        public static final int dialog_button_layout = 2131558654;

        public static final int option_list = 2131558660;

        public static final int buttonLayout = 2131558688;
        public static final int content = 2131558685;
        public static final int contentList = 2131558684;
        public static final int dialog_layout = 2131558647;
        public static final int id_default_empty_view = 2131558408;
        public static final int id_iv_noData = 2131558409;
        public static final int id_layout_base_loading_view = 2131558410;
        public static final int id_no_date_content = 2131558411;
        public static final int lepus_base_loading_dialog = 2131558695;
        public static final int lepus_base_loading_dialog_progressbar = 2131558696;
        public static final int lepus_base_loading_progressbar = 2131558694;
        public static final int message = 2131558671;
        public static final int negativeButton = 2131558693;
        public static final int negativeSpaceLineView = 2131558692;
        public static final int neutralButton = 2131558691;
        public static final int neutralSpaceLineView = 2131558690;
        public static final int positiveButton = 2131558689;
        public static final int progressLine = 2131558683;
        public static final int scrollview = 2131558686;
        public static final int textView = 2131558697;
        public static final int titleLayout = 2131558682;
        public static final int travelLoadingProgressbar = 2131558631;
        public static final int warn_image = 2131558687;
    }

    public final static class dimen {
        public static final int dialog_button_vertical_padding = 2131165259;
        public static final int dialog_horizontal_margin = 2131165260;
        public static final int dialog_min_width = 2131165261;
        public static final int dialog_vertical_margin = 2131165262;
        public static final int font_size_0 = 2131165265;
        public static final int font_size_1 = 2131165266;
        public static final int font_size_17 = 2131165267;
        public static final int font_size_2 = 2131165268;
        public static final int font_size_3 = 2131165269;
        public static final int font_size_4 = 2131165270;
        public static final int font_size_5 = 2131165271;
        public static final int font_size_6 = 2131165272;
        public static final int line_size = 2131165276;
        public static final int min_margin = 2131165277;
        public static final int min_padding = 2131165278;
    }

    public final static class layout {
        public static final int common_loading_dialog = 2130968622;
        public static final int dialog_common = 2130968625;
        public static final int dialog_i_alert = 2130968626;
        public static final int dialog_option = 2130968627;
        public static final int iadmin_toast = 2130968632;
        public static final int item_dialog_option_list = 2130968634;
        public static final int item_dialog_single_option = 2130968635;
        public static final int layout_alert_dialog = 2130968637;
        public static final int layout_base_default_loading = 2130968638;
        public static final int layout_base_default_loading_dialog = 2130968639;
        public static final int layout_base_default_no_date_view = 2130968640;
        public static final int option_list_item = 2130968652;
    }

    public final static class style {
        public static final int IAlertDialog = 2131230895;
        public static final int OptionDialog = 2131230896;
        public static final int mProgress_circle = 2131231029;
        public static final int pulllistnoline = 2131231030;
    }

    public final static class array {
        public static final int ta_order_detaile_state = 2131427328;
    }

    public final static class attr {
        public static final int auto_select_effect = 2130772073;
        public static final int civ_border_color = 2130772006;
        public static final int civ_border_overlay = 2130772007;
        public static final int civ_border_width = 2130772005;
        public static final int civ_fill_color = 2130772008;
        public static final int dd_animationDuration = 2130772027;
        public static final int dd_horizontalSpacing = 2130772028;
        public static final int dd_numDots = 2130772025;
        public static final int dd_scaleMultiplier = 2130772026;
        public static final int dot = 2130772041;
        public static final int max_select = 2130772074;
        public static final int star = 2130772042;
    }

    public final static class styleable {
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int DilatingDotsProgressBar_android_color = 0;
        public static final int DilatingDotsProgressBar_android_radius = 1;
        public static final int DilatingDotsProgressBar_dd_animationDuration = 4;
        public static final int DilatingDotsProgressBar_dd_horizontalSpacing = 5;
        public static final int DilatingDotsProgressBar_dd_numDots = 2;
        public static final int DilatingDotsProgressBar_dd_scaleMultiplier = 3;
        public static final int IAdminTextView_dot = 0;
        public static final int IAdminTextView_star = 1;
        public static final int TagFlowLayout_auto_select_effect = 0;
        public static final int TagFlowLayout_max_select = 1;
        public static final int[] CircleImageView = {2130772005, 2130772006, 2130772007, 2130772008};
        public static final int[] DilatingDotsProgressBar = {16843173, 16843176, 2130772025, 2130772026, 2130772027, 2130772028};
        public static final int[] IAdminTextView = {2130772041, 2130772042};
        public static final int[] TagFlowLayout = {2130772073, 2130772074};
    }

}
