package com.huawei.it.iadmin.util;

public final class R {

    public static final class styleable {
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
        public static final int[] CircleImageView = {2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
        public static final int[] DilatingDotsProgressBar = {16843173, 16843176, 2130772027, 2130772028, 2130772029, 2130772030};
        public static final int[] IAdminTextView = {2130772043, 2130772044};
        public static final int[] TagFlowLayout = {2130772075, 2130772076};
    }

    public static final class string {
        public static final int cancel = 2131099763;
        public static final int certain = 2131099764;
        public static final int confirm = 2131099765;
        public static final int download = 2131099766;
        public static final int error_network_connection = 2131099767;
        public static final int no = 2131099774;
        public static final int no_data = 2131099775;
        public static final int submit = 2131099777;
        public static final int yes = 2131099778;
        public static final int alert = 2131099762;
        public static final int ok = 2131099776;
    }

    public static final class attr {
        public static final int auto_select_effect = 2130772075;
        public static final int civ_border_color = 2130772006;
        public static final int civ_border_overlay = 2130772007;
        public static final int civ_border_width = 2130772005;
        public static final int civ_fill_color = 2130772008;
        public static final int dd_animationDuration = 2130772029;
        public static final int dd_horizontalSpacing = 2130772030;
        public static final int dd_numDots = 2130772027;
        public static final int dd_scaleMultiplier = 2130772028;
        public static final int dot = 2130772043;
        public static final int max_select = 2130772076;
        public static final int star = 2130772044;
    }

    public static final class style {
        public static final int mProgress_circle = 2131296578;
        public static final int pulllistnoline = 2131296580;
        public static final int IAlertDialog = 2131296429;
        public static final int OptionDialog = 2131296431;
    }

    public static final class drawable {
        public static final int ic_delete_press = 2130837620;
        public static final int ic_delete_release = 2130837621;
        public static final int ic_handler_op_back = 2130837624;
        public static final int nodata_loaded = 2130837645;
        public static final int progress_bar_bg = 2130837655;
        public static final int progress_circle_shape = 2130837656;
        public static final int shape_dialog_bg = 2130837724;
        public static final int window_background = 2130837732;
        public static final int background_0_selector = 2130837571;
        public static final int background_10_selector = 2130837572;
        public static final int background_11_selector = 2130837573;
        public static final int background_12_selector = 2130837574;
        public static final int background_1_selector = 2130837575;
        public static final int background_2_selector = 2130837576;
        public static final int background_3_selector = 2130837577;
        public static final int background_4_selector = 2130837578;
        public static final int background_5_selector = 2130837579;
        public static final int background_6_selector = 2130837580;
        public static final int background_7_selector = 2130837581;
        public static final int background_8_selector = 2130837582;
        public static final int background_9_selector = 2130837583;
        public static final int ic_dialog_excalmatory = 2130837622;
        public static final int ic_dialog_warn = 2130837623;
    }

    public static final class dimen {
        public static final int dialog_horizontal_margin = 2131230795;
        public static final int dialog_min_width = 2131230796;
        public static final int dialog_vertical_margin = 2131230797;
        public static final int font_size_0 = 2131230800;
        public static final int font_size_1 = 2131230801;
        public static final int font_size_17 = 2131230802;
        public static final int font_size_2 = 2131230803;
        public static final int font_size_3 = 2131230804;
        public static final int font_size_4 = 2131230805;
        public static final int font_size_5 = 2131230806;
        public static final int font_size_6 = 2131230807;
        public static final int line_size = 2131230813;
        public static final int min_margin = 2131230815;
        public static final int min_padding = 2131230816;
        public static final int dialog_button_vertical_padding = 2131230794;
    }

    public static final class array {
        public static final int ta_order_detaile_state = 2131165185;
    }

    public static final class layout {
        public static final int common_loading_dialog = 2130968612;
        public static final int layout_alert_dialog = 2130968644;
        public static final int layout_base_default_loading = 2130968645;
        public static final int dialog_common = 2130968616;
        public static final int dialog_option = 2130968619;
        public static final int iadmin_toast = 2130968625;
        public static final int item_dialog_option_list = 2130968632;
        public static final int item_dialog_single_option = 2130968633;
        public static final int layout_base_default_loading_dialog = 2130968646;
        public static final int layout_base_default_no_date_view = 2130968647;
        public static final int dialog_i_alert = 2130968618;
    }

