/*
 * Stand-in for the MoPub SDK's marker annotation for members widened for tests.
 */
package com.mopub.common;

public @interface VisibleForTesting {
}
