package com.tellavo.game.sikaimeinyifu_appjoy;

public final class R {

    public static final class anim {
        public static final int a_slide_left_in = 2130968576;
        public static final int a_slide_left_out = 2130968577;
        public static final int a_slide_right_in = 2130968578;
        public static final int a_slide_right_out = 2130968579;
        public static final int b_slide_left_in = 2130968580;
        public static final int b_slide_left_out = 2130968581;
        public static final int b_slide_right_in = 2130968582;
        public static final int b_slide_right_out = 2130968583;
        public static final int buttonbig = 2130968584;
        public static final int c_slide_left_in = 2130968585;
        public static final int c_slide_left_out = 2130968586;
        public static final int c_slide_right_in = 2130968587;
        public static final int c_slide_right_out = 2130968588;
        public static final int d_slide_left_in = 2130968589;
        public static final int d_slide_left_out = 2130968590;
        public static final int d_slide_right_in = 2130968591;
        public static final int d_slide_right_out = 2130968592;
        public static final int dialog_logo = 2130968593;
        public static final int e_slide_left_in = 2130968594;
        public static final int e_slide_left_out = 2130968595;
        public static final int e_slide_right_in = 2130968596;
        public static final int e_slide_right_out = 2130968597;
        public static final int fade_in_out = 2130968598;
        public static final int lefthidden_anim = 2130968599;
        public static final int righthidden_anim = 2130968600;
        public static final int rightshow_anim = 2130968601;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int android_green = 2131099656;
        public static final int brown = 2131099652;
        public static final int darkgray = 2131099655;
        public static final int deepGray = 2131099651;
        public static final int gray = 2131099649;
        public static final int lightGray = 2131099653;
        public static final int lightgray = 2131099654;
        public static final int silver = 2131099648;
        public static final int white = 2131099650;
    }

    public static final class drawable {
        public static final int background1 = 2130837504;
        public static final int default_pic = 2130837505;
        public static final int enter_bg = 2130837506;
        public static final int eoe_bg = 2130837507;
        public static final int g10_back = 2130837508;
        public static final int g10_up = 2130837509;
        public static final int g11_back = 2130837510;
        public static final int g11_up = 2130837511;
        public static final int g12_back = 2130837512;
        public static final int g12_up = 2130837513;
        public static final int g13_back = 2130837514;
        public static final int g13_up = 2130837515;
        public static final int g14_back = 2130837516;
        public static final int g14_up = 2130837517;
        public static final int g15_back = 2130837518;
        public static final int g15_up = 2130837519;
        public static final int g16_back = 2130837520;
        public static final int g16_up = 2130837521;
        public static final int g17_back = 2130837522;
        public static final int g17_up = 2130837523;
        public static final int g18_back = 2130837524;
        public static final int g18_up = 2130837525;
        public static final int g19_back = 2130837526;
        public static final int g19_up = 2130837527;
        public static final int g1_back = 2130837528;
        public static final int g1_up = 2130837529;
        public static final int g20_back = 2130837530;
        public static final int g20_up = 2130837531;
        public static final int g21_back = 2130837532;
        public static final int g21_up = 2130837533;
        public static final int g22_back = 2130837534;
        public static final int g22_up = 2130837535;
        public static final int g23_back = 2130837536;
        public static final int g23_up = 2130837537;
        public static final int g24_back = 2130837538;
        public static final int g24_up = 2130837539;
        public static final int g25_back = 2130837540;
        public static final int g25_up = 2130837541;
        public static final int g2_back = 2130837542;
        public static final int g2_up = 2130837543;
        public static final int g3_back = 2130837544;
        public static final int g3_up = 2130837545;
        public static final int g4_back = 2130837546;
        public static final int g4_up = 2130837547;
        public static final int g5_back = 2130837548;
        public static final int g5_up = 2130837549;
        public static final int g6_back = 2130837550;
        public static final int g6_up = 2130837551;
        public static final int g7_back = 2130837552;
        public static final int g7_up = 2130837553;
        public static final int g8_back = 2130837554;
        public static final int g8_up = 2130837555;
        public static final int g9_back = 2130837556;
        public static final int g9_up = 2130837557;
        public static final int ic_launcher = 2130837558;
        public static final int icon = 2130837559;
        public static final int offer_bg = 2130837560;
        public static final int welcome_bg = 2130837561;
    }

