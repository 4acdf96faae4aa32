/*
 * Stand-in for the older InMobi SDK's error codes (not the real SDK).
 */
package com.inmobi.monetization;

public enum IMErrorCode {
    INVALID_REQUEST,
    NO_FILL
}
