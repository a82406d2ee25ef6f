// Stand-in for the Facebook SDK (not served here): what a share dialog gives on success.
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
