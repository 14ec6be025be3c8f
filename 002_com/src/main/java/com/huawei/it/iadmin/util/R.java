package com.huawei.it.iadmin.util;

public final class R {

    public static final class attr {
        public static final int auto_select_effect = 2130772128;
        public static final int civ_border_color = 2130772016;
        public static final int civ_border_overlay = 2130772017;
        public static final int civ_border_width = 2130772015;
        public static final int civ_fill_color = 2130772018;
        public static final int dd_animationDuration = 2130772040;
        public static final int dd_horizontalSpacing = 2130772041;
        public static final int dd_numDots = 2130772038;
        public static final int dd_scaleMultiplier = 2130772039;
        public static final int dot = 2130772061;
        public static final int max_select = 2130772129;
        public static final int star = 2130772062;
    }

    public static final class array {
        public static final int ta_order_detaile_state = 2131230735;
    }

    public static final class color {
        public static final int background_0 = 2131558424;
        public static final int background_0_press = 2131558425;
        public static final int background_1 = 2131558426;
        public static final int background_10 = 2131558427;
        public static final int background_10_press = 2131558428;
        public static final int background_11 = 2131558429;
        public static final int background_11_press = 2131558430;
        public static final int background_12 = 2131558431;
        public static final int background_12_press = 2131558432;
        public static final int background_1_press = 2131558433;
        public static final int background_2 = 2131558434;
        public static final int background_2_press = 2131558435;
        public static final int background_3 = 2131558436;
        public static final int background_3_press = 2131558437;
        public static final int background_4 = 2131558438;
        public static final int background_4_press = 2131558439;
        public static final int background_5 = 2131558440;
        public static final int background_5_press = 2131558441;
        public static final int background_6 = 2131558442;
        public static final int background_6_press = 2131558443;
        public static final int background_7 = 2131558444;
        public static final int background_7_press = 2131558445;
        public static final int background_8 = 2131558446;
        public static final int background_8_press = 2131558447;
        public static final int background_9 = 2131558448;
        public static final int background_9_press = 2131558449;
        public static final int background_disable = 2131558450;
        public static final int background_title_gray = 2131558455;
        public static final int color_1ACA54 = 2131558485;
        public static final int font_color_0 = 2131558532;
        public static final int font_color_0_press = 2131558533;
        public static final int font_color_0_selector = 2131558737;
        public static final int font_color_1 = 2131558534;
        public static final int font_color_1_press = 2131558535;
        public static final int font_color_1_selector = 2131558738;
        public static final int font_color_2 = 2131558536;
        public static final int font_color_2_press = 2131558537;
        public static final int font_color_2_selector = 2131558739;
        public static final int font_color_3 = 2131558538;
        public static final int font_color_3_press = 2131558539;
        public static final int font_color_3_selector = 2131558740;
        public static final int font_color_4 = 2131558540;
        public static final int font_color_4_press = 2131558541;
        public static final int font_color_4_selector = 2131558741;
        public static final int font_color_5 = 2131558542;
        public static final int font_color_5_press = 2131558543;
        public static final int font_color_5_selector = 2131558742;
        public static final int font_color_6 = 2131558544;
        public static final int font_color_6_press = 2131558545;
        public static final int font_color_6_selector = 2131558743;
        public static final int font_color_7 = 2131558546;
        public static final int font_color_7_press = 2131558547;
        public static final int font_color_7_selector = 2131558744;
        public static final int gray_1a = 2131558556;
        public static final int gray_333333 = 2131558557;
        public static final int gray_62 = 2131558560;
        public static final int gray_e0e0e0 = 2131558566;
        public static final int gray_e5 = 2131558567;
        public static final int gray_fa = 2131558569;
        public static final int line_color = 2131558583;
        public static final int translucent = 2131558692;
        public static final int translucent2 = 2131558693;
        public static final int translucent_9 = 2131558694;
        public static final int warn_card_green = 2131558712;
        public static final int white = 2131558717;
        public static final int window_background = 2131558718;
    }

    public static final class dimen {
        public static final int dialog_button_vertical_padding = 2131361885;
        public static final int dialog_horizontal_margin = 2131361886;
        public static final int dialog_min_width = 2131361887;
        public static final int dialog_vertical_margin = 2131361888;
        public static final int font_size_0 = 2131361892;
        public static final int font_size_1 = 2131361893;
        public static final int font_size_17 = 2131361894;
        public static final int font_size_2 = 2131361895;
        public static final int font_size_3 = 2131361896;
        public static final int font_size_4 = 2131361897;
        public static final int font_size_5 = 2131361898;
        public static final int font_size_6 = 2131361899;
        public static final int line_size = 2131361916;
        public static final int min_margin = 2131361950;
        public static final int min_padding = 2131361951;
    }

    public static final class drawable {
        public static final int background_0_selector = 2130837593;
        public static final int background_10_selector = 2130837594;
        public static final int background_11_selector = 2130837595;
        public static final int background_12_selector = 2130837596;
        public static final int background_1_selector = 2130837597;
        public static final int background_2_selector = 2130837598;
        public static final int background_3_selector = 2130837599;
        public static final int background_4_selector = 2130837600;
        public static final int background_5_selector = 2130837601;
        public static final int background_6_selector = 2130837602;
        public static final int background_7_selector = 2130837603;
        public static final int background_8_selector = 2130837604;
        public static final int background_9_selector = 2130837605;
        public static final int dialog_option_bg = 2130837688;
        public static final int ic_delete_press = 2130837777;
        public static final int ic_delete_release = 2130837778;
        public static final int ic_dialog_excalmatory = 2130837779;
        public static final int ic_dialog_warn = 2130837780;
        public static final int ic_handler_op_back = 2130837783;
        public static final int nodata_loaded = 2130838123;
        public static final int option_dialog_item_default = 2130838129;
        public static final int option_dialog_item_pressed = 2130838130;
        public static final int option_dialog_item_selected = 2130838131;
        public static final int option_dialog_select_state_selector = 2130838132;
        public static final int option_dialog_status_selected_icon = 2130838133;
        public static final int option_dialog_status_unselect_icon = 2130838134;
        public static final int progress_bar_bg = 2130838168;
        public static final int progress_circle_shape = 2130838169;
        public static final int shape_dialog_bg = 2130838274;
        public static final int window_background = 2130838338;
    }

