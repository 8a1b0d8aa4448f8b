/*
 * Creates service providers by name. Built-in prototypes are loaded once into a static map. On the
 * first name they lack, extension providers listed in the enhance metadata are built into a second
 * map that later lookups reuse. Each call returns newInstance() of the matched prototype.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.servlet.provider.ServiceProviderForMobile;
import com.vellelia.yes.mid.servlet.provider.ServiceProviderForNormal;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.Iterator;

public class ServiceProviderFactory {
	private static StringHashMap<IServiceProvider<?>> prototype = new StringHashMap<IServiceProvider<?>>();
	private static volatile StringHashMap<IServiceProvider<?>> ext = null;

	static {
		ServiceProviderForNormal.loadServices(prototype);
		ServiceProviderForMobile.loadServices(prototype);
	}

	public static IServiceProvider<? extends IServiceContext> createService(String name, IMidVEFactory factory)
			throws Throwable {
		// Built-ins are checked first, so an extension with a built-in's name is never returned.
		IServiceProvider<?> service = prototype.get(name);
		if (service == null) {
			StringHashMap<IServiceProvider<?>> map = ext;
			if (map == null) {
				map = new StringHashMap<IServiceProvider<?>>();
				MetaEnhance metaEnhance = factory.createVE().getMetaFactory().getEnhance(null);
				if (metaEnhance != null) {
					MetaExtSysService metaExtSysSvr = metaEnhance.getMetaExtSysSvr();
					if (metaExtSysSvr != null && metaExtSysSvr.size() > 0) {
						Iterator<MetaService> iter = metaExtSysSvr.iterator();
						while (iter.hasNext()) {
							MetaService metaService = iter.next();
							IServiceProvider<?> provider = (IServiceProvider<?>) Class.forName(metaService.getImpl())
									.newInstance();
							map.put(provider.getServiceName(), provider);
						}
					}
				}
				// The map is published only after every provider is built. If one class fails to
				// load, ext stays null and the next miss retries. Concurrent first misses may each
				// build a map.
				ext = map;
			}
			service = map.get(name);
		}
		// A name found in neither map leaves service null, so this throws NullPointerException.
		return service.newInstance();
	}
}
