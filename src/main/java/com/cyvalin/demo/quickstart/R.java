package com.cyvalin.demo.quickstart;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black = 0x7f060023;
        public static final int purple_200 = 0x7f0602ad;
        public static final int purple_500 = 0x7f0602ae;
        public static final int purple_700 = 0x7f0602af;
        public static final int teal_200 = 0x7f0602c1;
        public static final int teal_500 = 0x7f0602c2;
        public static final int teal_700 = 0x7f0602c3;
        public static final int white = 0x7f0602c9;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher_background = 0x7f0800c8;
        public static final int ic_launcher_foreground = 0x7f0800c9;
    }

    public static final class id {
        private id() {}

        public static final int call = 0x7f0900a6;
        public static final int callEndButton = 0x7f0900a7;
        public static final int preview = 0x7f090233;
        public static final int remoteUserView = 0x7f090249;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_call_page = 0x7f0c001e;
        public static final int activity_home_page = 0x7f0c0026;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0f0001;
        public static final int ic_launcher_round = 0x7f0f0004;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f120039;
        public static final int cancel = 0x7f120049;
        public static final int ok = 0x7f120139;
        public static final int permission_explain_camera = 0x7f120149;
        public static final int permission_explain_camera_mic = 0x7f12014a;
        public static final int permission_explain_mic = 0x7f12014b;
        public static final int settings = 0x7f120169;
        public static final int settings_camera = 0x7f12016a;
        public static final int settings_camera_mic = 0x7f12016b;
        public static final int settings_mic = 0x7f12016c;
    }

    public static final class style {
        private style() {}

        public static final int Theme_ZegoQuickStart = 0x7f130272;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f150000;
        public static final int data_extraction_rules = 0x7f150001;
    }
}
