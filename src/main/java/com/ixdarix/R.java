package com.ixdarix;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int shake = 2130772000;
    }

    public static final class array {
        private array() {}

        public static int com_google_android_gms_fonts_certs = 2130903040;

        public static int com_google_android_gms_fonts_certs_dev = 2130903041;

        public static int com_google_android_gms_fonts_certs_prod = 2130903042;

        public static int preloaded_fonts = 2130903043;
    }

    public static final class color {
        private color() {}

        public static int accent = 2131099673;

        public static int background = 2131099678;

        public static int backgroundx = 2131099683;

        public static int black = 2131099684;

        public static int bottom_nav_selector = 2131099685;

        public static int colorAccent = 2131099699;

        public static int colorPrimary = 2131099700;

        public static int colorPrimaryDark = 2131099701;

        public static int ic_launcher_background = 2131099761;

        public static int lavender = 2131099762;

        public static int primary = 2131100231;

        public static int primaryDark = 2131100232;

        public static int purple_200 = 2131100241;

        public static int purple_500 = 2131100242;

        public static int purple_700 = 2131100243;

        public static int ra_accent = 2131100244;

        public static int ra_primary = 2131100245;

        public static int ra_splash_bg = 2131100246;

        public static int surface = 2131100254;

        public static int teal_200 = 2131100261;

        public static int teal_700 = 2131100262;

        public static int textPrimary = 2131100266;

        public static int textPrimaryx = 2131100267;

        public static int textSecondary = 2131100268;

        public static int textSecondaryx = 2131100269;

        public static int white = 2131100272;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_address_default = 2131230807;

        public static int bg_address_normal = 2131230808;

        public static int bg_avatar_circle = 2131230809;

        public static int bg_avatar_letter = 2131230810;

        public static int bg_login_gradient = 2131230811;

        public static int bg_login_panel = 2131230812;

        public static int bg_otp_box = 2131230813;

        public static int bg_profile_card = 2131230814;

        public static int bg_profile_card_ripple = 2131230815;

        public static int bg_splash = 2131230816;

        public static int bg_status_pill_active = 2131230817;

        public static int bg_status_pill_paused = 2131230818;

        public static int ic_launcher_background = 2131230855;

        public static int icon_account_circle = 2131230863;

        public static int icp_logo = 2131230864;

        public static int icx_add = 2131230865;

        public static int icx_arrow_back = 2131230866;

        public static int icx_calendar = 2131230867;

        public static int icx_camera = 2131230868;

        public static int icx_cart = 2131230869;

        public static int icx_dashboard = 2131230870;

        public static int icx_delete = 2131230871;

        public static int icx_disable_account = 2131230872;

        public static int icx_edit = 2131230873;

        public static int icx_email = 2131230874;

        public static int icx_email_verify = 2131230875;

        public static int icx_home = 2131230876;

        public static int icx_list = 2131230877;

        public static int icx_location = 2131230878;

        public static int icx_notification = 2131230879;

        public static int icx_orders = 2131230880;

        public static int icx_password = 2131230881;

        public static int icx_person = 2131230882;

        public static int icx_phone = 2131230883;

        public static int icx_ratings = 2131230884;

        public static int icx_settings = 2131230885;

        public static int icx_shop = 2131230886;

        public static int icx_star_filled = 2131230887;

        public static int icx_star_outline = 2131230888;

        public static int icx_user = 2131230889;

        public static int icx_work = 2131230890;

        public static int login_background = 2131230891;

        public static int rounded_corner = 2131230933;
    }

    public static final class font {
        private font() {}

        public static int poppins_semibold = 2131296256;
    }

    public static final class id {
        private id() {}

        public static int bottomNavigation = 2131361888;

        public static int btnChangePhoto = 2131361893;

        public static int btnDeleteAccount = 2131361894;

        public static int btnDisable = 2131361895;

        public static int btnLogout = 2131361896;

        public static int btnResetPassword = 2131361897;

        public static int btnSave = 2131361898;

        public static int btnSaveAddress = 2131361899;

        public static int btnSendOtp = 2131361900;

        public static int btnSendReset = 2131361901;

        public static int btnUpdatePassword = 2131361902;

        public static int btnUseLocation = 2131361903;

        public static int btnVerify = 2131361904;

        public static int btnVerifyOtp = 2131361905;

        public static int btn_Login = 2131361906;

        public static int btn_SignUp = 2131361907;

        public static int cardOtp = 2131361912;

        public static int cardReset = 2131361913;

        public static int cbConfirm = 2131361915;

        public static int cbConfirmDelete = 2131361916;

        public static int cb_Terms = 2131361917;

        public static int centerContent = 2131361919;

        public static int etAddress = 2131361995;

        public static int etCity = 2131361996;

        public static int etConfirmPassword = 2131361997;

        public static int etCurrentEmail = 2131361998;

        public static int etCurrentPassword = 2131361999;

        public static int etDateOfBirth = 2131362000;

        public static int etEmail = 2131362001;

        public static int etFirstName = 2131362002;

        public static int etLastName = 2131362003;

        public static int etName = 2131362004;

        public static int etNewEmail = 2131362005;

        public static int etNewPassword = 2131362006;

        public static int etOtp = 2131362007;

        public static int etPassword = 2131362008;

        public static int etPhone = 2131362009;

        public static int etPincode = 2131362010;

        public static int etResetEmail = 2131362011;

        public static int etResetPhone = 2131362012;

        public static int etState = 2131362013;

        public static int et_ConfirmPassword = 2131362014;

        public static int et_Email = 2131362015;

        public static int et_Name = 2131362016;

        public static int et_Password = 2131362017;

        public static int et_Phone = 2131362018;

        public static int fabAdd = 2131362022;

        public static int imgAvatar = 2131362058;

        public static int imgDelete = 2131362059;

        public static int imgEdit = 2131362060;

        public static int imgIcon = 2131362061;

        public static int imgLogo = 2131362062;

        public static int imgProfile = 2131362063;

        public static int imgStar = 2131362064;

        public static int imgType = 2131362065;

        public static int layoutBackToLogin = 2131362082;

        public static int layoutBottomPanel = 2131362083;

        public static int layoutHeader = 2131362084;

        public static int layoutLogin = 2131362085;

        public static int layoutOtp = 2131362086;

        public static int layoutRegister = 2131362087;

        public static int layoutTerms = 2131362088;

        public static int layoutUseLocation = 2131362089;

        public static int main_container = 2131362099;

        public static int menuAddress = 2131362122;

        public static int menuChangePassword = 2131362123;

        public static int menuDelete = 2131362124;

        public static int menuDisable = 2131362125;

        public static int menuEmail = 2131362126;

        public static int menuNotifications = 2131362127;

        public static int menuPersonal = 2131362128;

        public static int menuPhone = 2131362129;

        public static int menuReviewRating = 2131362130;

        public static int nav_cart = 2131362165;

        public static int nav_orders = 2131362166;

        public static int nav_profile = 2131362167;

        public static int nav_shop = 2131362168;

        public static int otp1 = 2131362190;

        public static int otp2 = 2131362191;

        public static int otp3 = 2131362192;

        public static int otp4 = 2131362193;

        public static int otp5 = 2131362194;

        public static int otp6 = 2131362195;

        public static int otpContainer = 2131362196;

        public static int passwordStrengthBar = 2131362206;

        public static int pi_RegisterProgress = 2131362212;

        public static int progress = 2131362217;

        public static int progressLoading = 2131362218;

        public static int progressTimer = 2131362219;

        public static int rbFemale = 2131362224;

        public static int rbHome = 2131362225;

        public static int rbMale = 2131362226;

        public static int rbOther = 2131362227;

        public static int rbWork = 2131362228;

        public static int rgGender = 2131362231;

        public static int rgType = 2131362232;

        public static int rootCard = 2131362237;

        public static int rvAddress = 2131362240;

        public static int tilConfirmPassword = 2131362336;

        public static int tilEmail = 2131362337;

        public static int tilNewPassword = 2131362338;

        public static int tilPassword = 2131362339;

        public static int tilResetEmail = 2131362340;

        public static int tilResetPhone = 2131362341;

        public static int til_ConfirmPassword = 2131362342;

        public static int til_Email = 2131362343;

        public static int til_Name = 2131362344;

        public static int til_Password = 2131362345;

        public static int til_Phone = 2131362346;

        public static int toolbarTerms = 2131362352;

        public static int tvAccountInfo = 2131362364;

        public static int tvAddress = 2131362365;

        public static int tvAppName = 2131362366;

        public static int tvBottom = 2131362367;

        public static int tvDialogContent = 2131362368;

        public static int tvDialogTitle = 2131362369;

        public static int tvEmail = 2131362370;

        public static int tvEmpty = 2131362371;

        public static int tvLoginDesc = 2131362372;

        public static int tvLoginTitle = 2131362373;

        public static int tvName = 2131362374;

        public static int tvOrOption = 2131362375;

        public static int tvPhone = 2131362376;

        public static int tvRegisterDesc = 2131362377;

        public static int tvRegisterTitle = 2131362378;

        public static int tvResend = 2131362379;

        public static int tvResetDesc = 2131362380;

        public static int tvResetNote = 2131362381;

        public static int tvResetTitle = 2131362382;

        public static int tvRules = 2131362383;

        public static int tvStrength = 2131362384;

        public static int tvSubtitle = 2131362385;

        public static int tvTagline = 2131362386;

        public static int tvTermsContent = 2131362387;

        public static int tvTimer = 2131362388;

        public static int tvTitle = 2131362389;

        public static int tv_BackToLogin = 2131362390;

        public static int tv_ForgotPassword = 2131362391;

        public static int tv_GoToLogin = 2131362392;

        public static int tv_GoToRegister = 2131362393;

        public static int tv_Terms = 2131362394;

        public static int tv_TermsLink = 2131362395;
    }

    public static final class layout {
        private layout() {}

        public static int activity_address_add_edit = 2131558428;

        public static int activity_address_list = 2131558429;

        public static int activity_change_password = 2131558430;

        public static int activity_delete_account = 2131558431;

        public static int activity_disable_account = 2131558432;

        public static int activity_edit_profile = 2131558433;

        public static int activity_forget_password = 2131558434;

        public static int activity_login = 2131558435;

        public static int activity_main = 2131558436;

        public static int activity_registration = 2131558437;

        public static int activity_reset_password = 2131558438;

        public static int activity_splash = 2131558439;

        public static int activity_terms_conditions = 2131558440;

        public static int activity_update_email = 2131558441;

        public static int activity_verify_otp = 2131558442;

        public static int dialog_terms = 2131558459;

        public static int fragment_cart = 2131558460;

        public static int fragment_orders = 2131558461;

        public static int fragment_profile = 2131558462;

        public static int fragment_shop = 2131558463;

        public static int item_address = 2131558464;

        public static int profile_item_option = 2131558517;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 2131623936;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;

        public static int ic_launcher_foreground = 2131689473;

        public static int ic_launcher_round = 2131689474;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886108;

        public static int gcm_defaultSenderId = 2131886140;

        public static int google_api_key = 2131886141;

        public static int google_app_id = 2131886142;

        public static int google_crash_reporting_api_key = 2131886143;

        public static int google_storage_bucket = 2131886144;

        public static int hello_blank_fragment = 2131886145;

        public static int project_id = 2131886235;

        public static int terms_full_text = 2131886238;
    }

    public static final class style {
        private style() {}

        public static int OtpBox = 2131951912;

        public static int Theme_RajAS = 2131952190;

        public static int Theme_IxdaRix = 2131952191;

        public static int Theme_IxdaRix_NoWinActBarTitleBar = 2131952192;

        public static int Theme_IxdaRix_Splash = 2131952193;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132082688;

        public static int data_extraction_rules = 2132082689;

        public static int network_security_config = 2132082690;
    }
}
