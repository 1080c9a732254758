/*
 * Declares attribute ID arrays for several styled elements. Only SwipeRefreshLayout has a matching
 * index constant.
 */
package androidx.swiperefreshlayout;

public final class R$styleable {
    /**
     * ColorStateListItem and GradientColorItem both begin with 16843173, so that attribute ID
     * appears in both arrays.
     */
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903087, 2130903634};
    public static final int[] FontFamily = {2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903525, 2130903534, 2130903535, 2130903536, 2130904247};
    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] GradientColorItem = {16843173, 16844052};
    public static final int[] SwipeRefreshLayout = {2130904070};
    /**
     * Index 0 is only valid while the SwipeRefreshLayout array keeps its single element first.
     */
    public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
}
