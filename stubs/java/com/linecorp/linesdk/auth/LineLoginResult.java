// Stand-in for the LINE SDK (not served here; a sign-in service is not rebuilt): how a LINE login
// ended, with the user's profile and credential on success.
package com.linecorp.linesdk.auth;

public class LineLoginResult {
	public enum ResponseCode { SUCCESS, CANCEL, INTERNAL_ERROR }

	private final ResponseCode responseCode;
	private final ErrorData errorData;
	private final Profile profile;
	private final Credential credential;

	/**
	 * A profile and a credential are always built, holding null values on a cancel or an error,
	 * whereas the LINE SDK gives null for them there.
	 */
	LineLoginResult(ResponseCode responseCode, String message, String userId, String displayName, String accessToken) {
		this.responseCode = responseCode;
		this.errorData = new ErrorData(message);
		this.profile = new Profile(userId, displayName);
		this.credential = new Credential(new AccessToken(accessToken));
	}

	public ResponseCode getResponseCode() {
		return responseCode;
	}

	public ErrorData getErrorData() {
		return errorData;
	}

	public Profile getLineProfile() {
		return profile;
	}

	public Credential getLineCredential() {
		return credential;
	}

	public static class ErrorData {
		private final String message;

		ErrorData(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

		@Override
		public String toString() {
			return "ErrorData{message='" + message + "'}";
		}
	}

	public static class Profile {
		private final String userId;
		private final String displayName;

		Profile(String userId, String displayName) {
			this.userId = userId;
			this.displayName = displayName;
		}

		public String getUserId() {
			return userId;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	public static class Credential {
		private final AccessToken accessToken;

		Credential(AccessToken accessToken) {
			this.accessToken = accessToken;
		}

		public AccessToken getAccessToken() {
			return accessToken;
		}
	}

	public static class AccessToken {
		private final String accessToken;

		AccessToken(String accessToken) {
			this.accessToken = accessToken;
		}

		public String getAccessToken() {
			return accessToken;
		}
	}
}
