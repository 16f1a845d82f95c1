/*
 * Layout resource IDs with type byte 0x03: 173 constants numbered in the order their names appear,
 * from about at 2130903040 (0x7F030000, index 0) to welcome at 2130903212 (0x7F0300AC, index 172).
 * Each value is the previous one plus one, so no two names share a value, and an entry's index
 * equals its distance from the top of the list. Names are sorted by character code, so an
 * underscore sorts before a lowercase letter: main comes before main_bottom, and main_top_bar
 * comes before mainlistitem.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

/**
 * A final class whose only members are static final ints, so javac inlines each value into the
 * code that uses it, and a renumbered layout is seen only by classes compiled afterwards. No value
 * is 0, which Android treats as no resource (Resources.ID_NULL).
 */
public final class R$layout {
    /**
     * Index 0: 2130903040 is exactly 0x7F030000, the base every other layout value is counted
     * from.
     */
    public static final int about = 2130903040;
    public static final int actionview = 2130903041;
    /**
     * The fifteen activity_ layouts run from index 2 to 16 (0x7F030002 to 0x7F030010). actionview,
     * at index 1, sorts before them because 'o' precedes 'v'.
     */
    public static final int activity_buy_attr_select = 2130903042;
    public static final int activity_category_search = 2130903043;
    public static final int activity_change_address = 2130903044;
    public static final int activity_customer_address = 2130903045;
    public static final int activity_feedback = 2130903046;
    public static final int activity_management_address = 2130903047;
    public static final int activity_my_order = 2130903048;
    public static final int activity_order_info = 2130903049;
    public static final int activity_order_line = 2130903050;
    public static final int activity_receive_address = 2130903051;
    public static final int activity_search = 2130903052;
    public static final int activity_shopcar = 2130903053;
    public static final int activity_tool = 2130903054;
    public static final int activity_train_query = 2130903055;
    public static final int activity_weather = 2130903056;
    public static final int address_list_item = 2130903057;
    public static final int amend_order_info_layout = 2130903058;
    /**
     * Worked example: 2130903059 minus 2130903040 is 19, so app_no_network_connection is
     * 0x7F030013.
     */
    public static final int app_no_network_connection = 2130903059;
    public static final int app_update = 2130903060;
    public static final int attribute_slassification = 2130903061;
    public static final int category_product_list_top_bar = 2130903062;
    /**
     * checkcodeview is index 23: 2130903063 minus 2130903040 is 23, or 0x17.
     */
    public static final int checkcodeview = 2130903063;
    public static final int cofmain_top = 2130903064;
    public static final int connect_us_layout = 2130903065;
    public static final int content = 2130903066;
    public static final int datil_content = 2130903067;
    public static final int exception_feedback = 2130903068;
    public static final int fillphoneview = 2130903069;
    public static final int fragment_orderview = 2130903070;
    public static final int function_setting = 2130903071;
    public static final int guide_fragment = 2130903072;
    /**
     * guide_fragment (index 32) precedes guidepage (index 33) because '_' has a lower character
     * code than 'p'.
     */
    public static final int guidepage = 2130903073;
    public static final int home_adbanner = 2130903074;
    public static final int home_hottest_grid_item = 2130903075;
    public static final int image_detail_fragment = 2130903076;
    public static final int input_nick_name = 2130903077;
    public static final int jyd_saoyisao = 2130903078;
    /**
     * layout_loading_footer (index 39) precedes load_more_layout (index 40), since "la" sorts
     * before "lo".
     */
    public static final int layout_loading_footer = 2130903079;
    public static final int load_more_layout = 2130903080;
    /**
     * main is index 41 (0x7F030029). The eleven main_ names follow as indices 42 to 52, then
     * mainlistitem takes 53, because '_' sorts before 'l'.
     */
    public static final int main = 2130903081;
    public static final int main_bottom = 2130903082;
    public static final int main_home = 2130903083;
    public static final int main_home_adbaner = 2130903084;
    public static final int main_home_content = 2130903085;
    public static final int main_more = 2130903086;
    public static final int main_order = 2130903087;
    public static final int main_product = 2130903088;
    public static final int main_product_category = 2130903089;
    public static final int main_search = 2130903090;
    public static final int main_top = 2130903091;
    public static final int main_top_bar = 2130903092;
    public static final int mainlistitem = 2130903093;
    public static final int mainview = 2130903094;
    public static final int menuitemview = 2130903095;
    public static final int new_product_detail_layout = 2130903096;
    public static final int no_data_layout = 2130903097;
    public static final int no_search_result = 2130903098;
    public static final int notificationview = 2130903099;
    public static final int now_pay_style = 2130903100;
    /**
     * order_item_layout (index 61) comes before orderaddressitem (62) through orderselectview
     * (65), again because '_' sorts ahead of letters.
     */
    public static final int order_item_layout = 2130903101;
    public static final int orderaddressitem = 2130903102;
    public static final int ordercommit = 2130903103;
    public static final int orderdatilview = 2130903104;
    public static final int orderselectview = 2130903105;
    public static final int pay_type_list_item = 2130903106;
    public static final int pay_webview_layout = 2130903107;
    public static final int personinfo = 2130903108;
    public static final int popupwindow_menu = 2130903109;
    /**
     * The product_ names fill indices 70 to 80 (0x7F030046 to 0x7F030050). productdatil_slidview
     * and productlist_slidview follow at 81 and 82, after every product_ name.
     */
    public static final int product_base_info = 2130903110;
    public static final int product_big_image_layout = 2130903111;
    public static final int product_category_list_item = 2130903112;
    public static final int product_detail_image = 2130903113;
    public static final int product_detail_layout = 2130903114;
    public static final int product_detail_name = 2130903115;
    public static final int product_detail_space_top = 2130903116;
    /**
     * product_details_title_bar (index 77) follows the four product_detail_ names (indices 73 to
     * 76) because '_' sorts before 's'.
     */
    public static final int product_details_title_bar = 2130903117;
    public static final int product_images_item = 2130903118;
    public static final int product_list_item = 2130903119;
    public static final int product_list_layout = 2130903120;
    public static final int productdatil_slidview = 2130903121;
    public static final int productlist_slidview = 2130903122;
    public static final int proorderview = 2130903123;
    /**
     * Worked example: pull_to_refresh_head is 2130903124, which is 84 above the base, so it is
     * 0x7F030054.
     */
    public static final int pull_to_refresh_head = 2130903124;
    public static final int pushmsgview = 2130903125;
    public static final int sample_data_layout = 2130903126;
    public static final int search_haedview = 2130903127;
    public static final int search_prodcut_item = 2130903128;
    public static final int search_text_list = 2130903129;
    public static final int select_order_sort = 2130903130;
    /**
     * shoping_car_item (index 91) and show_big_image (index 92) are ordered by their fourth
     * character, 'p' before 'w'.
     */
    public static final int shoping_car_item = 2130903131;
    public static final int show_big_image = 2130903132;
    public static final int show_express = 2130903133;
    public static final int sortview = 2130903134;
    public static final int temp_main_order = 2130903135;
    public static final int train_query_item = 2130903136;
    /**
     * The umeng_ layouts form one contiguous block of 57 entries, indices 97 to 153 (2130903137 to
     * 2130903193). By name they split into umeng_bak_, umeng_common_, umeng_socialize_ and
     * umeng_xp_ runs.
     */
    public static final int umeng_bak_at_list = 2130903137;
    public static final int umeng_bak_at_list_item = 2130903138;
    public static final int umeng_bak_platform_item_simple = 2130903139;
    public static final int umeng_bak_platform_selector_dialog = 2130903140;
    public static final int umeng_common_download_notification = 2130903141;
    /**
     * The umeng_socialize_ entries span indices 102 to 130, 29 values in all.
     */
    public static final int umeng_socialize_actionbar = 2130903142;
    public static final int umeng_socialize_at_item = 2130903143;
    public static final int umeng_socialize_at_overlay = 2130903144;
    public static final int umeng_socialize_at_view = 2130903145;
    public static final int umeng_socialize_base_alert_dialog = 2130903146;
    public static final int umeng_socialize_base_alert_dialog_button = 2130903147;
    public static final int umeng_socialize_bind_select_dialog = 2130903148;
    public static final int umeng_socialize_comment_content = 2130903149;
    public static final int umeng_socialize_comment_detail = 2130903150;
    public static final int umeng_socialize_comment_detail_nomap = 2130903151;
    public static final int umeng_socialize_comment_item = 2130903152;
    public static final int umeng_socialize_comment_more = 2130903153;
    public static final int umeng_socialize_comment_view = 2130903154;
    public static final int umeng_socialize_composer_header = 2130903155;
    public static final int umeng_socialize_failed_load_page = 2130903156;
    public static final int umeng_socialize_full_alert_dialog = 2130903157;
    public static final int umeng_socialize_full_alert_dialog_item = 2130903158;
    public static final int umeng_socialize_full_curtain = 2130903159;
    public static final int umeng_socialize_oauth_dialog = 2130903160;
    public static final int umeng_socialize_post_comment = 2130903161;
    public static final int umeng_socialize_post_comment_platform = 2130903162;
    public static final int umeng_socialize_post_share = 2130903163;
    public static final int umeng_socialize_pull_to_refresh_header = 2130903164;
    public static final int umeng_socialize_shareboard_item = 2130903165;
    public static final int umeng_socialize_simple_spinner_item = 2130903166;
    public static final int umeng_socialize_titile_bar = 2130903167;
    public static final int umeng_socialize_titile_bar_comment = 2130903168;
    public static final int umeng_socialize_ucenter = 2130903169;
    public static final int umeng_socialize_ucenter_platform_item = 2130903170;
    /**
     * The umeng_xp_ entries take indices 131 to 153, 23 values ending at 0x7F030099.
     */
    public static final int umeng_xp_banner = 2130903171;
    public static final int umeng_xp_clould_dialog = 2130903172;
    public static final int umeng_xp_component_back_bottom = 2130903173;
    public static final int umeng_xp_component_back_top = 2130903174;
    public static final int umeng_xp_component_flipper_content = 2130903175;
    public static final int umeng_xp_component_focus_banner = 2130903176;
    public static final int umeng_xp_component_foucused_app = 2130903177;
    public static final int umeng_xp_container_banner = 2130903178;
    public static final int umeng_xp_container_banner_more = 2130903179;
    public static final int umeng_xp_download_dialog = 2130903180;
    public static final int umeng_xp_download_dialog_landscape = 2130903181;
    public static final int umeng_xp_floatdialog_content = 2130903182;
    public static final int umeng_xp_full_screen_focus = 2130903183;
    public static final int umeng_xp_full_screen_list = 2130903184;
    public static final int umeng_xp_highlight_banner = 2130903185;
    public static final int umeng_xp_highlight_banner_more = 2130903186;
    public static final int umeng_xp_large_gallery = 2130903187;
    public static final int umeng_xp_normal_banner = 2130903188;
    public static final int umeng_xp_partners_banner = 2130903189;
    public static final int umeng_xp_partners_banner_grid_item = 2130903190;
    public static final int umeng_xp_recom_header = 2130903191;
    public static final int umeng_xp_scroll_view_list = 2130903192;
    public static final int umeng_xp_webview_landing_page = 2130903193;
    /**
     * After the umeng_ block, user_upload_photo resumes at index 154 (0x7F03009A), since 'm' sorts
     * before 's'.
     */
    public static final int user_upload_photo = 2130903194;
    public static final int useragreement = 2130903195;
    /**
     * The fifteen view_ layouts occupy indices 156 to 170. The view_sideslip_ names precede the
     * view_slideslip_ names because 'i' sorts before 'l'.
     */
    public static final int view_big_image_fragment = 2130903196;
    public static final int view_defalut_title_bar = 2130903197;
    public static final int view_main_title_bar = 2130903198;
    public static final int view_order_buttom_bar = 2130903199;
    public static final int view_order_item_product_item = 2130903200;
    public static final int view_order_line_list = 2130903201;
    public static final int view_order_list_item = 2130903202;
    public static final int view_order_product_item = 2130903203;
    public static final int view_pay_way_pop_windows = 2130903204;
    public static final int view_shopcar_item = 2130903205;
    public static final int view_sideslip_menu_layout = 2130903206;
    public static final int view_sideslip_menu_layout_bottom_menu = 2130903207;
    public static final int view_sideslip_menu_layout_title_bar = 2130903208;
    public static final int view_slideslip_category = 2130903209;
    public static final int view_slideslip_menu = 2130903210;
    public static final int weather_item = 2130903211;
    /**
     * welcome holds the highest layout ID: 2130903212 minus 2130903040 is 172 (0xAC), giving
     * 0x7F0300AC.
     */
    public static final int welcome = 2130903212;
}
