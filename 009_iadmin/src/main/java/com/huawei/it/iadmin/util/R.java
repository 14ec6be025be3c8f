package com.huawei.it.iadmin.util;

public final class R {

	public static final class attr {

		public static final int auto_select_effect = 2130772055;
		public static final int civ_border_color = 2130772006;
		public static final int civ_border_overlay = 2130772007;
		public static final int civ_border_width = 2130772005;
		public static final int civ_fill_color = 2130772008;
		public static final int dd_animationDuration = 2130772013;
		public static final int dd_horizontalSpacing = 2130772014;
		public static final int dd_numDots = 2130772011;
		public static final int dd_scaleMultiplier = 2130772012;
		public static final int dot = 2130772023;
		public static final int max_select = 2130772056;
		public static final int star = 2130772024;
	}

	public static final class color {

		public static final int background_0 = 2131492872;
		public static final int background_0_press = 2131492873;
		public static final int background_1 = 2131492874;
		public static final int background_10 = 2131492875;
		public static final int background_10_press = 2131492876;
		public static final int background_11 = 2131492877;
		public static final int background_11_press = 2131492878;
		public static final int background_12 = 2131492879;
		public static final int background_12_press = 2131492880;
		public static final int background_1_press = 2131492881;
		public static final int background_2 = 2131492882;
		public static final int background_2_press = 2131492883;
		public static final int background_3 = 2131492884;
		public static final int background_3_press = 2131492885;
		public static final int background_4 = 2131492886;
		public static final int background_4_press = 2131492887;
		public static final int background_5 = 2131492888;
		public static final int background_5_press = 2131492889;
		public static final int background_6 = 2131492890;
		public static final int background_6_press = 2131492891;
		public static final int background_7 = 2131492892;
		public static final int background_7_press = 2131492893;
		public static final int background_8 = 2131492894;
		public static final int background_8_press = 2131492895;
		public static final int background_9 = 2131492896;
		public static final int background_9_press = 2131492897;
		public static final int background_disable = 2131492898;
		public static final int background_title_gray = 2131492903;
		public static final int color_1ACA54 = 2131492915;
		public static final int font_color_0 = 2131492923;
		public static final int font_color_0_press = 2131492924;
		public static final int font_color_0_selector = 2131493001;
		public static final int font_color_1 = 2131492925;
		public static final int font_color_1_press = 2131492926;
		public static final int font_color_1_selector = 2131493002;
		public static final int font_color_2 = 2131492927;
		public static final int font_color_2_press = 2131492928;
		public static final int font_color_2_selector = 2131493003;
		public static final int font_color_3 = 2131492929;
		public static final int font_color_3_press = 2131492930;
		public static final int font_color_3_selector = 2131493004;
		public static final int font_color_4 = 2131492931;
		public static final int font_color_4_press = 2131492932;
		public static final int font_color_4_selector = 2131493005;
		public static final int font_color_5 = 2131492933;
		public static final int font_color_5_press = 2131492934;
		public static final int font_color_5_selector = 2131493006;
		public static final int font_color_6 = 2131492935;
		public static final int font_color_6_press = 2131492936;
		public static final int font_color_6_selector = 2131493007;
		public static final int font_color_7 = 2131492937;
		public static final int font_color_7_press = 2131492938;
		public static final int font_color_7_selector = 2131493008;
		public static final int gray_333333 = 2131492941;
		public static final int gray_62 = 2131492943;
		public static final int gray_e0e0e0 = 2131492946;
		public static final int line_color = 2131492951;
		public static final int translucent = 2131492983;
		public static final int translucent2 = 2131492984;
		public static final int translucent_9 = 2131492985;
		public static final int white = 2131492987;
		public static final int window_background = 2131492988;
	}

	public static final class dimen {

		public static final int dialog_button_vertical_padding = 2131230788;
		public static final int dialog_horizontal_margin = 2131230789;
		public static final int dialog_min_width = 2131230790;
		public static final int dialog_vertical_margin = 2131230793;
		public static final int font_size_0 = 2131230797;
		public static final int font_size_1 = 2131230798;
		public static final int font_size_17 = 2131230799;
		public static final int font_size_2 = 2131230800;
		public static final int font_size_3 = 2131230801;
		public static final int font_size_4 = 2131230802;
		public static final int font_size_5 = 2131230803;
		public static final int font_size_6 = 2131230804;
		public static final int line_size = 2131230810;
		public static final int min_margin = 2131230818;
		public static final int min_padding = 2131230819;
	}

	public static final class drawable {

		public static final int background_0_selector = 2130837566;
		public static final int background_10_selector = 2130837567;
		public static final int background_11_selector = 2130837568;
		public static final int background_12_selector = 2130837569;
		public static final int background_1_selector = 2130837570;
		public static final int background_2_selector = 2130837571;
		public static final int background_3_selector = 2130837572;
		public static final int background_4_selector = 2130837573;
		public static final int background_5_selector = 2130837574;
		public static final int background_6_selector = 2130837575;
		public static final int background_7_selector = 2130837576;
		public static final int background_8_selector = 2130837577;
		public static final int background_9_selector = 2130837578;
		public static final int ic_delete_press = 2130837589;
		public static final int ic_delete_release = 2130837590;
		public static final int ic_dialog_excalmatory = 2130837591;
		public static final int ic_dialog_warn = 2130837592;
		public static final int ic_handler_op_back = 2130837593;
		public static final int nodata_loaded = 2130837595;
		public static final int progress_bar_bg = 2130837596;
		public static final int progress_circle_shape = 2130837597;
		public static final int shape_dialog_bg = 2130837602;
		public static final int window_background = 2130837604;
	}

