/*
 * Attribute resource IDs with type byte 0x01, filling indices 0 to 21 (2130771968 to 2130771989)
 * once each. The numbers do not follow the list order, so right_width, near the end, holds the
 * lowest ID, 0x7F010000.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

public final class R$attr {
    public static final int actions_layout = 2130771972;
    public static final int actions_spacing = 2130771971;
    public static final int adsize = 2130771983;
    public static final int content_layout = 2130771973;
    public static final int customdata = 2130771985;
    public static final int drawSelectorOnTop = 2130771987;
    public static final int hide_content_layout = 2130771979;
    public static final int hide_footer_layout = 2130771980;
    public static final int hide_header_layout = 2130771978;
    public static final int hide_header_spacing = 2130771977;
    public static final int hide_shadow_drawable = 2130771981;
    public static final int hide_shadow_width = 2130771982;
    public static final int hide_spacing = 2130771976;
    public static final int itemMargin = 2130771989;
    public static final int numColumns = 2130771988;
    /**
     * keyword is 2130771984, which is index 16 (0x7F010010). A constant's position in this list
     * has no bearing on its value.
     */
    public static final int keyword = 2130771984;
    public static final int publisherID = 2130771986;
    public static final int right_width = 2130771968;
    public static final int shadow_drawable = 2130771974;
    public static final int shadow_width = 2130771975;
    public static final int spacing = 2130771970;
    public static final int spacing_type = 2130771969;
}
