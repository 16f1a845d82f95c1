/*
 * Describes attribute sets for custom views: each int array lists attribute resource ids, and each
 * int field beside it gives one attribute's position in that array, the index used when reading a
 * TypedArray obtained with that array.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

public final class R$styleable {
    public static final int ActionsContentView_actions_layout = 3;
    public static final int ActionsContentView_actions_spacing = 2;
    public static final int ActionsContentView_content_layout = 4;
    public static final int ActionsContentView_shadow_drawable = 5;
    public static final int ActionsContentView_shadow_width = 6;
    public static final int ActionsContentView_spacing = 1;
    public static final int ActionsContentView_spacing_type = 0;
    /**
     * The seven index fields above use 0 through 6 once each, so ActionsContentView_spacing = 1
     * reads element 1, 2130771970; reordering this array without renumbering the indices would
     * make lookups return the wrong attribute.
     */
    public static final int[] ActionsContentView_Styleable = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
    public static final int HideContentView_hide_content_layout = 3;
    public static final int HideContentView_hide_footer_layout = 4;
    public static final int HideContentView_hide_header_layout = 2;
    public static final int HideContentView_hide_header_spacing = 1;
    public static final int HideContentView_hide_shadow_drawable = 5;
    public static final int HideContentView_hide_shadow_width = 6;
    public static final int HideContentView_hide_spacing = 0;
    /**
     * Same scheme: the HideContentView_ indices also cover 0 through 6 exactly once.
     */
    public static final int[] HideContentView_styleable = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
    public static final int[] StaggeredGridView = {2130771987, 2130771988, 2130771989};
    public static final int StaggeredGridView_drawSelectorOnTop = 0;
    public static final int StaggeredGridView_itemMargin = 2;
    public static final int StaggeredGridView_numColumns = 1;
    public static final int com_mobisage_android_MobiSageAdView_adsize = 0;
    public static final int com_mobisage_android_MobiSageAdView_customdata = 2;
    public static final int com_mobisage_android_MobiSageAdView_keyword = 1;
    public static final int com_mobisage_android_MobiSageAdView_publisherID = 3;
    public static final int[] com_mobisage_android_MobiSageAdView_styleable = {2130771983, 2130771984, 2130771985, 2130771986};
    public static final int swipelistviewstyle_right_width = 0;
    /**
     * A one-element set, so its only index is 0.
     */
    public static final int[] swipelistviewstyle_styleable = {2130771968};
}
