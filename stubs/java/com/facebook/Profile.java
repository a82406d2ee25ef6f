// Stand-in for the Facebook SDK (not served here): the logged-in user's public profile; a current
// profile that differs from the last is told to every live ProfileTracker.
package com.facebook;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Profile {
	private static Profile current;
	private final String id;
	private final String firstName;
	private final String middleName;
	private final String lastName;
	private final String name;

	public Profile(String id, String firstName, String middleName, String lastName, String name) {
		this.id = id;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.name = name;
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		if (Objects.equals(fields(old), fields(profile))) {
			return;
		}
		for (ProfileTracker tracker : ProfileTracker.live) {
			tracker.onCurrentProfileChanged(old, profile);
		}
	}

	private static List<String> fields(Profile profile) {
		return profile == null ? null : Arrays.asList(profile.id, profile.firstName, profile.middleName, profile.lastName, profile.name);
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getName() {
		return name;
	}

	/** The Graph API's picture of this user at that size. */
	public Uri getProfilePictureUri(int width, int height) {
		return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
	}
}
