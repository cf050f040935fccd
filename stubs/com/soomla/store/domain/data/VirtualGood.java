/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * The type only: the catalog has no goods.
 */
package com.soomla.store.domain.data;

public class VirtualGood {
}
