package com.example.tpns;

/**
 * R (Resources)
 */
public final class R {
    private R() {}

    public static final class id {
        public static int custom_layout_title = 0x7f090097;
        public static int custom_layout_bottom_content = 0x7f090090;

        public static int custom_layout_bg = 0x7f09008f;
        public static int custom_layout_icon_left = 0x7f090093;
        public static int custom_layout_main_board = 0x7f090095;
        public static int custom_layout_content = 0x7f090092;
        public static int custom_layout_icon_right = 0x7f090094;
        public static int custom_layout_main_board_3 = 0x7f090096;
        public static int custom_layout_top_right_button = 0x7f090098;
        public static int custom_layout_top_right_icon = 0x7f090099;
        public static int custom_layout_bottom_timestamp = 0x7f090091;
        private id() {}
    }

    public static final class string {
        public static int app_name = 0x7f10002f;
        private string() {}
    }

    public static final class layout {
        // 用于自定义通知
        public static int custom_notification_layout = 0x7f0c0020;
        private layout() {}
    }
}
