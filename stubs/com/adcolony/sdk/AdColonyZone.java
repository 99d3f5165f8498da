/*
 * Stand-in for the AdColony SDK's zone (an ad placement configured at start).
 */
package com.adcolony.sdk;

public class AdColonyZone {
	AdColonyZone() {
	}
}
