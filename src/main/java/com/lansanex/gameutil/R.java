package com.lansanex.gameutil;

public final class R {

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034125;
        public static final int activity_vertical_margin = 2131034126;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837536;
    }

    public static final class id {
        public static final int action_settings = 2130968604;
    }

    public static final class string {
        public static final int action_settings = 2131165214;
        public static final int admob_banner_id = 2131165217;
        public static final int admob_full_id = 2131165216;
        public static final int app_misconfigured = 2131165219;
        public static final int app_name = 2131165213;
        public static final int gamehelper_app_misconfigured = 2131165210;
        public static final int gamehelper_license_failed = 2131165211;
        public static final int gamehelper_sign_in_failed = 2131165209;
        public static final int gamehelper_unknown_error = 2131165212;
        public static final int hello_world = 2131165215;
        public static final int license_failed = 2131165220;
        public static final int sign_in_failed = 2131165218;
        public static final int unknown_error = 2131165221;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230722;
        public static final int AppTheme = 2131230723;
    }
}
