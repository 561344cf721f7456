package com.inmobi.monetization;

/**
 * Stand-in for InMobi's error codes.
 */
public class IMErrorCode {
}
