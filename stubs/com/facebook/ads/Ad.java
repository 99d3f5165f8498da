/*
 * Stand-in for the Audience Network SDK's ad marker interface.
 */
package com.facebook.ads;

public interface Ad {
}
