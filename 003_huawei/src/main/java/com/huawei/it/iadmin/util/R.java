package com.huawei.it.iadmin.util;

public final class R {
  public static final class array {
    public static final int ta_order_detaile_state=0x7f080002;
  }
  public static final class attr {
    public static final int auto_select_effect=0x7f01008b;
    public static final int civ_border_color=0x7f010027;
    public static final int civ_border_overlay=0x7f010028;
    public static final int civ_border_width=0x7f010026;
    public static final int civ_fill_color=0x7f010029;
    public static final int dot=0x7f010057;
    public static final int star=0x7f010058;
    public static final int dd_numDots=0x7f01003c;
    public static final int dd_scaleMultiplier=0x7f01003d;
    public static final int dd_animationDuration=0x7f01003e;
    public static final int dd_horizontalSpacing=0x7f01003f;
    public static final int max_select=0x7f01008c;
  }
  public static final class color {
    public static final int background_0=0x7f0d0018;
    public static final int background_0_press=0x7f0d0019;
    public static final int background_1=0x7f0d001a;
    public static final int background_10=0x7f0d001b;
    public static final int background_10_press=0x7f0d001c;
    public static final int background_11=0x7f0d001d;
    public static final int background_11_press=0x7f0d001e;
    public static final int background_12=0x7f0d001f;
    public static final int background_12_press=0x7f0d0020;
    public static final int background_1_press=0x7f0d0021;
    public static final int background_2=0x7f0d0022;
    public static final int background_2_press=0x7f0d0023;
    public static final int background_3=0x7f0d0024;
    public static final int background_3_press=0x7f0d0025;
    public static final int background_4=0x7f0d0026;
    public static final int background_4_press=0x7f0d0027;
    public static final int background_5=0x7f0d0028;
    public static final int background_5_press=0x7f0d0029;
    public static final int background_6=0x7f0d002a;
    public static final int background_6_press=0x7f0d002b;
    public static final int background_7=0x7f0d002c;
    public static final int background_7_press=0x7f0d002d;
    public static final int background_8=0x7f0d002e;
    public static final int background_8_press=0x7f0d002f;
    public static final int background_9=0x7f0d0030;
    public static final int background_9_press=0x7f0d0031;
    public static final int background_disable=0x7f0d0032;
    public static final int background_title_gray=0x7f0d0037;
    public static final int font_color_0=0x7f0d0086;
    public static final int font_color_0_press=0x7f0d0087;
    public static final int font_color_0_selector=0x7f0d0168;
    public static final int font_color_1=0x7f0d0088;
    public static final int font_color_1_press=0x7f0d0089;
    public static final int font_color_1_selector=0x7f0d0169;
    public static final int font_color_2=0x7f0d008a;
    public static final int font_color_2_press=0x7f0d008b;
    public static final int font_color_2_selector=0x7f0d016a;
    public static final int font_color_3=0x7f0d008c;
    public static final int font_color_3_press=0x7f0d008d;
    public static final int font_color_3_selector=0x7f0d016b;
    public static final int font_color_4=0x7f0d008e;
    public static final int font_color_4_press=0x7f0d008f;
    public static final int font_color_4_selector=0x7f0d016c;
    public static final int font_color_5=0x7f0d0090;
    public static final int font_color_5_press=0x7f0d0091;
    public static final int font_color_5_selector=0x7f0d016d;
    public static final int font_color_6=0x7f0d0092;
    public static final int font_color_6_press=0x7f0d0093;
    public static final int font_color_6_selector=0x7f0d016e;
    public static final int font_color_7=0x7f0d0094;
    public static final int font_color_7_press=0x7f0d0095;
    public static final int font_color_7_selector=0x7f0d016f;
    public static final int gray_1a=0x7f0d00a1;
    public static final int gray_333333=0x7f0d00a4;
    public static final int gray_62=0x7f0d00a7;
    public static final int gray_e5=0x7f0d00af;
    public static final int gray_e0e0e0=0x7f0d00ae;
    public static final int gray_fa=0x7f0d00b5;
    public static final int line_color=0x7f0d00d7;
    public static final int translucent=0x7f0d014b;
    public static final int translucent2=0x7f0d014c;
    public static final int translucent_9=0x7f0d014d;
    public static final int warn_card_green=0x7f0d0151;
    public static final int white=0x7f0d0154;
    public static final int window_background=0x7f0d0157;
    /**  绿色值 */
    public static final int color_1ACA54=0x7f0d0055;
  }
  public static final class dimen {
    /**  dialog 按钮 */
    public static final int dialog_button_vertical_padding=0x7f090051;
    public static final int dialog_horizontal_margin=0x7f090052;
    public static final int dialog_min_width=0x7f090053;
    public static final int dialog_vertical_margin=0x7f090054;
    public static final int font_size_0=0x7f09005d;
    public static final int font_size_1=0x7f09005e;
    public static final int font_size_17=0x7f09005f;
    public static final int font_size_2=0x7f090060;
    public static final int font_size_3=0x7f090061;
    public static final int font_size_4=0x7f090062;
    public static final int font_size_5=0x7f090063;
    public static final int font_size_6=0x7f090064;
    public static final int line_size=0x7f090069;
    public static final int min_margin=0x7f090073;
    public static final int min_padding=0x7f090074;
  }
  public static final class drawable {
    public static final int background_0_selector=0x7f020048;
    public static final int background_10_selector=0x7f020049;
    public static final int background_11_selector=0x7f02004a;
    public static final int background_12_selector=0x7f02004b;
    public static final int background_1_selector=0x7f02004c;
    public static final int background_2_selector=0x7f02004d;
    public static final int background_3_selector=0x7f02004e;
    public static final int background_4_selector=0x7f02004f;
    public static final int background_5_selector=0x7f020050;
    public static final int background_6_selector=0x7f020051;
    public static final int background_7_selector=0x7f020052;
    public static final int background_8_selector=0x7f020053;
    public static final int background_9_selector=0x7f020054;
    public static final int dialog_option_bg=0x7f02006b;
    public static final int ic_delete_press=0x7f02011f;
    public static final int ic_delete_release=0x7f020120;
    public static final int ic_dialog_excalmatory=0x7f020121;
    public static final int ic_dialog_warn=0x7f020122;
    public static final int ic_handler_op_back=0x7f020123;
    public static final int nodata_loaded=0x7f0201e3;
    public static final int option_dialog_item_default=0x7f0201e5;
    public static final int option_dialog_item_pressed=0x7f0201e6;
    public static final int option_dialog_item_selected=0x7f0201e7;
    public static final int option_dialog_select_state_selector=0x7f0201e8;
    public static final int option_dialog_status_selected_icon=0x7f0201e9;
    public static final int option_dialog_status_unselect_icon=0x7f0201ea;
    public static final int progress_bar_bg=0x7f0201f6;
    public static final int progress_circle_shape=0x7f0201f8;
    public static final int shape_dialog_bg=0x7f02024f;
    public static final int window_background=0x7f02025c;
  }
  public static final class id {
    public static final int buttonLayout=0x7f0e0182;
    public static final int content=0x7f0e00c8;
    public static final int contentList=0x7f0e017f;
    public static final int dialog_button_layout=0x7f0e00da;
    public static final int dialog_content_layout=0x7f0e00d6;
    public static final int dialog_message_tv=0x7f0e00d7;
    public static final int dialog_title_bar=0x7f0e00d4;
    public static final int dialog_title_tv=0x7f0e00d5;
    public static final int dialog_layout=0x7f0e00d3;
    public static final int id_default_empty_view=0x7f0e0008;
    public static final int id_iv_noData=0x7f0e0009;
    public static final int id_layout_base_loading_view=0x7f0e000a;
    public static final int id_no_date_content=0x7f0e000b;
    public static final int image=0x7f0e0044;
    public static final int item_name=0x7f0e016b;
    public static final int items_list_view=0x7f0e00d9;
    public static final int items_top_line_view=0x7f0e00d8;
    public static final int left_btn=0x7f0e00cd;
    public static final int name=0x7f0e0169;
    public static final int negative_button=0x7f0e00db;
    public static final int negative_gap_view=0x7f0e00dc;
    public static final int neutral_button=0x7f0e00dd;
    public static final int neutral_gap_view=0x7f0e00de;
    public static final int option_list=0x7f0e00e0;
    public static final int positive_button=0x7f0e00df;
    public static final int right_btn=0x7f0e00cf;
    public static final int select_icon=0x7f0e016a;
    public static final int title_container=0x7f0e00ca;
    public static final int title_msg=0x7f0e00cc;
    public static final int title_txt=0x7f0e00cb;
    public static final int two_btn_divide=0x7f0e00ce;
    public static final int title=0x7f0e0048;
    public static final int titleLayout=0x7f0e017d;
    public static final int travelLoadingProgressbar=0x7f0e00c3;
    public static final int lepus_base_loading_dialog=0x7f0e0189;
    public static final int lepus_base_loading_dialog_progressbar=0x7f0e018a;
    public static final int lepus_base_loading_progressbar=0x7f0e0188;
    public static final int message=0x7f0e0168;
    public static final int progressLine=0x7f0e017e;
    public static final int scrollview=0x7f0e0180;
    public static final int warn_image=0x7f0e0181;
    public static final int negativeButton=0x7f0e0187;
    public static final int neutralButton=0x7f0e0185;
    public static final int negativeSpaceLineView=0x7f0e0186;
    public static final int positiveButton=0x7f0e0183;
    public static final int textView=0x7f0e018b;
    public static final int neutralSpaceLineView=0x7f0e0184;
  }
  public static final class layout {
    public static final int common_loading_dialog=0x7f04002a;
    public static final int dialog_common=0x7f04002f;
    public static final int dialog_i_alert=0x7f040031;
    public static final int dialog_option=0x7f040032;
    /** 选项的布局
       */
    public static final int item_dialog_option_list=0x7f04005a;
    public static final int item_dialog_single_option=0x7f04005b;
    public static final int layout_alert_dialog=0x7f040061;
    public static final int layout_base_default_loading=0x7f040062;
    /**  带转圈【loading】【Progress】Dialog */
    public static final int layout_base_default_loading_dialog=0x7f040063;
    public static final int layout_base_default_no_date_view=0x7f040064;
    /** 列表选项的布局
       */
    public static final int option_list_item=0x7f04009a;
    /** 通用Toast*/
    public static final int iadmin_toast=0x7f040059;
  }
  public static final class string {
    public static final int alert=0x7f070144;
    /** 取消  */
    public static final int cancel=0x7f070016;
    public static final int certain=0x7f070145;
    /**  确定 */
    public static final int confirm=0x7f070146;
    public static final int download=0x7f070147;
    /**  网络连接错误 */
    public static final int error_network_connection=0x7f070148;
    public static final int no=0x7f070153;
    /**  无数据 */
    public static final int no_data=0x7f070154;
    public static final int ok=0x7f070155;
    /** 提交*/
    public static final int submit=0x7f070156;
    public static final int yes=0x7f070157;
  }
  public static final class style {
    public static final int IAlertDialog=0x7f0a00ad;
    /** Dialog的选择样式
       */
    public static final int OptionDialog=0x7f0a00ae;
    public static final int mProgress_circle=0x7f0a0136;
    public static final int pulllistnoline=0x7f0a013e;
  }
  public static final class styleable {
    /** Attributes that can be used with a CircleImageView.
           @see #CircleImageView_civ_border_color
           @see #CircleImageView_civ_border_overlay
           @see #CircleImageView_civ_border_width
           @see #CircleImageView_civ_fill_color
       */
    public static final int[] CircleImageView={
      0x7f010026, 0x7f010027, 0x7f010028,
      0x7f010029, 0x7f01002a, 0x7f01002b
    };
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#civ_border_color}
      attribute's value can be found in the {@link #CircleImageView} array.
    */
    public static final int CircleImageView_civ_border_color = 1;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#civ_border_overlay}
      attribute's value can be found in the {@link #CircleImageView} array.
    */
    public static final int CircleImageView_civ_border_overlay = 2;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#civ_border_width}
      attribute's value can be found in the {@link #CircleImageView} array.
    */
    public static final int CircleImageView_civ_border_width = 0;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#civ_fill_color}
      attribute's value can be found in the {@link #CircleImageView} array.
    */
    public static final int CircleImageView_civ_fill_color = 3;
    public static final int[] DilatingDotsProgressBar={
      0x010101a5, 0x010101a8, 0x7f01003c,
      0x7f01003d, 0x7f01003e, 0x7f01003f
    };
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#dd_animationDuration}
      attribute's value can be found in the {@link #DilatingDotsProgressBar} array.
    */
    public static final int DilatingDotsProgressBar_dd_animationDuration = 4;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#dd_horizontalSpacing}
      attribute's value can be found in the {@link #DilatingDotsProgressBar} array.
    */
    public static final int DilatingDotsProgressBar_dd_horizontalSpacing = 5;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#dd_numDots}
      attribute's value can be found in the {@link #DilatingDotsProgressBar} array.
    */
    public static final int DilatingDotsProgressBar_dd_numDots = 2;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#dd_scaleMultiplier}
      attribute's value can be found in the {@link #DilatingDotsProgressBar} array.
    */
    public static final int DilatingDotsProgressBar_dd_scaleMultiplier = 3;
    /**
      <p>This symbol is the offset where the {@link android.R.attr#color}
      attribute's value can be found in the {@link #DilatingDotsProgressBar} array.
      @attr name android:color
    */
    public static final int DilatingDotsProgressBar_android_color = 0;
    /**
      <p>This symbol is the offset where the {@link android.R.attr#radius}
      attribute's value can be found in the {@link #DilatingDotsProgressBar} array.
      @attr name android:radius
    */
    public static final int DilatingDotsProgressBar_android_radius = 1;
    public static final int[] IAdminTextView={
      0x7f010057, 0x7f010058
    };
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#dot}
      attribute's value can be found in the {@link #IAdminTextView} array.
    */
    public static final int IAdminTextView_dot = 0;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#star}
      attribute's value can be found in the {@link #IAdminTextView} array.
    */
    public static final int IAdminTextView_star = 1;
    /** Attributes that can be used with a TagFlowLayout.
           @see #TagFlowLayout_auto_select_effect
           @see #TagFlowLayout_max_select
       */
    public static final int[] TagFlowLayout={
      0x7f01008b, 0x7f01008c
    };
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#auto_select_effect}
      attribute's value can be found in the {@link #TagFlowLayout} array.
    */
    public static final int TagFlowLayout_auto_select_effect = 0;
    /**
      <p>This symbol is the offset where the {@link com.huawei.it.iadmin.util.R.attr#max_select}
      attribute's value can be found in the {@link #TagFlowLayout} array.
    */
    public static final int TagFlowLayout_max_select = 1;
  };
}
