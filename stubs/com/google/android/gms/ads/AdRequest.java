/* Stand-in for the ads SDK's AdRequest (the real SDK can't be had here): an empty request. */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			// Returns a request with no extras or targeting, unlike the SDK's Builder.
			return new AdRequest();
		}
	}
}
