package com.belratix.newssdk.tools;

import android.content.Context;

/**
 * Finds the SDK's resources by type and name among the host app's resources, for when the SDK's
 * own R does not match them (see NewsAgent.resourcePackage). Gives 0 for a name that is not
 * there.
 */
public class ResourceHelper {

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
