package com.lorretec.game;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int app_icon = 2131623936;
        public static int app_icon_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755055;
        public static int game_view_content_description = 2131755097;

        private string() {
        }
    }
}
