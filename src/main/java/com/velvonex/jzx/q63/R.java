package com.velvonex.jzx.q63;

public final class R {

    public static final class anim {
        public static final int sdk_float_view_menu_anim = 2131034112;
    }

    public static final class attr {
        public static final int sdk_text_content = 2130771968;
    }

    public static final class color {
        public static final int sdk_black = 2131296262;
        public static final int sdk_blue = 2131296263;
        public static final int sdk_blue_dark = 2131296264;
        public static final int sdk_deep_gray = 2131296259;
        public static final int sdk_light_gray = 2131296256;
        public static final int sdk_orange = 2131296260;
        public static final int sdk_red = 2131296267;
        public static final int sdk_red_dark = 2131296266;
        public static final int sdk_red_light = 2131296265;
        public static final int sdk_text_gray = 2131296258;
        public static final int sdk_text_gray_deep = 2131296257;
        public static final int sdk_withe = 2131296261;
    }

    public static final class dimen {
        public static final int login_content_height = 2131361801;
        public static final int login_content_width = 2131361800;
        public static final int main_content_height = 2131361793;
        public static final int main_content_width = 2131361792;
        public static final int main_login_icon_margin = 2131361797;
        public static final int main_login_tips_margin = 2131361798;
        public static final int main_sdk_logo_margin = 2131361796;
        public static final int sdk_account_list_view_height = 2131361812;
        public static final int sdk_account_list_view_width = 2131361811;
        public static final int sdk_checkbox_width_and_height = 2131361806;
        public static final int sdk_code_view_width = 2131361810;
        public static final int sdk_display_password_width_and_height = 2131361807;
        public static final int sdk_edittext_view_height = 2131361809;
        public static final int sdk_floatview_menu_height = 2131361818;
        public static final int sdk_floatview_menu_item_margin = 2131361817;
        public static final int sdk_floatview_size = 2131361819;
        public static final int sdk_goback_icon_margin = 2131361804;
        public static final int sdk_login_edittext_margin = 2131361805;
        public static final int sdk_progress_loading_view_height = 2131361816;
        public static final int sdk_progress_loading_view_width = 2131361815;
        public static final int sdk_text_size_large = 2131361823;
        public static final int sdk_text_size_middle = 2131361822;
        public static final int sdk_text_size_small = 2131361821;
        public static final int sdk_text_size_xlarge = 2131361824;
        public static final int sdk_text_size_xsmall = 2131361820;
        public static final int sdk_underline_child_view_margin = 2131361808;
        public static final int sdk_welcome_loading_view_height = 2131361814;
        public static final int sdk_welcome_loading_view_width = 2131361813;
        public static final int select_login_flag_height = 2131361803;
        public static final int split_height = 2131361802;
        public static final int tv_drawable_margin = 2131361799;
        public static final int welcome_content_height = 2131361795;
        public static final int welcome_content_width = 2131361794;
    }