    public static final class id {
        public static final int buttonLayout = 2131624501;
        public static final int content = 2131624229;
        public static final int contentList = 2131624497;
        public static final int dialog_layout = 2131624354;
        public static final int id_default_empty_view = 2131623945;
        public static final int id_iv_noData = 2131623946;
        public static final int id_layout_base_loading_view = 2131623947;
        public static final int id_no_date_content = 2131623951;
        public static final int image = 2131624028;
        public static final int left_btn = 2131624351;
        public static final int lepus_base_loading_dialog = 2131624504;
        public static final int lepus_base_loading_dialog_progressbar = 2131624505;
        public static final int lepus_base_loading_progressbar = 2131624626;
        public static final int message = 2131624500;
        public static final int negativeButton = 2131624503;
        public static final int negativeSpaceLineView = 2131624777;
        public static final int neutralButton = 2131624776;
        public static final int neutralSpaceLineView = 2131624775;
        public static final int positiveButton = 2131624502;
        public static final int progressLine = 2131624496;
        public static final int right_btn = 2131624353;
        public static final int scrollview = 2131624498;
        public static final int textView = 2131624778;
        public static final int title = 2131624032;
        public static final int titleLayout = 2131624495;
        public static final int title_container = 2131624348;
        public static final int title_msg = 2131624350;
        public static final int title_txt = 2131624349;
        public static final int travelLoadingProgressbar = 2131624337;
        public static final int two_btn_divide = 2131624352;
        public static final int warn_image = 2131624499;
        public static final int select_icon = 2131624702;
        public static final int name = 2131624701;
        public static final int item_name = 2131624703;
        public static final int dialog_title_bar = 2131624344;
        public static final int items_top_line_view = 2131624358;
        public static final int items_list_view = 2131624359;
        public static final int dialog_content_layout = 2131624356;
        public static final int dialog_button_layout = 2131624360;
        public static final int dialog_title_tv = 2131624355;
        public static final int dialog_message_tv = 2131624357;
        public static final int option_list = 2131624370;
        public static final int negative_gap_view = 2131624362;
        public static final int negative_button = 2131624361;
        public static final int neutral_gap_view = 2131624364;
        public static final int neutral_button = 2131624363;
        public static final int positive_button = 2131624365;
    }

    public static final class layout {
        public static final int common_loading_dialog = 2130968664;
        public static final int dialog_common = 2130968671;
        public static final int dialog_i_alert = 2130968672;
        public static final int dialog_option = 2130968674;
        public static final int iadmin_toast = 2130968721;
        public static final int item_dialog_option_list = 2130968738;
        public static final int item_dialog_single_option = 2130968739;
        public static final int layout_alert_dialog = 2130968761;
        public static final int layout_base_default_loading = 2130968762;
        public static final int layout_base_default_loading_dialog = 2130968763;
        public static final int layout_base_default_no_date_view = 2130968765;
        public static final int option_list_item = 2130968860;
    }

    public static final class string {
        public static final int alert = 2131165991;
        public static final int cancel = 2131165993;
        public static final int certain = 2131165997;
        public static final int confirm = 2131165998;
        public static final int download = 2131165330;
        public static final int error_network_connection = 2131165999;
        public static final int no = 2131166010;
        public static final int no_data = 2131165740;
        public static final int ok = 2131166011;
        public static final int submit = 2131166015;
        public static final int yes = 2131166016;
    }

    public static final class style {
        public static final int IAlertDialog = 2131296435;
        public static final int OptionDialog = 2131296438;
        public static final int mProgress_circle = 2131296603;
        public static final int pulllistnoline = 2131296622;
    }

    public static final class styleable {
        public static final int[] CircleImageView = {R.attr.civ_border_width, R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_fill_color, 2130772019, 2130772020};
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] DilatingDotsProgressBar = {android.R.attr.color, android.R.attr.radius, R.attr.dd_numDots, R.attr.dd_scaleMultiplier, R.attr.dd_animationDuration, R.attr.dd_horizontalSpacing};
        public static final int DilatingDotsProgressBar_android_color = 0;
        public static final int DilatingDotsProgressBar_android_radius = 1;
        public static final int DilatingDotsProgressBar_dd_animationDuration = 4;
        public static final int DilatingDotsProgressBar_dd_horizontalSpacing = 5;
        public static final int DilatingDotsProgressBar_dd_numDots = 2;
        public static final int DilatingDotsProgressBar_dd_scaleMultiplier = 3;
        public static final int[] IAdminTextView = {R.attr.dot, R.attr.star};
        public static final int IAdminTextView_dot = 0;
        public static final int IAdminTextView_star = 1;
        public static final int[] TagFlowLayout = {R.attr.auto_select_effect, R.attr.max_select};
        public static final int TagFlowLayout_auto_select_effect = 0;
        public static final int TagFlowLayout_max_select = 1;
    }
}
