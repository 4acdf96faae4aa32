/*
 * Stand-in for the AdsMogo SDK's native log helper (not the real SDK): the same levels as
 * com.adsmogo.util.L.
 */
package com.adsmogo.natives.util;

public class L extends com.adsmogo.util.L {
}
