package com.huawei.ichannel.plugin;

public final class R {
    public static final class anim {
        public static final int update_loading_progressbar_anim=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int picture_pull_to_refresh_footer_height=0x7f050005;
        public static final int picture_pull_to_refresh_last_update_time_text_size=0x7f050003;
        public static final int picture_pull_to_refresh_last_update_time_top_margin=0x7f050004;
        public static final int picture_pull_to_refresh_loading_text_size=0x7f050002;
    }
    public static final class drawable {
        public static final int dialog_fail=0x7f020000;
        public static final int dialog_sucess=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ichannel_buseniss_remind_arrow=0x7f020003;
        public static final int ichannel_circle_border=0x7f020004;
        public static final int ichannel_loading=0x7f020005;
        public static final int loading=0x7f020006;
        public static final int loading_1=0x7f020007;
        public static final int loading_10=0x7f020008;
        public static final int loading_11=0x7f020009;
        public static final int loading_2=0x7f02000a;
        public static final int loading_3=0x7f02000b;
        public static final int loading_4=0x7f02000c;
        public static final int loading_5=0x7f02000d;
        public static final int loading_6=0x7f02000e;
        public static final int loading_7=0x7f02000f;
        public static final int loading_8=0x7f020010;
        public static final int loading_9=0x7f020011;
        public static final int loading_img_fail9=0x7f020012;
        public static final int pulltorefresh_arrow=0x7f020013;
    }
    public static final class id {
        public static final int Container=0x7f090000;
        public static final int action_settings=0x7f09001a;
        public static final int clicklayout=0x7f090011;
        public static final int content_layout=0x7f090014;
        public static final int decorate=0x7f090017;
        public static final int footer_content=0x7f090012;
        public static final int footer_login=0x7f090013;
        public static final int header_complete=0x7f090016;
        public static final int header_content=0x7f090015;
        public static final int header_info=0x7f090018;
        public static final int header_tips=0x7f090019;
        public static final int msg_business_remind_detile_iv_examine=0x7f090006;
        public static final int msg_business_remind_detile_tv_content=0x7f090003;
        public static final int msg_business_remind_detile_tv_examine=0x7f090005;
        public static final int msg_business_remind_detile_tv_time=0x7f090004;
        public static final int msg_business_remind_detile_tv_title=0x7f090002;
        public static final int pull_to_load_footer_content=0x7f090007;
        public static final int pull_to_load_footer_hint_textview=0x7f090009;
        public static final int pull_to_load_footer_progressbar=0x7f090008;
        public static final int pull_to_refresh_header_arrow=0x7f09000f;
        public static final int pull_to_refresh_header_content=0x7f09000a;
        public static final int pull_to_refresh_header_hint_textview=0x7f09000c;
        public static final int pull_to_refresh_header_progressbar=0x7f090010;
        public static final int pull_to_refresh_header_text=0x7f09000b;
        public static final int pull_to_refresh_header_time=0x7f09000e;
        public static final int pull_to_refresh_last_update_time_text=0x7f09000d;
        public static final int testlistview=0x7f090001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int listview_item=0x7f030001;
        public static final int pull_to_load_footer=0x7f030002;
        public static final int pull_to_refresh_header=0x7f030003;
        public static final int pull_to_refresh_listview_footer=0x7f030004;
        public static final int pull_to_refresh_listview_header=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int STR_HEADER1=0x7f060009;
        public static final int STR_HEADER2=0x7f06000a;
        public static final int STR_HEADER3=0x7f06000b;
        public static final int STR_HEADER4=0x7f06000c;
        public static final int STR_HEADER5=0x7f06000d;
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int ichannal_msg_business_remind_click_detail=0x7f060008;
        public static final int ichannal_msg_business_remind_detail=0x7f060005;
        public static final int ichannal_msg_business_remind_examine=0x7f060007;
        public static final int ichannal_msg_business_remind_title=0x7f060006;
        public static final int loading_list=0x7f060003;
        public static final int network_error=0x7f060004;
        public static final int pull_to_refresh_footer_hint_ready=0x7f060013;
        public static final int pull_to_refresh_header_hint_loading=0x7f060011;
        public static final int pull_to_refresh_header_hint_normal=0x7f06000e;
        public static final int pull_to_refresh_header_hint_normal2=0x7f06000f;
        public static final int pull_to_refresh_header_hint_ready=0x7f060010;
        public static final int pull_to_refresh_header_last_time=0x7f060012;
        public static final int pull_to_refresh_network_error=0x7f060016;
        public static final int pull_to_refresh_no_more_data=0x7f060015;
        public static final int pull_to_refresh_refreshing_label=0x7f060014;
        public static final int pushmsg_center_load_more_ongoing_text=0x7f06001c;
        public static final int pushmsg_center_no_more_msg=0x7f060017;
        public static final int pushmsg_center_pull_down_text=0x7f060019;
        public static final int pushmsg_center_pull_down_update_time=0x7f06001b;
        public static final int pushmsg_center_pull_release_text=0x7f06001a;
        public static final int pushmsg_center_pull_up_text=0x7f060018;
        public static final int xsearch_loading=0x7f06001d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