    public static final class drawable {
        public static final int back2x = 2130837505;
        public static final int back_light2x = 2130837506;
        public static final int ic_launcher = 2130837507;
        public static final int loading_bg = 2130837504;
        public static final int sdk_account_list = 2130837508;
        public static final int sdk_back = 2130837509;
        public static final int sdk_btn_bg = 2130837510;
        public static final int sdk_btn_bg_press = 2130837511;
        public static final int sdk_checkbox_checked = 2130837512;
        public static final int sdk_checkbox_normal = 2130837513;
        public static final int sdk_checkbox_selector = 2130837514;
        public static final int sdk_close_icon = 2130837515;
        public static final int sdk_count_down_bg_selector = 2130837516;
        public static final int sdk_dialog_bg = 2130837517;
        public static final int sdk_display_password_selector = 2130837518;
        public static final int sdk_edittext_bg = 2130837519;
        public static final int sdk_eye_off = 2130837520;
        public static final int sdk_eye_on = 2130837521;
        public static final int sdk_floatview_gift = 2130837522;
        public static final int sdk_floatview_logo = 2130837523;
        public static final int sdk_floatview_menu_bg = 2130837524;
        public static final int sdk_floatview_sa = 2130837525;
        public static final int sdk_floatview_service = 2130837526;
        public static final int sdk_floatview_user = 2130837527;
        public static final int sdk_goback_icon = 2130837528;
        public static final int sdk_img_code_default = 2130837529;
        public static final int sdk_login_guest = 2130837530;
        public static final int sdk_login_guest_press = 2130837531;
        public static final int sdk_login_normal = 2130837532;
        public static final int sdk_login_normal_press = 2130837533;
        public static final int sdk_login_phone = 2130837534;
        public static final int sdk_login_phone_press = 2130837535;
        public static final int sdk_logo = 2130837536;
        public static final int sdk_new_delete = 2130837537;
        public static final int sdk_new_pop_account_list = 2130837538;
        public static final int sdk_progress_anim = 2130837539;
        public static final int sdk_progress_anim_1 = 2130837540;
        public static final int sdk_progress_anim_2 = 2130837541;
        public static final int sdk_progress_anim_3 = 2130837542;
        public static final int sdk_progress_anim_4 = 2130837543;
        public static final int sdk_progress_anim_5 = 2130837544;
        public static final int sdk_progress_anim_6 = 2130837545;
        public static final int sdk_progress_animat = 2130837546;
        public static final int sdk_progress_dialog_bg = 2130837547;
        public static final int sdk_selector_blue_bg = 2130837548;
        public static final int sdk_selector_blue_text = 2130837549;
        public static final int sdk_selector_login_guest = 2130837550;
        public static final int sdk_selector_login_normal = 2130837551;
        public static final int sdk_selector_login_phone = 2130837552;
        public static final int sdk_selector_orange_bg = 2130837553;
        public static final int sdk_tran_shape_bg = 2130837554;
    }

    public static final class id {
        public static final int btn_cancel = 2131230749;
        public static final int btn_pick_photo = 2131230747;
        public static final int btn_register = 2131230776;
        public static final int btn_take_photo = 2131230748;
        public static final int buy = 2131230723;
        public static final int ckb_displaypassword = 2131230774;
        public static final int ckb_reg_displaypsw = 2131230766;
        public static final int ckb_user_agreement = 2131230767;
        public static final int count_down_view = 2131230781;
        public static final int et_login_account = 2131230771;
        public static final int et_login_pwd = 2131230773;
        public static final int et_register_account = 2131230764;
        public static final int et_register_phone = 2131230780;
        public static final int et_register_pwd = 2131230765;
        public static final int et_register_verify_code = 2131230782;
        public static final int exit = 2131230724;
        public static final int fl_activity_content = 2131230750;
        public static final int fl_float_view = 2131230799;
        public static final int ivDelete = 2131230745;
        public static final int iv_account_list = 2131230772;
        public static final int iv_anim = 2131230785;
        public static final int iv_btn_back = 2131230742;
        public static final int iv_close_icon = 2131230751;
        public static final int iv_float_view_logo = 2131230800;
        public static final int iv_loading = 2131230792;
        public static final int iv_login_split = 2131230762;
        public static final int iv_sdk_logo = 2131230753;
        public static final int layout_pop = 2131230746;
        public static final int linearLayout = 2131230725;
        public static final int ll_main_content = 2131230752;
        public static final int ll_menu = 2131230794;
        public static final int ll_normal_login = 2131230770;
        public static final int ll_normal_register = 2131230763;
        public static final int ll_phone_register = 2131230779;
        public static final int ll_sdk_login_type = 2131230755;
        public static final int loading_bg = 2131230726;
        public static final int login = 2131230720;
        public static final int logout = 2131230722;
        public static final int lvAccountList = 2131230784;
        public static final int rl_content = 2131230786;
        public static final int sdk_float_img_menu_logo_left = 2131230732;
        public static final int sdk_float_img_menu_logo_right = 2131230740;
        public static final int sdk_float_img_small_logo = 2131230729;
        public static final int sdk_float_layout_gift_center = 2131230735;
        public static final int sdk_float_layout_kefu_center = 2131230736;
        public static final int sdk_float_layout_logout = 2131230737;
        public static final int sdk_float_layout_menu = 2131230730;
        public static final int sdk_float_layout_menu_logo_left = 2131230731;
        public static final int sdk_float_layout_menu_logo_right = 2131230739;
        public static final int sdk_float_layout_small = 2131230728;
        public static final int sdk_float_layout_user_center = 2131230734;
        public static final int sdk_float_left_block = 2131230733;
        public static final int sdk_float_right_block = 2131230738;
        public static final int sdk_headbar = 2131230741;
        public static final int sdk_webview = 2131230789;
        public static final int tvAccount = 2131230744;
        public static final int tv_account = 2131230795;
        public static final int tv_agree_register_service = 2131230768;
        public static final int tv_content = 2131230787;
        public static final int tv_dear_player = 2131230790;
        public static final int tv_forget_pwd = 2131230775;
        public static final int tv_gift = 2131230796;
        public static final int tv_go_back = 2131230759;
        public static final int tv_go_normal = 2131230783;
        public static final int tv_go_phone = 2131230777;
        public static final int tv_guest_login = 2131230756;
        public static final int tv_head_bar_title = 2131230743;
        public static final int tv_login_tips = 2131230754;
        public static final int tv_logining = 2131230793;
        public static final int tv_logout = 2131230798;
        public static final int tv_normal_login = 2131230758;
        public static final int tv_phone_login = 2131230757;
        public static final int tv_register_service = 2131230769;
        public static final int tv_sdk_get_sms_code = 2131230727;
        public static final int tv_services = 2131230797;
        public static final int tv_welcome_user = 2131230791;
        public static final int upload_user_data = 2131230721;
        public static final int view_normal_login = 2131230761;
        public static final int view_normal_register = 2131230760;
        public static final int view_phone_register = 2131230778;
        public static final int view_underline = 2131230788;
    }

