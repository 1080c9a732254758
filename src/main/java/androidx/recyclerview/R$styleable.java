/*
 * Groups attribute IDs for RecyclerView into one int array, with index constants that give each
 * attribute's position in that array. An index constant reads a slot: RecyclerView_layoutManager =
 * 8 picks 2130903644, the ninth element.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    /**
     * The constants are not declared in index order: orientation is slot 0 although it is listed
     * third.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
    /**
     * Every index constant above depends on this order, so inserting or reordering entries shifts
     * each later index.
     */
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903644, 2130903955, 2130904014, 2130904032};
}
