/*
 * Raw resource IDs with type byte 0x06: beep is 0x7F060000 and tock is 0x7F060001.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

public final class R$raw {
    public static final int beep = 2131099648;
    public static final int tock = 2131099649;
}
