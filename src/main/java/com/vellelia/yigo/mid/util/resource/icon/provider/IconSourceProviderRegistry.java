/*
 * Static map from tag to icon source provider, filled by registration and read back whole.
 */
package com.vellelia.yigo.mid.util.resource.icon.provider;

import java.util.HashMap;
import java.util.Map;

public class IconSourceProviderRegistry {

	private static final Map<String, IIconSourceProvider> providers = new HashMap<>();

	public static void registProvider(IIconSourceProvider provider) {
		// A repeated tag replaces the earlier provider.
		providers.put(provider.getTag(), provider);
	}

	public static Map<String, IIconSourceProvider> getProviders() {
		return providers;
	}
}
