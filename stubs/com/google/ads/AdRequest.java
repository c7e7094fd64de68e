// Stand-in for the AdMob SDK's com.google.ads.AdRequest (what an ad is asked for); not the real SDK.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
	final Set<String> keywords = new LinkedHashSet<String>();

	public AdRequest addKeyword(String keyword) {
		keywords.add(keyword);
		return this;
	}
}
