/*
 * Checks case-insensitively whether a string contains any entry of the mutable KEYWORDS list,
 * which starts with "vpn"; a null string throws while the list has entries.
 */
package app.core;

import java.util.ArrayList;

public final class VpnKeywords {
	public static ArrayList<String> KEYWORDS = new ArrayList<String>();
	static {
		KEYWORDS.add("vpn");
	}

	public static boolean containsVpnKeyword(String string) {
		for (String keyword: KEYWORDS) {
			if(string.toLowerCase().contains(keyword.toLowerCase()))
				return true;
		}
		return false;
	}
}
