package uz.shift.colorpicker;

public final class R {
    public static final class attr {
        public static final int colors = 2130772219;
        public static final int orientation = 2130772218;
        public static final int selectedColorIndex = 2130772220;
    }

    public static final class id {
        public static final int horizontal = 2131558478;
        public static final int vertical = 2131558479;
    }

    public static final class styleable {
        public static final int[] LineColorPicker = {
                2130772218, 2130772219, 2130772220
        };
        public static final int LineColorPicker_colors = 1;
        public static final int LineColorPicker_orientation = 0;
        public static final int LineColorPicker_selectedColorIndex = 2;
    }
}
