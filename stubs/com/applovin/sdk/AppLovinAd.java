/*
 * Stand-in for the AppLovin SDK's loaded ad, known by its ad id number.
 */
package com.applovin.sdk;

import java.util.concurrent.atomic.AtomicLong;

public class AppLovinAd {
	private static final AtomicLong ids = new AtomicLong();
	private final long adIdNumber = ids.incrementAndGet();

	public long getAdIdNumber() {
		return adIdNumber;
	}
}
