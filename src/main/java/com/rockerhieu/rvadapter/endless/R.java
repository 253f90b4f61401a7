package com.rockerhieu.rvadapter.endless;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165431;
    }

    public static final class id {
        private id() {
        }

        public static final int item_touch_helper_previous_elevation = 2131296783;
    }

    public static final class layout {
        private layout() {
        }

        public static final int item_loading = 2131493036;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755068;
    }

    public static final class attr {
        private attr() {
        }

        public static final int layoutManager = 2130968908;
        public static final int reverseLayout = 2130969034;
        public static final int spanCount = 2130969059;
        public static final int stackFromEnd = 2130969065;
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * Attributes that can be used with a RecyclerView.
         * <p>
         * Includes the following attributes:</p>
         * <table>
         * <colgroup align="left"/>
         * <colgroup align="left"/>
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_android_descendantFocusability android:descendantFocusability}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_fastScrollEnabled fastScrollEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_fastScrollHorizontalThumbDrawable fastScrollHorizontalThumbDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_fastScrollHorizontalTrackDrawable fastScrollHorizontalTrackDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_fastScrollVerticalThumbDrawable fastScrollVerticalThumbDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_fastScrollVerticalTrackDrawable fastScrollVerticalTrackDrawable}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_layoutManager layoutManager}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_reverseLayout reverseLayout}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_spanCount spanCount}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_stackFromEnd stackFromEnd}</code></td><td></td></tr>
         * </table>
         *
         * @see #RecyclerView_android_orientation
         * @see #RecyclerView_android_descendantFocusability
         * @see #RecyclerView_fastScrollEnabled
         * @see #RecyclerView_fastScrollHorizontalThumbDrawable
         * @see #RecyclerView_fastScrollHorizontalTrackDrawable
         * @see #RecyclerView_fastScrollVerticalThumbDrawable
         * @see #RecyclerView_fastScrollVerticalTrackDrawable
         * @see #RecyclerView_layoutManager
         * @see #RecyclerView_reverseLayout
         * @see #RecyclerView_spanCount
         * @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
                16842948, 16842993, 2130968832, 2130968833,
                2130968834, 2130968835, 2130968836, 2130968908,
                2130969034, 2130969059, 2130969065
        };

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name android:orientation
         */
        public static final int RecyclerView_android_orientation = 0;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name android:descendantFocusability
         */
        public static final int RecyclerView_android_descendantFocusability = 1;

        /**
         * <p>This symbol is the offset where the fastScrollEnabled
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollEnabled = 2;

        /**
         * <p>This symbol is the offset where the fastScrollHorizontalThumbDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;

        /**
         * <p>This symbol is the offset where the fastScrollHorizontalTrackDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;

        /**
         * <p>This symbol is the offset where the fastScrollVerticalThumbDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;

        /**
         * <p>This symbol is the offset where the fastScrollVerticalTrackDrawable
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;

        /**
         * <p>This symbol is the offset where the {@link R.attr#layoutManager}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_layoutManager = 7;

        /**
         * <p>This symbol is the offset where the {@link R.attr#reverseLayout}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_reverseLayout = 8;

        /**
         * <p>This symbol is the offset where the {@link R.attr#spanCount}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_spanCount = 9;

        /**
         * <p>This symbol is the offset where the {@link R.attr#stackFromEnd}
         * attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
