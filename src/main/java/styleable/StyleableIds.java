/*
 * Groups integer attribute id arrays, one per styled lookup, as shared static constants.
 */
package styleable;

/** Attribute id arrays for styled attribute lookups. */
public abstract class StyleableIds {
    public static final int[] colorStateListItem = {16843173, 16843551, 16844359, 2130968628, 2130969330};
    public static final int[] coreStyleableIds = {2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218};
    public static final int[] fontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969209,
            2130969219, 2130969220, 2130969221, 2130970041};
    /**
     * Two of its ids also appear in coreStyleableIds and one in fontFamilyFont.
     */
    public static final int[] fontQueryAttrs = {2130969217, 2130969218, 2130969220};
    public static final int[] gradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Shares its first id, 16843173, with colorStateListItem.
     */
    public static final int[] gradientColorItem = {16843173, 16844052};
}
