package androidx.fragment;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fragment_fast_out_extra_slow_in = 2130771996;

        private anim() {
        }
    }

    public static final class attr {
        public static final int alpha = 2130903079;
        public static final int coordinatorLayoutStyle = 2130903134;
        public static final int font = 2130903155;
        public static final int fontProviderAuthority = 2130903157;
        public static final int fontProviderCerts = 2130903158;
        public static final int fontProviderFetchStrategy = 2130903159;
        public static final int fontProviderFetchTimeout = 2130903160;
        public static final int fontProviderPackage = 2130903161;
        public static final int fontProviderQuery = 2130903162;
        public static final int fontStyle = 2130903163;
        public static final int fontVariationSettings = 2130903164;
        public static final int fontWeight = 2130903165;
        public static final int keylines = 2130903181;
        public static final int layout_anchor = 2130903184;
        public static final int layout_anchorGravity = 2130903185;
        public static final int layout_behavior = 2130903186;
        public static final int layout_dodgeInsetEdges = 2130903187;
        public static final int layout_insetEdge = 2130903188;
        public static final int layout_keyline = 2130903189;
        public static final int statusBarBackground = 2130903248;
        public static final int ttcIndex = 2130903299;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034202;
        public static final int notification_icon_bg_color = 2131034203;
        public static final int ripple_material_light = 2131034246;
        public static final int secondary_text_default_material_light = 2131034248;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099743;
        public static final int compat_button_inset_vertical_material = 2131099744;
        public static final int compat_button_padding_horizontal_material = 2131099745;
        public static final int compat_button_padding_vertical_material = 2131099746;
        public static final int compat_control_corner_material = 2131099747;
        public static final int compat_notification_large_icon_max_height = 2131099748;
        public static final int compat_notification_large_icon_max_width = 2131099749;
        public static final int notification_action_icon_size = 2131100262;
        public static final int notification_action_text_size = 2131100263;
        public static final int notification_big_circle_margin = 2131100264;
        public static final int notification_content_margin_start = 2131100265;
        public static final int notification_large_icon_height = 2131100266;
        public static final int notification_large_icon_width = 2131100267;
        public static final int notification_main_column_padding_top = 2131100268;
        public static final int notification_media_narrow_margin = 2131100269;
        public static final int notification_right_icon_size = 2131100270;
        public static final int notification_right_side_padding_top = 2131100271;
        public static final int notification_small_icon_background_padding = 2131100272;
        public static final int notification_small_icon_size_as_large = 2131100273;
        public static final int notification_subtext_size = 2131100274;
        public static final int notification_top_pad = 2131100275;
        public static final int notification_top_pad_large_text = 2131100276;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165451;
        public static final int notification_bg = 2131165452;
        public static final int notification_bg_low = 2131165453;
        public static final int notification_bg_low_normal = 2131165454;
        public static final int notification_bg_low_pressed = 2131165455;
        public static final int notification_bg_normal = 2131165456;
        public static final int notification_bg_normal_pressed = 2131165457;
        public static final int notification_icon_background = 2131165458;
        public static final int notification_template_icon_bg = 2131165459;
        public static final int notification_template_icon_low_bg = 2131165460;
        public static final int notification_tile_bg = 2131165461;
        public static final int notify_panel_notification_icon_bg = 2131165462;

        private drawable() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296260;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361877;
        public static final int notification_action_tombstone = 2131361878;
        public static final int notification_template_custom_big = 2131361885;
        public static final int notification_template_icon_group = 2131361886;
        public static final int notification_template_part_chronometer = 2131361890;
        public static final int notification_template_part_time = 2131361891;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131493201;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558648;
        public static final int TextAppearance_Compat_Notification_Info = 2131558649;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558651;
        public static final int TextAppearance_Compat_Notification_Time = 2131558654;
        public static final int TextAppearance_Compat_Notification_Title = 2131558656;
        public static final int Widget_Compat_NotificationActionContainer = 2131558763;
        public static final int Widget_Compat_NotificationActionText = 2131558764;
        public static final int Widget_Support_CoordinatorLayout = 2131558765;

        private style() {
        }
    }

    public static final class animator {
        public static int fragment_close_enter = 2130837507;
        public static int fragment_close_exit = 2130837508;
        public static int fragment_fade_enter = 2130837509;
        public static int fragment_fade_exit = 2130837510;
        public static int fragment_open_enter = 2130837511;
        public static int fragment_open_exit = 2130837512;

        private animator() {
        }
    }

    public static final class id {
        public static int fragment_container_view_tag = 2131296478;
        public static int special_effects_controller_view_tag = 2131297105;
        public static int visible_removing_fragment_view_tag = 2131297227;

        private id() {
        }
    }

    public static final class styleable {
        public static int Fragment_android_id = 1;
        public static int[] Fragment = {16842755, 16842960, 16842961};
        public static int Fragment_android_name = 0;
        public static int Fragment_android_tag = 2;
        public static int FragmentContainerView_android_name = 0;
        public static int[] FragmentContainerView = {16842755, 16842961};
        public static int FragmentContainerView_android_tag = 1;

        private styleable() {
        }
    }
}
