/*
 * Constructing this plugin runs the ERP module start-up inside one context: `init` runs, the
 * context is committed, and on any failure the error is logged, the context is rolled back and the
 * error is rethrown. The context is closed afterwards whenever it was created. `init` first
 * replaces the global meta factory with an ERP wrapper. It then registers function providers,
 * named services and wildcard-keyed service filters, adds extension service entries, turns off
 * parameter checking and builds views from XML. Filters are kept in a static concurrent map in a
 * nested class, whose static block installs a matcher that turns matching entries into fresh
 * filter instances.
 */
package com.vellelia.yes.webcollections.erpbase;

import com.vellelia.erp.filter.ProcessErrorFilter;
import com.vellelia.erp.function.ERPMidFunctionCluster;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.view.CreateViewByXml;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.lock.ERPBusinessLockService;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.ERPRowExpandService;
import com.vellelia.yes.mid.cmd.ERPService;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictionaryService;
import com.vellelia.yes.mid.cmd.richdocument.strut.OrgDictService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yes.mid.web.services.HeadInfoFieldService;
import com.vellelia.yes.mid.web.services.OperatorService;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.util.MidFunctionUtil;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.tools.wildcard.WildcardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ERPServiceInitiator implements IModulePlugin {
	private static Logger logger = LoggerFactory.getLogger(ERPServiceInitiator.class);

	/**
	 * `ExceptionUtils.rethrow` throws the caught `Throwable` unchanged without declaring it, so
	 * any start-up failure makes construction of the plugin itself fail after the rollback.
	 */
	public ERPServiceInitiator() {
		DefaultContext context = null;
		try {
			context = ContextBuilder.create();
			logger.info("{} - 开始初始化过程 ...", ERPServiceInitiator.class);
			init(context);
			logger.info("{} - 初始化完成 .", ERPServiceInitiator.class);
			context.commit();
		} catch (Throwable ex) {
			logger.error(ERPServiceInitiator.class + " - 初始化错误: " + ex.getMessage(), ex);
			if (null != context) {
				try {
					context.rollback();
				} catch (Throwable e) {	}
			}
			ExceptionUtils.rethrow(ex);
		}finally {
			if ( null != context) {
				try {
					context.close();
				} catch (Throwable e) {}
			}
		}
	}

	/**
	 * The meta factory replacement runs before everything else, and view creation runs last after
	 * parameter checking is disabled. Any exception aborts the remaining steps and reaches the
	 * constructor's rollback.
	 */
	private void init(DefaultContext context) throws Throwable {
		// 先覆盖MetaFactory
		this.initERPMetaFactory(context);

		// 1.注册 函数处理类
		MidFunctionUtil midFunctionUtil = new MidFunctionUtil();
		midFunctionUtil.regFunctionProvider(new ERPMidFunctionCluster());
		// 2.注册 服务
		ServiceProviderFactory.registerProvider(this.getERPServices());
		// The first use of the nested factory class runs its static block, so the matcher is
		// installed on `ServiceFilterFactory` before these filters are stored.
		ServcieFilterProviderFactory.registerProvider(this.getERPServiceFilters());
		// 3.注册 扩展元素 : 1.RowExpand
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaEnhance enhance = metaFactory.getEnhance(null);
		// If the meta factory has no enhancement object, both extension services are skipped
		// without any error.
		if (enhance != null) {
			MetaExtService metaExtService = enhance.getMetaExtService();
			if (metaExtService == null) {
				metaExtService = new MetaExtService();
				enhance.setMetaExtService(metaExtService);
			}
			this.addExtService(metaExtService, ERPRowExpandService.class.getSimpleName(), ERPRowExpandService.class);
			this.addExtService(metaExtService, HeadInfoFieldService.class.getSimpleName(), HeadInfoFieldService.class);
		}
		// 5. 取消参数检查
		ParaDefines.setParaCheck(false);
		// 6. 创建视图
		logger.info("开始处理 CreateView.xml ...");
		CreateViewByXml createViewByXml = new CreateViewByXml();
		createViewByXml.invoke(context);
		logger.info("完成处理 CreateView.xml .");
	}

	/**
	 * The new factory wraps the one currently reachable from the context. It is then set both as
	 * the global `MetaFactory` instance and on `MidGlobalEnv`.
	 */
	private void initERPMetaFactory(DefaultContext context) {
		IMetaFactory oldMetaFactory = context.getVE().getMetaFactory();
		ERPMetaFactory erpMetaFactory = new ERPMetaFactory(oldMetaFactory);
		MetaFactory.setGlobalInstance(erpMetaFactory);
		MidGlobalEnv.getInstance().setMetaFactory(erpMetaFactory);
	}

	/**
	 * An existing entry with the same name is left untouched, so configuration already present
	 * wins over these defaults. Only the class name is recorded, as the entry's implementation.
	 */
	private <T extends IExtService> void addExtService(MetaExtService metaExtService, String serviceName,
			Class<T> serviceClass) {
		if (metaExtService.containsKey(serviceName)) {
			return;
		}
		String impl = serviceClass.getName();

		MetaService service = new MetaService();
		service.setName(serviceName);
		service.setImpl(impl);
		metaExtService.add(service);
	}

	/**
	 * Each row is a pair: the service name, then the service instance.
	 */
	private Object[][] getERPServices() {
		Object[][] result = new Object[][] { { "RichDocument", new RichDocumentService() },
				{ "OrgDictService", new OrgDictService() }, { "DictionaryService", new DictionaryService() },
				{ "ERPBusinessLock", new ERPBusinessLockService() }, { "ERPService", new ERPService() },
				{ "OperatorService", new OperatorService() }
		};
		return this.fillExtServices(result);
	}

	/**
	 * Appends the optional record service when its class can be loaded. The instance reports its
	 * own name through `getServiceName`, called with forced access. Any reflective failure, such
	 * as the class being absent, only logs a warning, and the fixed services are returned alone.
	 */
	private Object[][] fillExtServices(Object[][] services) {
		List<Object[]> serviceList = new ArrayList<>(Arrays.asList(services));

		String className = "com.vellelia.erp.record.cmd.AutoRecordService";
		try {
			Class<?> clazz = Class.forName(className);
			Object inst = clazz.newInstance();
			String serviceName = (String) MethodUtils.invokeMethod(inst, true, "getServiceName");
			serviceList.add(new Object[] { serviceName, inst });
		} catch (ReflectiveOperationException e) {
			logger.warn("忽略加载 " + className + ", 原因: " + e.getMessage(), e);
		}

		// A zero-length array argument makes `toArray` allocate an `Object[][]` sized to the list,
		// for example 7 rows when the record service loads and 6 when it does not.
		return serviceList.toArray(new Object[0][0]);
	}

	private List<ServiceFilterItem> getERPServiceFilters() {
		return new ArrayList<ServiceFilterItem>() {
			{
				this.add(new ServiceFilterItem("*", ProcessErrorFilter.class));
				this.add(new ServiceFilterItem("RichDocument/*", RichServiceFilterImpl.class));
			}
		};
	}

	/**
	 * 实现{@link IServiceFilter}的服务过滤器提供者工厂类，该类主要用于向{@link ServiceFilterFactory}中注册过滤器提供者。
	 * 当ERPServiceInitiator类被实例化后，会自动注册以下过滤器。当在调用服务时，{@link ServiceFilterFactory}可以通过服务名来加载对应的过滤器。
	 */
	private static class ServcieFilterProviderFactory {
		/**
		 * Maps a wildcard pattern to the filter classes registered under it.
		 */
		private static Map<String, List<Class<? extends IServiceFilter>>> filters = new ConcurrentHashMap<>();

		static {
			ServiceFilterFactory.getInstance().setMatcher((service, arguments) -> {
				Set<Map.Entry<String, List<Class<? extends IServiceFilter>>>> entries = null;
				entries = ServcieFilterProviderFactory.filters.entrySet();
				List<IServiceFilter> filters = new ArrayList<IServiceFilter>();
				// Filters are collected in the map's iteration order, not in registration order.
				for (Map.Entry<String, List<Class<? extends IServiceFilter>>> entry : entries) {
					String key = entry.getKey();
					if (!WildcardUtil.isMatch(service, key)) {
						continue;
					}
					List<Class<? extends IServiceFilter>> filterClasses = entry.getValue();
					for (Class<? extends IServiceFilter> filterClass : filterClasses) {
						// A new filter instance is created for every match on every call, so
						// filters hold no state between calls.
						filters.add(filterClass.newInstance());
					}
				}
				return filters;
			});

		}

		public static void registerProvider(List<ServiceFilterItem> items) {
			if (items == null) {
				return;
			}
			for (ServiceFilterItem item : items) {
				String name = item.getName();
				Class<? extends IServiceFilter> filterClass = item.getFilterClass();
				// Registering the same pattern again appends to its list. The same class
				// registered twice yields two instances per matching call.
				filters.computeIfAbsent(name, key -> new ArrayList<>()).add(filterClass);
			}
		}
	}

	/**
	 * Pairs a service-name pattern with the filter class to instantiate for it.
	 */
	private static class ServiceFilterItem {

		private final String name;
		private final Class<? extends IServiceFilter> filterClass;

		public ServiceFilterItem(String name, Class<? extends IServiceFilter> filterClass) {
			super();
			this.name = name;
			this.filterClass = filterClass;
		}

		public String getName() {
			return name;
		}

		public Class<? extends IServiceFilter> getFilterClass() {
			return filterClass;
		}

	}

}
