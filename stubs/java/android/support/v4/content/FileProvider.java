// Stand-in for the Android support library's FileProvider (not served here): the content: Uri
// that names a file under a provider's authority.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
	public static Uri getUriForFile(Context context, String authority, File file) {
		// Unlike FileProvider, no paths config is read or checked; the raw absolute path is used
		// and nothing throws.
		return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
	}
}
