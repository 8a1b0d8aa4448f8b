/*
 * Loads providers of a service type through the current thread's context class loader, once per
 * service class, and caches the list of instances so later calls return the same objects.
 */
package com.vellelia.yigo.serviceloader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class YigoServiceLoader {
	
	private static final Map<Class<?>, Iterable<Object>> map = new ConcurrentHashMap<Class<?>, Iterable<Object>>();
	
	@SuppressWarnings("unchecked")
	public static <S> Iterable<S> load(Class<S> service) {
		// A cached list is returned as is, so providers that become visible after the first load
		// are not picked up.
		if (map.containsKey(service)) {
			return (Iterable<S>) map.get(service);
		}
		ServiceLoader<S> loader = ServiceLoader.load(service, Thread.currentThread()
				.getContextClassLoader());

		List<S> list = new Vector<S>();
		Iterator<S> iterator = loader.iterator();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		map.put(service, (Iterable<Object>) (List<?>) list);
		return (Iterable<S>) map.get(service);
	}
}