    public static final class id {
        public static final int id_default_empty_view = 2131558408;
        public static final int id_iv_noData = 2131558409;
        public static final int id_layout_base_loading_view = 2131558410;
        public static final int id_no_date_content = 2131558411;
        public static final int select_icon = 2131558683;
        public static final int name = 2131558682;
        public static final int item_name = 2131558684;
        public static final int titleLayout = 2131558700;
        public static final int progressLine = 2131558701;
        public static final int contentList = 2131558702;
        public static final int buttonLayout = 2131558705;
        public static final int warn_image = 2131558704;
        public static final int content = 2131558703;
        public static final int negativeButton = 2131558707;
        public static final int positiveButton = 2131558706;
        public static final int textView = 2131558711;
        public static final int scrollview = 2131558543;
        public static final int title = 2131558456;
        public static final int image = 2131558452;
        public static final int left_btn = 2131558628;
        public static final int title_container = 2131558625;
        public static final int title_txt = 2131558626;
        public static final int title_msg = 2131558627;
        public static final int right_btn = 2131558630;
        public static final int two_btn_divide = 2131558629;
        public static final int message = 2131558631;
        public static final int title_tv = 2131558648;
        public static final int title_tv2 = 2131558649;
        public static final int option_list_lv = 2131558650;
        public static final int lepus_base_loading_progressbar = 2131558708;
        public static final int lepus_base_loading_dialog = 2131558709;
        public static final int lepus_base_loading_dialog_progressbar = 2131558710;
        public static final int dialog_title_bar = 2131558636;
        public static final int dialog_title_tv = 2131558637;
        public static final int dialog_content_layout = 2131558638;
        public static final int dialog_message_tv = 2131558639;
        public static final int items_top_line_view = 2131558640;
        public static final int items_list_view = 2131558641;
        public static final int dialog_button_layout = 2131558642;
        public static final int negative_button = 2131558643;
        public static final int negative_gap_view = 2131558644;
        public static final int neutral_button = 2131558645;
        public static final int neutral_gap_view = 2131558646;
        public static final int positive_button = 2131558647;
        public static final int dialog_layout = 2131558635;
        public static final int travelLoadingProgressbar = 2131558614;
    }

    public static final class color {
        public static final int background_disable = 2131492904;
        public static final int font_color_7_selector = 2131493067;
        public static final int font_color_0 = 2131492959;
        public static final int font_color_1 = 2131492961;
        public static final int gray_1a = 2131492977;
        public static final int white = 2131493047;
        public static final int window_background = 2131493048;
        public static final int background_6 = 2131492896;
        public static final int background_7 = 2131492898;
        public static final int background_8 = 2131492900;
        public static final int background_9 = 2131492902;
        public static final int background_0_press = 2131492879;
        public static final int background_0 = 2131492878;
        public static final int background_1 = 2131492880;
        public static final int background_10_press = 2131492882;
        public static final int background_10 = 2131492881;
        public static final int background_11_press = 2131492884;
        public static final int background_11 = 2131492883;
        public static final int background_12_press = 2131492886;
        public static final int background_12 = 2131492885;
        public static final int background_1_press = 2131492887;
        public static final int background_2 = 2131492888;
        public static final int background_2_press = 2131492889;
        public static final int background_3 = 2131492890;
        public static final int background_3_press = 2131492891;
        public static final int background_4 = 2131492892;
        public static final int background_4_press = 2131492893;
        public static final int background_5 = 2131492894;
        public static final int background_5_press = 2131492895;
        public static final int background_6_press = 2131492897;
        public static final int background_7_press = 2131492899;
        public static final int background_8_press = 2131492901;
        public static final int background_9_press = 2131492903;
        public static final int background_title_gray = 2131492909;
        public static final int color_1ACA54 = 2131492926;
        public static final int font_color_0_press = 2131492960;
        public static final int font_color_0_selector = 2131493060;
        public static final int font_color_1_press = 2131492962;
        public static final int font_color_1_selector = 2131493061;
        public static final int font_color_2 = 2131492963;
        public static final int font_color_2_press = 2131492964;
        public static final int font_color_2_selector = 2131493062;
        public static final int font_color_3 = 2131492965;
        public static final int font_color_3_press = 2131492966;
        public static final int font_color_3_selector = 2131493063;
        public static final int font_color_4 = 2131492967;
        public static final int font_color_4_press = 2131492968;
        public static final int font_color_4_selector = 2131493064;
        public static final int font_color_5 = 2131492969;
        public static final int font_color_5_press = 2131492970;
        public static final int font_color_5_selector = 2131493065;
        public static final int font_color_6 = 2131492971;
        public static final int font_color_6_press = 2131492972;
        public static final int font_color_6_selector = 2131493066;
        public static final int font_color_7 = 2131492973;
        public static final int font_color_7_press = 2131492974;
        public static final int gray_333333 = 2131492978;
        public static final int gray_62 = 2131492979;
        public static final int gray_e0e0e0 = 2131492981;
        public static final int gray_fa = 2131492982;
        public static final int line_color = 2131492992;
        public static final int translucent = 2131493041;
        public static final int translucent2 = 2131493042;
        public static final int translucent_9 = 2131493043;
        public static final int warn_card_green = 2131493046;
    }
}
