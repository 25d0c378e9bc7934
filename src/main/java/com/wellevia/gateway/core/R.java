package com.wellevia.gateway.core;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int gateway_bg_progressbar = 0x7f080088;
        public static int gateway_dialog_bg = 0x7f080089;
    }

    public static final class id {

        private id() {
        }

        public static int gateway_progress_bar = 0x7f0a010b;
    }

    public static final class layout {

        private layout() {
        }

        public static int gateway_load_dialog = 0x7f0d0029;
    }

    public static final class string {

        private string() {
        }

        public static int gateway_purchase_again = 0x7f0f0079;
    }

    public static final class style {

        private style() {
        }

        public static int style_gateway_activity = 0x7f1001ae;
        public static int style_gateway_load_dialog = 0x7f1001af;
    }
}
