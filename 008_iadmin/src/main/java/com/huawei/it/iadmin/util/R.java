package com.huawei.it.iadmin.util;

public final class R {
    public static final class array {
        public static final int ta_order_detaile_state = 2131099659;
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

    public static final class color {
        public static final int background_0 = 2131427339;
        public static final int background_0_press = 2131427340;
        public static final int background_1 = 2131427341;
        public static final int background_10 = 2131427342;
        public static final int background_10_press = 2131427343;
        public static final int background_11 = 2131427344;
        public static final int background_11_press = 2131427345;
        public static final int background_12 = 2131427346;
        public static final int background_12_press = 2131427347;
        public static final int background_1_press = 2131427348;
        public static final int background_2 = 2131427349;
        public static final int background_2_press = 2131427350;
        public static final int background_3 = 2131427351;
        public static final int background_3_press = 2131427352;
        public static final int background_4 = 2131427353;
        public static final int background_4_press = 2131427354;
        public static final int background_5 = 2131427355;
        public static final int background_5_press = 2131427356;
        public static final int background_6 = 2131427357;
        public static final int background_6_press = 2131427358;
        public static final int background_7 = 2131427359;
        public static final int background_7_press = 2131427360;
        public static final int background_8 = 2131427361;
        public static final int background_8_press = 2131427362;
        public static final int background_9 = 2131427363;
        public static final int background_9_press = 2131427364;
        public static final int background_disable = 2131427365;
        public static final int background_title_gray = 2131427370;
        public static final int color_1ACA54 = 2131427395;
        public static final int font_color_0 = 2131427442;
        public static final int font_color_0_press = 2131427443;
        public static final int font_color_0_selector = 2131427683;
        public static final int font_color_1 = 2131427444;
        public static final int font_color_1_press = 2131427445;
        public static final int font_color_1_selector = 2131427684;
        public static final int font_color_2 = 2131427446;
        public static final int font_color_2_press = 2131427447;
        public static final int font_color_2_selector = 2131427685;
        public static final int font_color_3 = 2131427448;
        public static final int font_color_3_press = 2131427449;
        public static final int font_color_3_selector = 2131427686;
        public static final int font_color_4 = 2131427450;
        public static final int font_color_4_press = 2131427451;
        public static final int font_color_4_selector = 2131427687;
        public static final int font_color_5 = 2131427452;
        public static final int font_color_5_press = 2131427453;
        public static final int font_color_5_selector = 2131427688;
        public static final int font_color_6 = 2131427454;
        public static final int font_color_6_press = 2131427455;
        public static final int font_color_6_selector = 2131427689;
        public static final int font_color_7 = 2131427456;
        public static final int font_color_7_press = 2131427457;
        public static final int font_color_7_selector = 2131427690;
        public static final int gray_1a = 2131427468;
        public static final int gray_333333 = 2131427471;
        public static final int gray_62 = 2131427474;
        public static final int gray_e0e0e0 = 2131427482;
        public static final int gray_e5 = 2131427483;
        public static final int gray_fa = 2131427491;
        public static final int line_color = 2131427529;
        public static final int translucent = 2131427650;
        public static final int translucent2 = 2131427651;
        public static final int translucent_9 = 2131427652;
        public static final int warn_card_green = 2131427658;
        public static final int white = 2131427660;
        public static final int window_background = 2131427663;
    }

    public static final class dimen {
        public static final int dialog_button_vertical_padding = 2131165257;
        public static final int dialog_horizontal_margin = 2131165258;
        public static final int dialog_min_width = 2131165259;
        public static final int dialog_vertical_margin = 2131165260;
        public static final int font_size_0 = 2131165263;
        public static final int font_size_1 = 2131165264;
        public static final int font_size_17 = 2131165265;
        public static final int font_size_2 = 2131165266;
        public static final int font_size_3 = 2131165267;
        public static final int font_size_4 = 2131165268;
        public static final int font_size_5 = 2131165269;
        public static final int font_size_6 = 2131165270;
        public static final int line_size = 2131165280;
        public static final int min_margin = 2131165288;
        public static final int min_padding = 2131165289;
    }

    public static final class drawable {
        public static final int background_0_selector = 2130837574;
        public static final int background_10_selector = 2130837575;
        public static final int background_11_selector = 2130837576;
        public static final int background_12_selector = 2130837577;
        public static final int background_1_selector = 2130837578;
        public static final int background_2_selector = 2130837579;
        public static final int background_3_selector = 2130837580;
        public static final int background_4_selector = 2130837581;
        public static final int background_5_selector = 2130837582;
        public static final int background_6_selector = 2130837583;
        public static final int background_7_selector = 2130837584;
        public static final int background_8_selector = 2130837585;
        public static final int background_9_selector = 2130837586;
        public static final int dialog_option_bg = 2130837604;
        public static final int ic_delete_press = 2130837613;
        public static final int ic_delete_release = 2130837614;
        public static final int ic_dialog_excalmatory = 2130837615;
        public static final int ic_dialog_warn = 2130837616;
        public static final int ic_handler_op_back = 2130837617;
        public static final int nodata_loaded = 2130837628;
        public static final int option_dialog_item_default = 2130837633;
        public static final int option_dialog_item_pressed = 2130837634;
        public static final int option_dialog_item_selected = 2130837635;
        public static final int option_dialog_select_state_selector = 2130837636;
        public static final int option_dialog_status_selected_icon = 2130837637;
        public static final int option_dialog_status_unselect_icon = 2130837638;
        public static final int progress_bar_bg = 2130837656;
        public static final int progress_circle_shape = 2130837658;
        public static final int shape_dialog_bg = 2130837731;
        public static final int window_background = 2130837801;
    }

