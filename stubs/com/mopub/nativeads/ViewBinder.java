/*
 * Stand-in for the MoPub SDK's view binder: the ids of the ad layout's views.
 */
package com.mopub.nativeads;

public class ViewBinder {
	final int layoutId;
	final int privacyInformationIconImageId;
	final int callToActionId;

	private ViewBinder(Builder b) {
		layoutId = b.layoutId;
		privacyInformationIconImageId = b.privacyInformationIconImageId;
		callToActionId = b.callToActionId;
	}

	/**
	 * Unlike the SDK's builder, this one sets no title, text, image or extras ids.
	 */
	public static final class Builder {
		private final int layoutId;
		private int privacyInformationIconImageId;
		private int callToActionId;

		public Builder(int layoutId) {
			this.layoutId = layoutId;
		}

		public Builder privacyInformationIconImageId(int id) {
			privacyInformationIconImageId = id;
			return this;
		}

		public Builder callToActionId(int id) {
			callToActionId = id;
			return this;
		}

		public ViewBinder build() {
			return new ViewBinder(this);
		}
	}
}
