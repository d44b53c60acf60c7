package com.obsatix.notifylib;

public final class R {
    private R() {
    }

    public static final class color {
        public static int green = 2131099748;
        public static int primary_color = 2131100408;
        public static int privacy_cancel_btn_bg = 2131100417;
        public static int privacy_dialog_bg = 2131100418;
        public static int v2_common_content_color = 2131100536;
        public static int v2_common_title_color = 2131100537;
        public static int white = 2131100538;

        private color() {
        }
    }

    public static final class dimen {
        public static int dp10 = 2131165331;
        public static int dp120 = 2131165332;
        public static int dp14 = 2131165333;
        public static int dp15 = 2131165334;
        public static int dp16 = 2131165335;
        public static int dp20 = 2131165336;
        public static int dp300 = 2131165337;
        public static int dp37 = 2131165338;
        public static int dp4 = 2131165339;
        public static int dp500 = 2131165340;
        public static int dp72 = 2131165341;
        public static int sp14 = 2131166084;
        public static int sp16 = 2131166085;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int app_icon = 2131230840;
        public static int ic_notification = 2131230990;
        public static int ic_notification2 = 2131230991;
        public static int privacy_cancel_bg = 2131231070;
        public static int privacy_confirm_bg = 2131231071;
        public static int privacy_dialog_bg = 2131231072;
        public static int xg_notification = 2131231359;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_container = 2131296344;
        public static int cancel = 2131296362;
        public static int center_container = 2131296369;
        public static int confirm = 2131296385;
        public static int textView = 2131297157;
        public static int title = 2131297169;

        private id() {
        }
    }

    public static final class integer {
        public static int com_vk_sdk_AppId = 2131361797;

        private integer() {
        }
    }

    public static final class layout {
        public static int dialog_privacy = 2131492912;
        public static int dialog_privacy_alert = 2131492913;
        public static int dialog_privacy_alert_oppo = 2131492914;
        public static int dialog_privacy_cancel = 2131492915;

        private layout() {
        }
    }

    public static final class string {
        public static int app_id = 2131755053;
        public static int app_misconfigured = 2131755054;
        public static int app_name = 2131755055;
        public static int branch_key = 2131755063;
        public static int com_game_channel = 2131755076;
        public static int com_game_chat_id = 2131755077;
        public static int com_game_name = 2131755078;
        public static int com_game_pvc = 2131755079;
        public static int com_game_token = 2131755080;
        public static int com_game_version = 2131755081;
        public static int com_pakage_num = 2131755082;
        public static int confirm = 2131755084;
        public static int confirm_submit = 2131755085;
        public static int content = 2131755087;
        public static int dialog_cancel = 2131755088;
        public static int domain_host = 2131755089;
        public static int gamehelper_app_misconfigured = 2131755098;
        public static int gamehelper_license_failed = 2131755099;
        public static int gamehelper_sign_in_failed = 2131755100;
        public static int gamehelper_unknown_error = 2131755101;
        public static int license_failed = 2131755108;
        public static int pgame_sdk_error_default = 2131755215;
        public static int plus_generic_error = 2131755216;
        public static int privacy_dialog_title = 2131755217;
        public static int qy_game_id = 2131755219;
        public static int sign_in_failed = 2131755229;
        public static int unknown_error = 2131755485;

        private string() {
        }
    }
}