    public static final class id {
        public static final int buttonLayout = 2131493010;
        public static final int content = 2131493007;
        public static final int contentList = 2131493006;
        public static final int dialog_button_layout = 2131492986;
        public static final int dialog_content_layout = 2131492982;
        public static final int dialog_layout = 2131492979;
        public static final int dialog_message_tv = 2131492983;
        public static final int dialog_title_bar = 2131492980;
        public static final int dialog_title_tv = 2131492981;
        public static final int id_default_empty_view = 2131492872;
        public static final int id_iv_noData = 2131492873;
        public static final int id_layout_base_loading_view = 2131492874;
        public static final int id_no_date_content = 2131492875;
        public static final int image = 2131492916;
        public static final int item_name = 2131493003;
        public static final int items_list_view = 2131492985;
        public static final int items_top_line_view = 2131492984;
        public static final int left_btn = 2131492976;
        public static final int lepus_base_loading_dialog = 2131493017;
        public static final int lepus_base_loading_dialog_progressbar = 2131493018;
        public static final int lepus_base_loading_progressbar = 2131493016;
        public static final int message = 2131493000;
        public static final int name = 2131493001;
        public static final int negativeButton = 2131493015;
        public static final int negativeSpaceLineView = 2131493014;
        public static final int negative_button = 2131492987;
        public static final int negative_gap_view = 2131492988;
        public static final int neutralButton = 2131493013;
        public static final int neutralSpaceLineView = 2131493012;
        public static final int neutral_button = 2131492989;
        public static final int neutral_gap_view = 2131492990;
        public static final int option_list = 2131492992;
        public static final int positiveButton = 2131493011;
        public static final int positive_button = 2131492991;
        public static final int progressLine = 2131493005;
        public static final int right_btn = 2131492978;
        public static final int scrollview = 2131493008;
        public static final int select_icon = 2131493002;
        public static final int textView = 2131493019;
        public static final int title = 2131492920;
        public static final int titleLayout = 2131493004;
        public static final int title_container = 2131492973;
        public static final int title_msg = 2131492975;
        public static final int title_txt = 2131492974;
        public static final int travelLoadingProgressbar = 2131492956;
        public static final int two_btn_divide = 2131492977;
        public static final int warn_image = 2131493009;
    }

    public static final class layout {
        public static final int common_loading_dialog = 2130903065;
        public static final int dialog_common = 2130903068;
        public static final int dialog_i_alert = 2130903070;
        public static final int dialog_option = 2130903071;
        public static final int iadmin_toast = 2130903077;
        public static final int item_dialog_option_list = 2130903078;
        public static final int item_dialog_single_option = 2130903079;
        public static final int layout_alert_dialog = 2130903080;
        public static final int layout_base_default_loading = 2130903081;
        public static final int layout_base_default_loading_dialog = 2130903082;
        public static final int layout_base_default_no_date_view = 2130903083;
        public static final int option_list_item = 2130903094;
    }

    public static final class string {
        public static final int alert = 2131034490;
        public static final int cancel = 2131034144;
        public static final int certain = 2131034491;
        public static final int confirm = 2131034492;
        public static final int download = 2131034493;
        public static final int error_network_connection = 2131034494;
        public static final int no = 2131034501;
        public static final int no_data = 2131034502;
        public static final int ok = 2131034503;
        public static final int submit = 2131034504;
        public static final int yes = 2131034505;
    }

    public static final class style {
        public static final int IAlertDialog = 2131230892;
        public static final int OptionDialog = 2131230894;
        public static final int mProgress_circle = 2131231028;
        public static final int pulllistnoline = 2131231030;
    }

    public static final class styleable {
        public static final int[] CircleImageView = {2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] DilatingDotsProgressBar = {16843173, 16843176, 2130772027, 2130772028, 2130772029, 2130772030};
        public static final int DilatingDotsProgressBar_android_color = 0;
        public static final int DilatingDotsProgressBar_android_radius = 1;
        public static final int DilatingDotsProgressBar_dd_animationDuration = 4;
        public static final int DilatingDotsProgressBar_dd_horizontalSpacing = 5;
        public static final int DilatingDotsProgressBar_dd_numDots = 2;
        public static final int DilatingDotsProgressBar_dd_scaleMultiplier = 3;
        public static final int[] IAdminTextView = {2130772043, 2130772044};
        public static final int IAdminTextView_dot = 0;
        public static final int IAdminTextView_star = 1;
        public static final int[] TagFlowLayout = {2130772075, 2130772076};
        public static final int TagFlowLayout_auto_select_effect = 0;
        public static final int TagFlowLayout_max_select = 1;
    }
}
