package com.talvemex.ams.libs;

public final class R {
    private R() {}

    public static final class style {
        private style() {}
        public static int GameThemeSelector = 2131820837;
    }

    public static final class string {
        private string() {}
        public static int gms_app_id = 2131755102;
        public static int honor_appid = 2131755104;
        public static int honor_cpid = 2131755105;
    }

    public static final class xml {
        private xml() {}
        public static int provider_paths = 2131951619;
    }
}
