/*
 * Maps each style name to an int Android resource identifier, so code can pass a constant such as
 * R$style.AppTheme to APIs that take a style or theme id. The class has no state or methods: every
 * field is a public static final int that callers read directly.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

/**
 * Each field is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies its value into every class that reads it; a changed value only reaches
 * callers once they are recompiled.
 */
public final class R$style {
    /**
     * Fields are ordered by name, not by value: ActionBar is 2131492881, the next field is
     * 2131492883, and ActionBarItem below holds 2131492882 between them.
     */
    public static final int ActionBar = 2131492881;
    public static final int ActionBarHomeItem = 2131492883;
    public static final int ActionBarHomeLogo = 2131492884;
    public static final int ActionBarItem = 2131492882;
    public static final int ActionBarProgressBar = 2131492885;
    public static final int AnimationActivity = 2131492888;
    /**
     * AppTheme has the lowest value, 2131492864; the 46 fields cover each integer up to 2131492909
     * exactly once, so no two names share an id.
     */
    public static final int AppTheme = 2131492864;
    public static final int ThemeActivity = 2131492887;
    public static final int Theme_Translucence = 2131492886;
    public static final int Theme_UMDefault = 2131492898;
    public static final int Theme_UMDialog = 2131492897;
    public static final int customProgressBar = 2131492872;
    public static final int feedback_tab_text_style = 2131492879;
    public static final int feedback_text_style = 2131492880;
    public static final int main_bottom_menu_item_image_style = 2131492866;
    public static final int main_bottom_menu_item_style = 2131492865;
    public static final int main_bottom_menu_item_text_style = 2131492867;
    public static final int main_list_item_normal_black_style = 2131492876;
    public static final int main_list_item_normal_style = 2131492875;
    public static final int main_list_item_title_style = 2131492877;
    public static final int more_menu_item_image_style = 2131492868;
    public static final int more_menu_item_layout_style = 2131492871;
    public static final int more_menu_item_point_style = 2131492870;
    public static final int more_menu_item_text_style = 2131492869;
    public static final int order_item_text_style = 2131492874;
    public static final int order_page_text_style = 2131492873;
    public static final int sort_tab_text_style = 2131492878;
    public static final int umeng_socialize_action_bar_item_im = 2131492890;
    public static final int umeng_socialize_action_bar_item_tv = 2131492891;
    public static final int umeng_socialize_action_bar_itemlayout = 2131492889;
    public static final int umeng_socialize_dialog_anim_fade = 2131492895;
    public static final int umeng_socialize_dialog_animations = 2131492894;
    public static final int umeng_socialize_divider = 2131492899;
    public static final int umeng_socialize_edit_padding = 2131492901;
    public static final int umeng_socialize_list_item = 2131492900;
    public static final int umeng_socialize_popup_dialog = 2131492893;
    public static final int umeng_socialize_popup_dialog_anim = 2131492892;
    public static final int umeng_socialize_shareboard_animation = 2131492896;
    public static final int umeng_xp_dialog_animations = 2131492909;
    public static final int umeng_xp_dialog_but = 2131492905;
    public static final int umeng_xp_dialog_cancel = 2131492907;
    public static final int umeng_xp_dialog_download = 2131492906;
    public static final int umeng_xp_dialog_download_window = 2131492908;
    public static final int umeng_xp_download_but = 2131492903;
    public static final int umeng_xp_grad_but = 2131492902;
    public static final int umeng_xp_more_but = 2131492904;
}
