/*
 * Array resource IDs with prefix 0x7F07 and indices 0 to 5. sortord_array holds index 0 although
 * it is listed third.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

public final class R$array {
    public static final int UMageList = 2131165188;
    public static final int UMgenderList = 2131165189;
    public static final int price_block = 2131165186;
    public static final int sortord_array = 2131165184;
    public static final int sortord_param = 2131165185;
    public static final int title_color_array = 2131165187;
}
