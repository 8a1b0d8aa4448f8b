/*
 * Resolves service providers by name from a static map of prototypes. The map is filled by
 * registerProvider or, on a lookup miss, by instantiating the extension services listed in the
 * metadata. createService never hands out the cached prototype itself: it returns the prototype's
 * newInstance, or throws when the name is found in neither place. Because the map is static, every
 * registration and every cached extension service is seen by all later lookups.
 */
package com.vellelia.yigo.mid.service.provider;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.service.ServiceProcessException;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.tools.ve.VE;

public class ServiceProviderFactory {

	/**
	 * key为服务名，value为继承了IServiceProvider接口或抽象类的服务类对象
	 */
	private static StringHashMap<IServiceProvider<?>> prototype = null;

	static {
		prototype = new StringHashMap<IServiceProvider<?>>();
	}

	public static IServiceProvider<?> createService(String serviceName, IMidVEFactory veFactory) throws Throwable {
		IServiceProvider<?> service = null;

		// 根据服务名查找服务
		IServiceProvider<?> prototype = getPrototype(serviceName, veFactory);
		// A VE is created here only so the not-found message, error code 2, can be formatted for
		// its environment.
		if (prototype == null) {
			MidVE ve = veFactory.createVE();
			throw new ServiceProcessException(2,
					ServiceProcessException.formatMessage(ve.getEnv(), 2, serviceName));
		}

		// 根据原型创建新的服务实例
		service = prototype.newInstance();
		return service;
	}

	public static IServiceProvider<?> getPrototype(String serviceName, IMidVEFactory veFactory) throws Throwable {
		// Qualified with the class name because the local variable shadows the static map.
		IServiceProvider<?> prototype = ServiceProviderFactory.prototype.get(serviceName);
		MidVE ve = null;
		if (prototype == null) {	// 缓存中找不到时，从扩展服务配置中加载
			ve = veFactory.createVE();
			prototype = getExtPrototype(serviceName, ve);
		}
		return prototype;
	}

	private static IServiceProvider<?> getExtPrototype(String serviceName,
			VE ve) throws Throwable {
		IServiceProvider<?> prototype = null;
		// When the metadata has no enhance section, the method returns null and caches nothing.
		MetaEnhance Enhance = ve.getMetaFactory().getEnhance(null);
		if (Enhance != null) {
			MetaExtSysService extService = Enhance.getMetaExtSysSvr();
			if (extService != null && extService.size() > 0) {
				// Each configured extension service is created by reflection and stored under the
				// name it reports itself. A single miss therefore loads all of them, not only the
				// one asked for.
				for (MetaService ms : extService) {
					IServiceProvider<?> isp = (IServiceProvider<?>)ReflectHelper.newInstance(ve, ms.getImpl());
					ServiceProviderFactory.prototype.put(isp.getServiceName(),
							isp);
				}
			}
			// Looked up again after loading, so a name that no extension service reports still
			// yields null.
			prototype = ServiceProviderFactory.prototype.get(serviceName);
		}
		return prototype;
	}

	public static void registerProvider(Object[][] providers) {
		int size = providers.length;

		for (int i = 0; i < size; i++) {
			Object[] entry = providers[i];
			// Each entry is a pair: a name at index 0 and a provider at index 1. The map key is
			// this given name, not the provider's getServiceName.
			String name = (String) entry[0];
			IServiceProvider<?> provider = (IServiceProvider<?>) entry[1];

			prototype.put(name, provider);
		}
	}


}
