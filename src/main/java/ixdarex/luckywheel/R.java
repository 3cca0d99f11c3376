package ixdarex.luckywheel;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130969111;
        public static final int lkwBackgroundColor = 2130969323;
        public static final int lkwCenterImage = 2130969324;
        public static final int lkwCursor = 2130969325;
        public static final int lkwEdgeColor = 2130969326;
        public static final int lkwEdgeWidth = 2130969327;
        public static final int lkwSecondaryTextSize = 2130969328;
        public static final int lkwTopTextColor = 2130969329;
        public static final int lkwTopTextPadding = 2130969330;
        public static final int lkwTopTextSize = 2130969331;
    }

    public static final class id {
        private id() {}

        public static final int cursorView = 2131362056;
        public static final int pieView = 2131362347;
    }

    public static final class layout {
        private layout() {}

        public static final int lucky_wheel_layout = 2131558500;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131951698;
    }

    public static final class styleable {
        private styleable() {}

        public static final int LuckyWheelView_lkwBackgroundColor = 0;
        public static final int LuckyWheelView_lkwCenterImage = 1;
        public static final int LuckyWheelView_lkwCursor = 2;
        public static final int LuckyWheelView_lkwEdgeColor = 3;
        public static final int LuckyWheelView_lkwEdgeWidth = 4;
        public static final int LuckyWheelView_lkwSecondaryTextSize = 5;
        public static final int LuckyWheelView_lkwTopTextColor = 6;
        public static final int LuckyWheelView_lkwTopTextPadding = 7;
        public static final int LuckyWheelView_lkwTopTextSize = 8;
        public static final int[] LuckyWheelView = new int[] { 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331 };
        public static final int MyTextView_font = 0;
        public static final int[] MyTextView = new int[] { 2130969111 };
    }
}
