/*
 * Integer IDs for animation resources, one public constant per animation name. They follow the
 * standard Android resource-ID layout 0xPPTTEEEE, where PP is the package byte 0x7F, TT is the
 * type byte 0x04 and EEEE is the entry index. The entries run without gaps from 2130968576
 * (0x7F040000, index 0) to 2130968610 (0x7F040022, index 34). File order, name order and numeric
 * order all agree.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

/**
 * Final class holding only static final ints. Each is a compile-time constant, so javac copies the
 * number into every class that reads it, and a changed value reaches only callers that are
 * recompiled.
 */
public final class R$anim {
    public static final int actionbar_hide_anim = 2130968576;
    public static final int actionbar_show_anim = 2130968577;
    public static final int activity_exit_aliph_anim = 2130968578;
    public static final int activity_exit_anim = 2130968579;
    public static final int content_hide = 2130968580;
    public static final int cycle_7 = 2130968581;
    public static final int fade_enlarge = 2130968582;
    public static final int push_up_in = 2130968583;
    public static final int push_up_out = 2130968584;
    public static final int shake = 2130968585;
    /**
     * Worked example: 2130968586 minus the base 2130968576 gives 10, so this ID is 0x7F04000A.
     */
    public static final int umeng_socialize_fade_in = 2130968586;
    public static final int umeng_socialize_fade_out = 2130968587;
    public static final int umeng_socialize_shareboard_animation_in = 2130968588;
    public static final int umeng_socialize_shareboard_animation_out = 2130968589;
    public static final int umeng_socialize_slide_in_from_bottom = 2130968590;
    public static final int umeng_socialize_slide_out_from_bottom = 2130968591;
    public static final int umeng_xp_fade_in = 2130968592;
    public static final int umeng_xp_fade_out = 2130968593;
    public static final int umeng_xp_large_gallery_in = 2130968594;
    public static final int umeng_xp_progressbar = 2130968595;
    public static final int umeng_xp_push_down_out = 2130968596;
    public static final int umeng_xp_push_up_in = 2130968597;
    public static final int umeng_xp_push_up_out = 2130968598;
    public static final int umeng_xp_slide_in_from_bottom = 2130968599;
    public static final int umeng_xp_slide_in_from_left = 2130968600;
    public static final int umeng_xp_slide_in_from_right = 2130968601;
    public static final int umeng_xp_slide_in_from_top = 2130968602;
    public static final int umeng_xp_slide_out_from_bottom = 2130968603;
    public static final int umeng_xp_slide_out_from_left = 2130968604;
    public static final int umeng_xp_slide_out_from_right = 2130968605;
    public static final int umeng_xp_slide_out_from_top = 2130968606;
    public static final int umeng_xp_zoom_in = 2130968607;
    public static final int umeng_xp_zoom_out = 2130968608;
    public static final int view_translate_hide_anim = 2130968609;
    public static final int view_translate_show_anim = 2130968610;
}