	public static final class id {

		public static final int buttonLayout = 2131558591;
		public static final int content = 2131558588;
		public static final int contentList = 2131558587;
		public static final int dialog_button_layout = 2131558554;
		public static final int dialog_content_layout = 2131558550;
		public static final int dialog_layout = 2131558547;
		public static final int dialog_message_tv = 2131558551;
		public static final int dialog_title_bar = 2131558548;
		public static final int dialog_title_tv = 2131558549;
		public static final int id_default_empty_view = 2131558405;
		public static final int id_iv_noData = 2131558406;
		public static final int id_layout_base_loading_view = 2131558407;
		public static final int id_no_date_content = 2131558408;
		public static final int image = 2131558442;
		public static final int item_name = 2131558583;
		public static final int items_list_view = 2131558553;
		public static final int items_top_line_view = 2131558552;
		public static final int left_btn = 2131558544;
		public static final int lepus_base_loading_dialog = 2131558598;
		public static final int lepus_base_loading_dialog_progressbar = 2131558599;
		public static final int lepus_base_loading_progressbar = 2131558597;
		public static final int message = 2131558562;
		public static final int name = 2131558581;
		public static final int negativeButton = 2131558596;
		public static final int negativeSpaceLineView = 2131558595;
		public static final int negative_button = 2131558555;
		public static final int negative_gap_view = 2131558556;
		public static final int neutralButton = 2131558594;
		public static final int neutralSpaceLineView = 2131558593;
		public static final int neutral_button = 2131558557;
		public static final int neutral_gap_view = 2131558558;
		public static final int option_list_lv = 2131558561;
		public static final int positiveButton = 2131558592;
		public static final int positive_button = 2131558559;
		public static final int progressLine = 2131558586;
		public static final int right_btn = 2131558546;
		public static final int scrollview = 2131558589;
		public static final int select_icon = 2131558582;
		public static final int textView = 2131558600;
		public static final int title = 2131558446;
		public static final int titleLayout = 2131558585;
		public static final int title_container = 2131558541;
		public static final int title_msg = 2131558543;
		public static final int title_tv = 2131558560;
		public static final int title_txt = 2131558542;
		public static final int travelLoadingProgressbar = 2131558538;
		public static final int two_btn_divide = 2131558545;
		public static final int warn_image = 2131558590;
	}

	public static final class layout {

		public static final int common_loading_dialog = 2130968609;
		public static final int dialog_common = 2130968611;
		public static final int dialog_i_alert = 2130968612;
		public static final int dialog_option = 2130968613;
		public static final int iadmin_toast = 2130968614;
		public static final int item_dialog_option_list = 2130968616;
		public static final int item_dialog_single_option = 2130968617;
		public static final int layout_alert_dialog = 2130968619;
		public static final int layout_base_default_loading = 2130968620;
		public static final int layout_base_default_loading_dialog = 2130968621;
		public static final int layout_base_default_no_date_view = 2130968622;
	}

	public static final class string {

		public static final int alert = 2131099789;
		public static final int cancel = 2131099790;
		public static final int certain = 2131099791;
		public static final int confirm = 2131099792;
		public static final int download = 2131099703;
		public static final int error_network_connection = 2131099793;
		public static final int no = 2131099794;
		public static final int no_data = 2131099795;
		public static final int ok = 2131099736;
		public static final int submit = 2131099796;
		public static final int yes = 2131099797;
	}

	public static final class style {

		public static final int IAlertDialog = 2131296428;
		public static final int OptionDialog = 2131296429;
		public static final int mProgress_circle = 2131296562;
		public static final int pulllistnoline = 2131296563;
	}

	public static final class array {

		public static final int ta_order_detaile_state = 2131165192;
	}

	public static final class styleable {

		public static final int[] CircleImageView = {2130772005, 2130772006, 2130772007, 2130772008};
		public static final int CircleImageView_civ_border_color = 1;
		public static final int CircleImageView_civ_border_overlay = 2;
		public static final int CircleImageView_civ_border_width = 0;
		public static final int CircleImageView_civ_fill_color = 3;
		public static final int[] DilatingDotsProgressBar = {16843173, 16843176, 2130772011, 2130772012, 2130772013, 2130772014};
		public static final int DilatingDotsProgressBar_android_color = 0;
		public static final int DilatingDotsProgressBar_android_radius = 1;
		public static final int DilatingDotsProgressBar_dd_animationDuration = 4;
		public static final int DilatingDotsProgressBar_dd_horizontalSpacing = 5;
		public static final int DilatingDotsProgressBar_dd_numDots = 2;
		public static final int DilatingDotsProgressBar_dd_scaleMultiplier = 3;
		public static final int[] IAdminTextView = {2130772023, 2130772024};
		public static final int IAdminTextView_dot = 0;
		public static final int IAdminTextView_star = 1;
		public static final int[] TagFlowLayout = {2130772055, 2130772056};
		public static final int TagFlowLayout_auto_select_effect = 0;
		public static final int TagFlowLayout_max_select = 1;
	}

}
