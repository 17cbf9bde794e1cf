package com.belratix.newssdk.tools;

import android.content.Context;

/**
 * Finds the SDK's resources by type and name among the host app's resources, for when the SDK's
 * own R does not match them (see NewsAgent.getId). Gives 0 for a name that is not there.
 */
public class ResourceHelper {

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The same lookup under the name ShareCommentViewActivity calls. */
	public static int getResId(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}
}