    public static final class layout {
        public static final int demo_activity = 2130968576;
        public static final int sdk_count_down_layout = 2130968578;
        public static final int sdk_float_menu = 2130968579;
        public static final int sdk_guest_fragment_layout = 2130968580;
        public static final int sdk_headbar = 2130968581;
        public static final int sdk_item_account_list = 2130968582;
        public static final int sdk_layout_image_select = 2130968583;
        public static final int sdk_main_activity_layout = 2130968584;
        public static final int sdk_main_fragment_layout = 2130968585;
        public static final int sdk_normal_fragment_layout = 2130968586;
        public static final int sdk_phone_fragment_layout = 2130968587;
        public static final int sdk_pop_account_list = 2130968588;
        public static final int sdk_progressdialog_layout = 2130968589;
        public static final int sdk_underline_view_layout = 2130968590;
        public static final int sdk_webview_layout = 2130968591;
        public static final int sdk_welcome_fragment_layout = 2130968592;
        public static final int sdk_widget_float_view = 2130968593;
        public static final int sq_h5_sdk_guest_fragment_layout = 2130968594;
        public static final int sq_h5_sdk_layout_image_select = 2130968595;
        public static final int splash = 2130968577;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int gy_camera_select_failed = 2131099649;
        public static final int gy_camera_snap_failed = 2131099650;
        public static final int gy_confirm = 2131099651;
        public static final int gy_datail = 2131099652;
        public static final int gy_hint = 2131099653;
        public static final int gy_login_no_network = 2131099654;
        public static final int gy_no_storage = 2131099655;
        public static final int gy_quit = 2131099656;
        public static final int gy_share_auth_failed = 2131099657;
        public static final int gy_share_cancelled = 2131099658;
        public static final int gy_share_failed = 2131099659;
        public static final int gy_share_no_picture = 2131099660;
        public static final int gy_share_success = 2131099661;
        public static final int gy_update_connect_failed = 2131099662;
        public static final int gy_update_create_file_error = 2131099663;
        public static final int gy_update_download_error = 2131099664;
        public static final int gy_update_msg = 2131099665;
        public static final int gy_update_no_apk = 2131099666;
        public static final int gy_update_prepare_error = 2131099667;
        public static final int gy_update_title = 2131099668;
        public static final int gy_update_url_error = 2131099669;
        public static final int sdk_account = 2131099702;
        public static final int sdk_account_empty = 2131099714;
        public static final int sdk_agree_register_service = 2131099687;
        public static final int sdk_alipay = 2131099710;
        public static final int sdk_check_img_code_error = 2131099717;
        public static final int sdk_check_verify_code_fail = 2131099722;
        public static final int sdk_check_verify_code_success = 2131099721;
        public static final int sdk_code_empty = 2131099713;
        public static final int sdk_dear_player = 2131099700;
        public static final int sdk_forget_pwd = 2131099695;
        public static final int sdk_forget_pwd_text = 2131099696;
        public static final int sdk_get_verify_code = 2131099690;
        public static final int sdk_get_verify_code_fail = 2131099720;
        public static final int sdk_get_verify_code_success = 2131099719;
        public static final int sdk_getback_pwd = 2131099697;
        public static final int sdk_gift = 2131099703;
        public static final int sdk_go_back = 2131099679;
        public static final int sdk_goods_name = 2131099707;
        public static final int sdk_guest_login = 2131099671;
        public static final int sdk_login = 2131099692;
        public static final int sdk_login_fail = 2131099693;
        public static final int sdk_login_success = 2131099694;
        public static final int sdk_login_tips = 2131099670;
        public static final int sdk_logining = 2131099701;
        public static final int sdk_logout = 2131099704;
        public static final int sdk_need_pay = 2131099708;
        public static final int sdk_network_error = 2131099718;
        public static final int sdk_normal_login = 2131099674;
        public static final int sdk_normal_login_register = 2131099673;
        public static final int sdk_normal_register = 2131099675;
        public static final int sdk_not_login = 2131099678;
        public static final int sdk_not_read_user_agreement = 2131099716;
        public static final int sdk_phone_empty = 2131099711;
        public static final int sdk_phone_error = 2131099715;
        public static final int sdk_phone_login = 2131099677;
        public static final int sdk_phone_login_register = 2131099672;
        public static final int sdk_phone_register = 2131099676;
        public static final int sdk_pleae_enter_account = 2131099681;
        public static final int sdk_pleae_enter_img_code = 2131099684;
        public static final int sdk_pleae_enter_img_code_tips = 2131099685;
        public static final int sdk_pleae_enter_phone_num = 2131099680;
        public static final int sdk_pleae_enter_pwd = 2131099682;
        public static final int sdk_pleae_enter_verify_code = 2131099683;
        public static final int sdk_pleae_set_pwd = 2131099686;
        public static final int sdk_pwd_empty = 2131099712;
        public static final int sdk_register = 2131099691;
        public static final int sdk_register_account_tips = 2131099698;
        public static final int sdk_register_fail = 2131099723;
        public static final int sdk_register_pwd_tips = 2131099699;
        public static final int sdk_register_service = 2131099688;
        public static final int sdk_register_service_text = 2131099689;
        public static final int sdk_select_pay_type = 2131099706;
        public static final int sdk_service = 2131099705;
        public static final int sdk_wechatpay = 2131099709;
    }

    public static final class style {
        public static final int sdk_account_list_view_style = 2131427332;
        public static final int sdk_checkbox_style = 2131427328;
        public static final int sdk_display_password_style = 2131427329;
        public static final int sdk_edittext_style = 2131427331;
        public static final int sdk_floatview_menu_item_style = 2131427330;
        public static final int sdk_progress_dialog_style = 2131427333;
    }

    public static final class styleable {
        public static final int UnderlineViewText_sdk_text_content = 0;
        public static final int[] UnderlineViewText = {R.attr.sdk_text_content};
    }

    public static final class xml {
        public static final int sq_file_paths = 2131165184;
    }
}
