package com.xy.sdk;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int translate_in_back = 2130771997;
        public static final int translate_in_go = 2130771998;
        public static final int translate_out_back = 2130771999;
        public static final int translate_out_go = 2130772000;
    }

    public static final class attr {
        private attr() {}

        public static final int unit_height = 2130903317;
        public static final int unit_id = 2130903318;
        public static final int unit_size = 2130903319;
        public static final int unit_width = 2130903320;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_menu_back = 2131165321;
        public static final int ic_menu_close = 2131165322;
        public static final int ic_menu_forward = 2131165323;
        public static final int ic_menu_refresh = 2131165324;
    }

    public static final class id {
        private id() {}

        public static final int action_back = 2131230727;
        public static final int action_close = 2131230735;
        public static final int action_forward = 2131230739;
        public static final int action_refresh = 2131230746;

        public static final int banner_size = 2131230782;
        public static final int native_11to4_size = 2131231471;
        public static final int native_16to9_size = 2131231472;
        public static final int native_1to1_size = 2131231473;
        public static final int native_2to1_size = 2131231474;
        public static final int native_3to2_size = 2131231475;
        public static final int native_4to3_size = 2131231476;
        public static final int native_size = 2131231477;
    }

    public static final class menu {
        private menu() {}

        public static final int menu = 2131427328;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131623969;
    }

    public static final class style {
        private style() {}

        public static final int Theme_MainActivity = 2131689765;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] View = {
                16842752, 16842970, 2130903221, 2130903223,
                2130903286, 2130903317, 2130903318, 2130903319,
                2130903320
        };

        public static final int View_android_theme         = 0;
        public static final int View_android_focusable     = 1;

        public static final int View_paddingEnd            = 2;

        public static final int View_paddingStart          = 3;

        public static final int View_theme                 = 4;

        public static final int View_unit_height           = 5;
        public static final int View_unit_id               = 6;
        public static final int View_unit_size             = 7;
        public static final int View_unit_width            = 8;
    }
}
