/*
 * Builds service requests, responses and a local dispatcher for a request. createLocalDispatcher
 * reads the "service" and "cmd" parameters, uses a VE factory built from the request's host and
 * port to get a provider prototype and a service context, and lets the provider turn the cmd and
 * parameters into a service id. That id, with the parameters, selects the filter and custom
 * command set on a new LocalDispatcher, which also receives the custom filter list.
 */
package com.vellelia.yigo.mid.server.dispatcher.util;

import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yes.mid.server.dispatcher.LocalDispatcher;
import com.vellelia.yes.mid.server.dispatcher.ServiceDispatcherFactory;
import com.vellelia.yes.mid.service.cmd.CustomCmdFactory;
import com.vellelia.yes.mid.service.filter.CustomServiceFilterFactory;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yigo.common.struct.StringHashMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yigo.mid.server.dispatcher.IServiceMatcher;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

public class ServiceUtil {
	public static IServiceRequest createRequest() {
		return new ServiceRequest();
	}

	public static IServiceResponse createResponse() {
		return new ServiceResponse();
	}
	
	/**
	 * The matcher is passed to the shared ServiceDispatcherFactory through setServiceMatcher.
	 */
	public static void addServiceMatcher(IServiceMatcher matcher) throws Throwable {
		ServiceDispatcherFactory factory = ServiceDispatcherFactory.getInstance();
		factory.setServiceMatcher(matcher);
	}

	public static IServiceDispatcher createLocalDispatcher(IServiceRequest request) throws Throwable {
		StringHashMap parameterMap = request.getParameterMap();
		String serviceKey = TypeConvertor.toString(parameterMap.get("service"));
		String cmd = TypeConvertor.toString(parameterMap.get("cmd"));
		IMidVEFactory factory = createMetaFactory(request);
		IServiceProvider serviceProvider = ServiceProviderFactory.getPrototype(serviceKey, factory);
		// The service context is used only to work out the service id below; it is not handed to
		// the dispatcher.
		IServiceContext serviceContext = serviceProvider.newServiceContext(factory);
		String serviceId = serviceProvider.getServiceId(serviceContext, cmd, parameterMap);
		LocalDispatcher rst = new LocalDispatcher();
		// Filter and custom command depend on the service id and parameters; the custom filters
		// set after them take neither.
		rst.setFilter(ServiceFilterFactory.getInstance().create(serviceId, parameterMap));
		rst.setCustomCmd(CustomCmdFactory.getInstance().create(serviceId, parameterMap));
		rst.setCustomFilter(CustomServiceFilterFactory.getInstance().getCustomServiceFilters());

		return rst;
	}

	private static IMidVEFactory createMetaFactory(IServiceRequest request) {
		String host = request.getHost();
		String port = request.getPort();
		return new DefaultMidVEFactory(host,port);
	}
	
}
