/*
 * Empty marker interface with no methods to implement.
 */
package com.fentavio.market.core;

public interface RHCListener {
}
