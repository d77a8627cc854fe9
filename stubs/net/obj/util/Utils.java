// Stand-in for the outside framework: small helpers.
package net.obj.util;

public class Utils {

	public static <T> T coalesce(T value, T otherwise) {
		return value != null ? value : otherwise;
	}

	public static boolean isEmptyOrNull(String s) {
		return s == null || s.isEmpty();
	}
}
