package de.norrono.appstore;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int background = 2131034141;
        public static int blue = 2131034146;
        public static int cyan = 2131034161;
        public static int danger = 2131034162;
        public static int gold = 2131034209;
        public static int gold_muted = 2131034210;
        public static int green = 2131034211;
        public static int line = 2131034214;
        public static int surface = 2131034885;
        public static int surface_2 = 2131034886;
        public static int text_primary = 2131034893;
        public static int text_secondary = 2131034894;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int anonymous_login_logo = 2131165303;
        public static int bg_auth_panel = 2131165306;
        public static int bg_bottom_nav = 2131165307;
        public static int bg_button = 2131165308;
        public static int bg_card = 2131165309;
        public static int bg_chip = 2131165310;
        public static int bg_error = 2131165311;
        public static int bg_feature_header = 2131165312;
        public static int bg_icon_placeholder = 2131165313;
        public static int bg_install_disabled = 2131165314;
        public static int bg_logout_button = 2131165315;
        public static int bg_nav_selected = 2131165316;
        public static int bg_premium_badge = 2131165317;
        public static int bg_premium_panel = 2131165318;
        public static int bg_profile_card = 2131165319;
        public static int bg_profile_hero = 2131165320;
        public static int bg_role_chip = 2131165321;
        public static int bg_search = 2131165322;
        public static int bg_small_action = 2131165323;
        public static int bg_user_avatar = 2131165324;
        public static int ic_launcher = 2131165348;
        public static int schattennetz_splash = 2131165430;
    }

    public static final class id {
        private id() {
        }

        public static int accountEmailValue = 2131230769;
        public static int accountNameValue = 2131230770;
        public static int accountRoleValue = 2131230771;
        public static int actionText = 2131230774;
        public static int appHeading = 2131230805;
        public static int appIcon = 2131230806;
        public static int appList = 2131230807;
        public static int appName = 2131230808;
        public static int avatarText = 2131230816;
        public static int back = 2131230818;
        public static int backButton = 2131230819;
        public static int bottomNav = 2131230828;
        public static int category = 2131230838;
        public static int categoryHeading = 2131230839;
        public static int categoryList = 2131230840;
        public static int categoryName = 2131230841;
        public static int confirmInput = 2131230861;
        public static int contentFrame = 2131230866;
        public static int currentFilterText = 2131230874;
        public static int description = 2131230886;
        public static int downloadButton = 2131230900;
        public static int downloadProgress = 2131230901;
        public static int downloadStatus = 2131230902;
        public static int emailInput = 2131230920;
        public static int emailText = 2131230921;
        public static int emptyState = 2131230923;
        public static int emptyText = 2131230924;
        public static int errorText = 2131230929;
        public static int header = 2131230960;
        public static int homeNav = 2131230966;
        public static int lockHint = 2131230997;
        public static int loginButton = 2131230998;
        public static int loginInput = 2131230999;
        public static int loginLink = 2131231000;
        public static int loginLogo = 2131231001;
        public static int logoutButton = 2131231002;
        public static int membershipCard = 2131231029;
        public static int membershipDescription = 2131231030;
        public static int membershipText = 2131231031;
        public static int membershipTitle = 2131231032;
        public static int meta = 2131231034;
        public static int passwordInput = 2131231112;
        public static int premiumBadge = 2131231122;
        public static int premiumMessage = 2131231123;
        public static int premiumNav = 2131231124;
        public static int premiumPanel = 2131231125;
        public static int premiumStatusBadge = 2131231126;
        public static int profileButton = 2131231128;
        public static int profileNav = 2131231129;
        public static int progress = 2131231130;
        public static int registerButton = 2131231136;
        public static int registerLink = 2131231137;
        public static int roleText = 2131231144;
        public static int searchInput = 2131231157;
        public static int security = 2131231168;
        public static int shortDescription = 2131231174;
        public static int usernameInput = 2131231265;
        public static int usernameText = 2131231266;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_detail = 2131427356;
        public static int activity_login = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_premium = 2131427359;
        public static int activity_profile = 2131427360;
        public static int activity_register = 2131427361;
        public static int activity_splash = 2131427362;
        public static int item_app = 2131427381;
        public static int item_category = 2131427382;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131689500;
        public static int search_hint = 2131689632;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Schattennetz = 2131755636;
        public static int Theme_Schattennetz_Splash = 2131755637;
    }

    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2131886080;
    }
}
