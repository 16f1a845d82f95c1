/*
 * Holds one int identifier for an XML resource, as a compile-time constant.
 */
package com.elnodor.eshop.CYZYMUWFHJO;

public final class R$xml {
    public static final int searchable = 2131034112;
}
