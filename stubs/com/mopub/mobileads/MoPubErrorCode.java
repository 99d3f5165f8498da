/*
 * Stand-in for the MoPub SDK's ad error codes.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	/**
	 * Only this code exists here, while MoPub defines many.
	 */
	NO_FILL(1, "No ads found.");

	private final int intCode;
	private final String message;

	MoPubErrorCode(int intCode, String message) {
		this.intCode = intCode;
		this.message = message;
	}

	public int getIntCode() {
		return intCode;
	}

	@Override
	public String toString() {
		return message;
	}
}
