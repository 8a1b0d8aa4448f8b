/*
 * Keeps a fixed table of service names paired with provider instances and copies each pair into a
 * caller-supplied map, keyed by name.
 */
package com.vellelia.yes.mid.servlet.provider;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.service.DictService;
import com.vellelia.yigo.mid.service.IServiceProvider;

public final class ServiceProvider {
	private static final Object[][] services = {
		{
			"DictService", new DictService()
		}
	};

	public static Object[][] getServices() {
		return services;
	}

	public static void loadServices(StringHashMap<IServiceProvider<?>> prototype) {
		Object[] entry;
		String name;
		IServiceProvider<?> provider;
		int size = services.length;
		for (int i = 0; i < size; i++) {
			entry = services[i];
			// Each row must hold a String name at index 0 and an IServiceProvider at index 1, or
			// these casts throw ClassCastException.
			name = (String) entry[0];
			provider = (IServiceProvider<?>) entry[1];
			prototype.put(name, provider);
		}
	}
}
