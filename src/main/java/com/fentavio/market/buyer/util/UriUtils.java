package com.fentavio.market.buyer.util;

/**
 * Exposes the shared com.fentavio.market.util.UriUtils under the buyer util package and adds
 * nothing.
 */
public class UriUtils extends com.fentavio.market.util.UriUtils {
}
