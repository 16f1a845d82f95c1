/*
 * Dimension resource IDs with type byte 0x0A: 80 constants covering indices 0 to 79 (2131361792 to
 * 2131361871), each index used once. The numbers do not follow the list order. The lowest value,
 * default_actionscontentview_spacing at 0x7F0A0000, sits mid-file, and the highest,
 * umeng_socialize_pad_window_width at 0x7F0A004F, sits near the end.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

/**
 * Every member is a compile-time int constant. Callers receive a copy of the number when they are
 * compiled, not a reference to this field, so editing a value here without rebuilding them splits
 * the two apart.
 */
public final class R$dimen {
    /**
     * about_icon_width is index 22 (0x7F0A0016), which shows how the first name in the list can
     * land in the middle of the range.
     */
    public static final int about_icon_width = 2131361814;
    /**
     * The actionbar_ sizes and alphabet_size take indices 74 to 77 (2131361866 to 2131361869).
     */
    public static final int actionbar_height = 2131361866;
    public static final int actionbar_item_height = 2131361867;
    public static final int actionbar_item_width = 2131361868;
    public static final int actions_spacing = 2131361848;
    public static final int alphabet_size = 2131361869;
    public static final int big_padding_and_margin = 2131361807;
    public static final int bottom_bar_height = 2131361819;
    public static final int bottom_bar_image_scope = 2131361822;
    public static final int bottom_bar_item_height = 2131361820;
    public static final int bottom_bar_item_padding = 2131361821;
    public static final int category_image_width = 2131361864;
    /**
     * default_actionscontentview_actions_spacing is index 1 (2131361793), directly after
     * default_actionscontentview_spacing at index 0 on the next line.
     */
    public static final int default_actionscontentview_actions_spacing = 2131361793;
    public static final int default_actionscontentview_spacing = 2131361792;
    public static final int default_advert_bar_height = 2131361808;
    public static final int default_big_margin = 2131361836;
    public static final int default_big_padding = 2131361830;
    public static final int default_little_margin = 2131361839;
    /**
     * Worked example: 2131361835 minus 2131361792 is 43 (0x2B), so default_margin is 0x7F0A002B.
     */
    public static final int default_margin = 2131361835;
    public static final int default_little_padding = 2131361834;
    public static final int default_menu_item_height = 2131361856;
    public static final int default_padding = 2131361828;
    public static final int default_small_padding = 2131361829;
    public static final int default_grid_spacing = 2131361805;
    public static final int default_padding_and_margin = 2131361806;
    public static final int default_horizontal_spacing = 2131361825;
    public static final int default_text_size = 2131361802;
    public static final int default_margin_2 = 2131361840;
    public static final int default_spacing = 2131361827;
    public static final int default_text_padding = 2131361809;
    public static final int default_vertical_spacing = 2131361826;
    public static final int default_xbig_margin = 2131361837;
    public static final int default_xbig_padding = 2131361831;
    public static final int default_xxbig_margin = 2131361838;
    public static final int default_xxbig_padding = 2131361832;
    public static final int default_xxlbig_padding = 2131361833;
    public static final int details_page_default_image_height = 2131361862;
    public static final int divider_size = 2131361847;
    public static final int excaption_feedback_bottom_top_buttom_margin = 2131361811;
    public static final int feedback_text_top_bottom_padding = 2131361823;
    public static final int home_gridview_spacing = 2131361797;
    public static final int horizontal_spacing = 2131361803;
    public static final int icon_width = 2131361816;
    public static final int lable_text_top_bottom_padding = 2131361810;
    public static final int load_image_width_height = 2131361799;
    public static final int main_bottom_bar_image_marin = 2131361795;
    public static final int main_bottom_bar_image_scope = 2131361794;
    public static final int main_home_adbanner_height = 2131361861;
    public static final int more_item_layout_heigth = 2131361817;
    public static final int order_image_width = 2131361815;
    public static final int popwindow_width = 2131361796;
    public static final int product_detail_image_height = 2131361860;
    public static final int progress_bar_height = 2131361857;
    public static final int pull_to_refresh_last_update_text_size = 2131361824;
    public static final int separator_line_height = 2131361858;
    public static final int shadow_width = 2131361863;
    public static final int share_image_width = 2131361813;
    public static final int side_distance = 2131361800;
    public static final int small_icon_size = 2131361849;
    public static final int sort_list_layout_heigth = 2131361859;
    public static final int sort_txt_size = 2131361801;
    public static final int spacing = 2131361798;
    public static final int split_line_dimen = 2131361812;
    public static final int support_slid_view_strip_width = 2131361865;
    /**
     * The six text_*_font_size entries take indices 49 to 54 in first-to-sixth order (first is
     * 2131361841, sixth is 2131361846). Their numeric order matches the ordinal in each name even
     * though their order in the file does not.
     */
    public static final int text_fifth_font_size = 2131361845;
    public static final int text_first_font_size = 2131361841;
    public static final int text_fourth_font_size = 2131361844;
    public static final int text_second_font_size = 2131361842;
    public static final int text_sixth_font_size = 2131361846;
    public static final int text_thrid_font_size = 2131361843;
    /**
     * Five title_bar_ entries sit in indices 59 to 63: height 59, icon width 60, icon height 61,
     * button height 62 and shadow height 63. title_bar_button_top_bottom_margin stands apart at
     * index 26.
     */
    public static final int title_bar_button_height = 2131361854;
    public static final int title_bar_button_top_bottom_margin = 2131361818;
    public static final int title_bar_height = 2131361851;
    public static final int title_bar_icon_height = 2131361853;
    public static final int title_bar_icon_width = 2131361852;
    public static final int title_bar_shadow_height = 2131361855;
    /**
     * The two umeng_socialize_pad_window_ sizes hold the last two indices, 78 and 79.
     */
    public static final int umeng_socialize_pad_window_height = 2131361870;
    public static final int umeng_socialize_pad_window_width = 2131361871;
    public static final int vertical_spacing = 2131361804;
    public static final int view_indicator_padding = 2131361850;
}
