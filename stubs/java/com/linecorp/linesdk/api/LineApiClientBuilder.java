// Stand-in for the LINE SDK (not served here; a sign-in service is not rebuilt). BaseActivity only
// builds the API client and makes no API call, so this stand-in has no client to give.
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
	public LineApiClientBuilder(Context context, String channelId) {
	}

	/**
	 * This returns nothing; the LINE SDK's build gives a LineApiClient.
	 */
	public void build() {
	}
}
