package com.huawei.it.iadmin.util;

public final class R {

    public static final class string {
        public static final int alert = 2131034269;
        public static final int cancel = 2131034270;
        public static final int certain = 2131034271;
        public static final int confirm = 2131034272;
        public static final int download = 2131034273;
        public static final int error_network_connection = 2131034274;
        public static final int no = 2131034281;
        public static final int no_data = 2131034282;
        public static final int ok = 2131034283;
        public static final int submit = 2131034284;
        public static final int yes = 2131034285;
    }

    public static final class attr {
        public static final int auto_select_effect = 2130772074;
        public static final int civ_border_color = 2130772007;
        public static final int civ_border_overlay = 2130772008;
        public static final int civ_border_width = 2130772006;
        public static final int civ_fill_color = 2130772009;
        public static final int dd_animationDuration = 2130772028;
        public static final int dd_horizontalSpacing = 2130772029;
        public static final int dd_numDots = 2130772026;
        public static final int dd_scaleMultiplier = 2130772027;
        public static final int dot = 2130772042;
        public static final int max_select = 2130772075;
        public static final int star = 2130772043;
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
        public static final int color_1ACA54 = 2131427392;
        public static final int font_color_0 = 2131427434;
        public static final int font_color_0_press = 2131427435;
        public static final int font_color_0_selector = 2131427647;
        public static final int font_color_1 = 2131427436;
        public static final int font_color_1_press = 2131427437;
        public static final int font_color_1_selector = 2131427648;
        public static final int font_color_2 = 2131427438;
        public static final int font_color_2_press = 2131427439;
        public static final int font_color_2_selector = 2131427649;
        public static final int font_color_3 = 2131427440;
        public static final int font_color_3_press = 2131427441;
        public static final int font_color_3_selector = 2131427650;
        public static final int font_color_4 = 2131427442;
        public static final int font_color_4_press = 2131427443;
        public static final int font_color_4_selector = 2131427651;
        public static final int font_color_5 = 2131427444;
        public static final int font_color_5_press = 2131427445;
        public static final int font_color_5_selector = 2131427652;
        public static final int font_color_6 = 2131427446;
        public static final int font_color_6_press = 2131427447;
        public static final int font_color_6_selector = 2131427653;
        public static final int font_color_7 = 2131427448;
        public static final int font_color_7_press = 2131427449;
        public static final int font_color_7_selector = 2131427654;
        public static final int gray_1a = 2131427460;
        public static final int gray_333333 = 2131427463;
        public static final int gray_62 = 2131427466;
        public static final int gray_e0e0e0 = 2131427476;
        public static final int gray_fa = 2131427483;
        public static final int line_color = 2131427518;
        public static final int translucent = 2131427620;
        public static final int translucent2 = 2131427621;
        public static final int translucent_9 = 2131427622;
        public static final int warn_card_green = 2131427626;
        public static final int white = 2131427628;
        public static final int window_background = 2131427631;
    }

    public static final class id {
        public static final int buttonLayout = 2131493127;
        public static final int content = 2131493124;
        public static final int contentList = 2131493123;
        public static final int dialog_button_layout = 2131493106;
        public static final int dialog_content_layout = 2131493102;
        public static final int dialog_layout = 2131493099;
        public static final int dialog_message_tv = 2131493103;
        public static final int dialog_title_bar = 2131493100;
        public static final int dialog_title_tv = 2131493101;
        public static final int id_default_empty_view = 2131492872;
        public static final int id_iv_noData = 2131492873;
        public static final int id_layout_base_loading_view = 2131492874;
        public static final int id_no_date_content = 2131492875;
        public static final int image = 2131492916;
        public static final int item_name = 2131493120;
        public static final int items_list_view = 2131493105;
        public static final int items_top_line_view = 2131493104;
        public static final int left_btn = 2131493096;
        public static final int message = 2131493117;
        public static final int name = 2131493118;
        public static final int negativeButton = 2131493132;
        public static final int negativeSpaceLineView = 2131493131;
        public static final int negative_button = 2131493107;
        public static final int negative_gap_view = 2131493108;
        public static final int neutralButton = 2131493130;
        public static final int neutralSpaceLineView = 2131493129;
        public static final int neutral_button = 2131493109;
        public static final int neutral_gap_view = 2131493110;
        public static final int option_list_lv = 2131493114;
        public static final int positiveButton = 2131493128;
        public static final int positive_button = 2131493111;
        public static final int progressLine = 2131493122;
        public static final int right_btn = 2131493098;
        public static final int scrollview = 2131493125;
        public static final int select_icon = 2131493119;
        public static final int title = 2131492920;
        public static final int titleLayout = 2131493121;
        public static final int title_container = 2131493093;
        public static final int title_msg = 2131493095;
        public static final int title_tv = 2131493112;
        public static final int title_tv2 = 2131493113;
        public static final int title_txt = 2131493094;
        public static final int travelLoadingProgressbar = 2131493092;
        public static final int two_btn_divide = 2131493097;
        public static final int warn_image = 2131493126;
        public static final int lepus_base_loading_progressbar = 2131493133;
        public static final int lepus_base_loading_dialog = 2131493134;
        public static final int lepus_base_loading_dialog_progressbar = 2131493135;
        public static final int textView = 2131493136;
    }

