package com.elnodor.eshop.CYZYMUWFHJO;

public final class R {}
