package com.inmobi.monetization;

/**
 * Stand-in for InMobi's banner, which the project only declares.
 */
public class IMBanner {
}