    public static final class layout {
        public static final int common_loading_dialog = 2130903090;
        public static final int dialog_common = 2130903091;
        public static final int dialog_i_alert = 2130903092;
        public static final int dialog_option = 2130903093;
        public static final int iadmin_toast = 2130903097;
        public static final int item_dialog_option_list = 2130903098;
        public static final int item_dialog_single_option = 2130903099;
        public static final int layout_alert_dialog = 2130903100;
        public static final int layout_base_default_loading = 2130903101;
        public static final int layout_base_default_loading_dialog = 2130903102;
        public static final int layout_base_default_no_date_view = 2130903103;
    }

    public static final class array {
        public static final int ta_order_detaile_state = 2131099650;
    }

    public static final class drawable {
        public static final int background_0_selector = 2130837583;
        public static final int background_10_selector = 2130837584;
        public static final int background_11_selector = 2130837585;
        public static final int background_12_selector = 2130837586;
        public static final int background_1_selector = 2130837587;
        public static final int background_2_selector = 2130837588;
        public static final int background_3_selector = 2130837589;
        public static final int background_4_selector = 2130837590;
        public static final int background_5_selector = 2130837591;
        public static final int background_6_selector = 2130837592;
        public static final int background_7_selector = 2130837593;
        public static final int background_8_selector = 2130837594;
        public static final int background_9_selector = 2130837595;
        public static final int ic_delete_press = 2130837616;
        public static final int ic_delete_release = 2130837617;
        public static final int ic_dialog_excalmatory = 2130837618;
        public static final int ic_dialog_warn = 2130837619;
        public static final int ic_handler_op_back = 2130837620;
        public static final int nodata_loaded = 2130837625;
        public static final int progress_bar_bg = 2130837634;
        public static final int progress_circle_shape = 2130837635;
        public static final int shape_dialog_bg = 2130837694;
        public static final int window_background = 2130837696;
    }

    public static final class dimen {
        public static final int dialog_button_vertical_padding = 2131230795;
        public static final int dialog_horizontal_margin = 2131230796;
        public static final int dialog_min_width = 2131230797;
        public static final int dialog_vertical_margin = 2131230798;
        public static final int font_size_0 = 2131230801;
        public static final int font_size_1 = 2131230802;
        public static final int font_size_17 = 2131230803;
        public static final int font_size_2 = 2131230804;
        public static final int font_size_3 = 2131230805;
        public static final int font_size_4 = 2131230806;
        public static final int font_size_5 = 2131230807;
        public static final int font_size_6 = 2131230808;
        public static final int line_size = 2131230812;
        public static final int min_margin = 2131230813;
        public static final int min_padding = 2131230814;
    }

    public static final class style {
        public static final int IAlertDialog = 2131296433;
        public static final int OptionDialog = 2131296435;
        public static final int mProgress_circle = 2131296576;
        public static final int pulllistnoline = 2131296579;
    }

    public static final class styleable {
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int DilatingDotsProgressBar_android_color = 0;
        public static final int DilatingDotsProgressBar_android_radius = 1;
        public static final int DilatingDotsProgressBar_dd_numDots = 2;
        public static final int DilatingDotsProgressBar_dd_scaleMultiplier = 3;
        public static final int DilatingDotsProgressBar_dd_animationDuration = 4;
        public static final int DilatingDotsProgressBar_dd_horizontalSpacing = 5;
        public static final int IAdminTextView_dot = 0;
        public static final int IAdminTextView_star = 1;
        public static final int TagFlowLayout_auto_select_effect = 0;
        public static final int TagFlowLayout_max_select = 1;
        public static final int[] CircleImageView = {R.attr.civ_border_width, R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_fill_color};
        public static final int[] DilatingDotsProgressBar = {android.R.attr.color, android.R.attr.radius, R.attr.dd_numDots, R.attr.dd_scaleMultiplier, R.attr.dd_animationDuration, R.attr.dd_horizontalSpacing};
        public static final int[] IAdminTextView = {R.attr.dot, R.attr.star};
        public static final int[] TagFlowLayout = {R.attr.auto_select_effect, R.attr.max_select};
    }
}
