package com.wellevia.patcher;

public final class R {

    private R(){}
    public static final class xml{

        private xml(){}
        public static int patcher_share_provider_paths = 0x7f120008;
    }
}
