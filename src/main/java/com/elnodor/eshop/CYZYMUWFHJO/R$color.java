/*
 * Color resource IDs sharing type byte 0x09: 78 constants that fill indices 0 to 77 (2131296256 to
 * 2131296333), each index used exactly once. Declarations follow name order while the numbers
 * follow another order. Neighbours in the file can therefore be far apart numerically, and an ID
 * cannot be inferred from a name's position.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

/**
 * Final class of static final ints. javac inlines each value at its use sites, so code compiled
 * against a different table keeps the old numbers until it is rebuilt.
 */
public final class R$color {
    /**
     * Worked example: 2131296302 minus 2131296256 is 46 (0x2E), giving 0x7F09002E. Every value
     * here stays below Integer.MAX_VALUE because the top byte is 0x7F, so all are positive ints.
     */
    public static final int actionbar_background_end = 2131296302;
    public static final int actionbar_background_item_pressed_end = 2131296305;
    public static final int actionbar_background_item_pressed_start = 2131296304;
    public static final int actionbar_background_start = 2131296301;
    public static final int actionbar_separator = 2131296300;
    public static final int actionbar_title = 2131296303;
    public static final int bg_pager = 2131296260;
    public static final int black = 2131296258;
    public static final int blue = 2131296265;
    public static final int blur_bg = 2131296299;
    public static final int botton_press = 2131296278;
    public static final int botton_release = 2131296279;
    public static final int def_background = 2131296276;
    public static final int default_background = 2131296292;
    public static final int deongaree = 2131296266;
    /**
     * detail_btn_container_bg (index 37) through detail_add_shopcar_pre (index 41) form a
     * consecutive run, 2131296293 to 2131296297.
     */
    public static final int detail_add_shopcar_nor = 2131296296;
    public static final int detail_add_shopcar_pre = 2131296297;
    public static final int detail_btn_container_bg = 2131296293;
    public static final int detail_buy_now_nor = 2131296294;
    public static final int detail_buy_now_pre = 2131296295;
    public static final int divider_color = 2131296312;
    public static final int gold = 2131296262;
    public static final int gray = 2131296259;
    public static final int gray_background = 2131296314;
    public static final int gray_devide = 2131296315;
    public static final int grayslate = 2131296272;
    public static final int graywhite = 2131296271;
    public static final int green = 2131296264;
    public static final int layout_bg = 2131296274;
    public static final int lemonyellow = 2131296270;
    public static final int lightblue = 2131296273;
    public static final int main_default = 2131296313;
    public static final int orange = 2131296269;
    public static final int pink = 2131296268;
    /**
     * possible_result_points, result_text and result_view take indices 53, 54 and 55 in a row,
     * although they sit apart in the file.
     */
    public static final int possible_result_points = 2131296309;
    public static final int product_add_shopcar_nor = 2131296289;
    public static final int product_add_shopcar_pre = 2131296290;
    public static final int product_buy_now_nor = 2131296287;
    public static final int product_buy_now_pre = 2131296288;
    public static final int purple = 2131296267;
    public static final int red = 2131296261;
    public static final int result_text = 2131296310;
    public static final int result_view = 2131296311;
    public static final int right_bg = 2131296298;
    public static final int separator_line = 2131296291;
    public static final int separatorline_bg = 2131296275;
    public static final int share_button_item_press = 2131296282;
    public static final int shopcar_delect_nor_bg = 2131296286;
    public static final int shopcar_delect_pre_bg = 2131296285;
    public static final int sliding_banner_indicator_bg = 2131296283;
    public static final int sliding_banner_indicator_title_color = 2131296284;
    public static final int sort_tab_press = 2131296280;
    public static final int sort_tab_release = 2131296281;
    public static final int start_text_color = 2131296319;
    public static final int text_color = 2131296320;
    public static final int text_color1 = 2131296317;
    public static final int top_bar_bg = 2131296316;
    public static final int train_text_color = 2131296318;
    public static final int translucence = 2131296277;
    /**
     * transparent holds the lowest color index, 0 (0x7F090000). white follows at index 1 and black
     * at index 2.
     */
    public static final int transparent = 2131296256;
    /**
     * The umeng_socialize_ colors occupy indices 65 to 77, a contiguous block at the top of the
     * range, though their file order differs from their numeric order.
     */
    public static final int umeng_socialize_color_group = 2131296322;
    public static final int umeng_socialize_comments_bg = 2131296321;
    public static final int umeng_socialize_divider = 2131296325;
    public static final int umeng_socialize_edit_bg = 2131296332;
    /**
     * umeng_socialize_grid_divider_line has the highest color ID, index 77 (0x7F09004D).
     */
    public static final int umeng_socialize_grid_divider_line = 2131296333;
    public static final int umeng_socialize_list_item_bgcolor = 2131296324;
    public static final int umeng_socialize_list_item_textcolor = 2131296323;
    public static final int umeng_socialize_text_friends_list = 2131296328;
    public static final int umeng_socialize_text_share_content = 2131296329;
    public static final int umeng_socialize_text_time = 2131296326;
    public static final int umeng_socialize_text_title = 2131296327;
    public static final int umeng_socialize_text_ucenter = 2131296331;
    public static final int umeng_socialize_ucenter_bg = 2131296330;
    /**
     * The three viewfinder_ entries take consecutive indices 50 to 52 (2131296306 to 2131296308).
     */
    public static final int viewfinder_frame = 2131296306;
    public static final int viewfinder_laser = 2131296307;
    public static final int viewfinder_mask = 2131296308;
    public static final int white = 2131296257;
    public static final int yellow = 2131296263;
}
