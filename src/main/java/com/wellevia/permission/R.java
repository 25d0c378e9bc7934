package com.wellevia.permission;

public final class R {

    private R(){}
    public static final class string {

        private string(){}
        public static int wellevia_permission_language = 0x7f0f0282;
        public static int wellevia_permission_perm_cancel = 0x7f0f0283;
        public static int wellevia_permission_perm_confirm = 0x7f0f0284;
        public static int wellevia_permission_perm_retry = 0x7f0f0285;
        public static int wellevia_permission_perm_settings = 0x7f0f0287;
    }
}