    public static final class id {
        public static final int Gallery_wallpaper = 2131361820;
        public static final int ViewFlipper = 2131361819;
        public static final int adLayout = 2131361813;
        public static final int btn_getpoints = 2131361810;
        public static final int btn_nogetpoints = 2131361811;
        public static final int btn_open = 2131361808;
        public static final int btn_showoffer = 2131361809;
        public static final int gameView = 2131361812;
        public static final int id_btn_run_behand = 2131361826;
        public static final int id_btn_show = 2131361823;
        public static final int id_iv_welcome = 2131361814;
        public static final int id_ll_content = 2131361800;
        public static final int id_ll_offer = 2131361824;
        public static final int id_pb_loading = 2131361817;
        public static final int id_rb_appjoy = 2131361798;
        public static final int id_rb_datoulniao = 2131361795;
        public static final int id_rb_dianle = 2131361796;
        public static final int id_rb_lsense = 2131361799;
        public static final int id_rb_waps = 2131361794;
        public static final int id_rb_win = 2131361797;
        public static final int id_rg_offer_platform = 2131361793;
        public static final int id_rl_main = 2131361821;
        public static final int id_tv_loading = 2131361825;
        public static final int id_tv_points = 2131361792;
        public static final int id_tv_version = 2131361815;
        public static final int id_wb_Webapplist = 2131361822;
        public static final int linearLayout1 = 2131361816;
        public static final int menu_app_back = 2131361828;
        public static final int menu_app_clear = 2131361829;
        public static final int menu_app_exit = 2131361831;
        public static final int menu_app_offer = 2131361830;
        public static final int menu_app_open = 2131361832;
        public static final int menu_app_setwallpaper = 2131361827;
        public static final int textView1 = 2131361818;
        public static final int tv_content_appjoy = 2131361805;
        public static final int tv_content_datouniao = 2131361802;
        public static final int tv_content_dianle = 2131361803;
        public static final int tv_content_lsense = 2131361806;
        public static final int tv_content_spend = 2131361807;
        public static final int tv_content_waps = 2131361801;
        public static final int tv_content_win = 2131361804;
    }

    public static final class layout {
        public static final int chanel_select = 2130903040;
        public static final int game = 2130903041;
        public static final int layout_loading = 2130903042;
        public static final int main = 2130903043;
        public static final int moreapps = 2130903044;
        public static final int offer = 2130903045;
        public static final int progress = 2130903046;
    }

    public static final class menu {
        public static final int game = 2131296256;
        public static final int home = 2131296257;
    }

    public static final class raw {
        public static final int sound = 2131034112;
    }

    public static final class string {
        public static final int app_name = 2131165185;
        public static final int lang = 2131165184;
        public static final int link_getfull_version = 2131165207;
        public static final int msg_chanel = 2131165200;
        public static final int msg_comfirm = 2131165198;
        public static final int msg_confirm_notify = 2131165202;
        public static final int msg_experience = 2131165199;
        public static final int msg_network_error = 2131165196;
        public static final int msg_network_timeout_error = 2131165195;
        public static final int msg_ok = 2131165201;
        public static final int msg_title_first = 2131165192;
        public static final int msg_title_help = 2131165191;
        public static final int msg_title_notify = 2131165190;
        public static final int msg_use_version_message = 2131165193;
        public static final int msg_use_version_message2 = 2131165194;
        public static final int msg_wallpaper_check = 2131165208;
        public static final int str_msg_button_konw = 2131165203;
        public static final int str_msg_button_once = 2131165204;
        public static final int str_msg_button_wait = 2131165205;
        public static final int str_msg_comfirm = 2131165188;
        public static final int str_msg_exit = 2131165189;
        public static final int str_msg_exit_notify = 2131165187;
        public static final int str_msg_plugin_channel = 2131165206;
        public static final int str_msg_retry = 2131165197;
        public static final int str_point_channel_datouniao = 2131165224;
        public static final int str_point_channel_datouniao1 = 2131165229;
        public static final int str_point_channel_dianle = 2131165225;
        public static final int str_point_channel_dianle1 = 2131165230;
        public static final int str_point_channel_lsense = 2131165227;
        public static final int str_point_channel_lsense1 = 2131165232;
        public static final int str_point_channel_waps = 2131165223;
        public static final int str_point_channel_waps1 = 2131165228;
        public static final int str_point_channel_win = 2131165226;
        public static final int str_point_channel_win1 = 2131165231;
        public static final int str_point_content_spend = 2131165211;
        public static final int str_point_fmt_message = 2131165217;
        public static final int str_point_fmt_message_single = 2131165218;
        public static final int str_point_get = 2131165214;
        public static final int str_point_get_message = 2131165220;
        public static final int str_point_less_message = 2131165221;
        public static final int str_point_no_update = 2131165216;
        public static final int str_point_noget = 2131165215;
        public static final int str_point_showoffer = 2131165213;
        public static final int str_point_spend_message = 2131165219;
        public static final int str_point_success_spend_message = 2131165222;
        public static final int str_ponit_open = 2131165212;
        public static final int str_share_content_msg_info = 2131165210;
        public static final int str_share_title_msg_info = 2131165209;
        public static final int str_version = 2131165186;
    }

    public static final class style {
        public static final int Theme = 2131230720;
        public static final int Theme_Translucent = 2131230722;
        public static final int Theme_Transparent = 2131230721;
    }
}
