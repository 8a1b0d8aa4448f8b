/*
 * Chooses the dispatcher for a request. It resolves the service prototype named by the service
 * parameter, derives a service ID from it, and asks the registered matchers for a dispatcher under
 * that ID, falling back to a LocalDispatcher. The same ID then selects the filter and custom
 * command attached to the chosen dispatcher. A new VE factory is built from the request's host and
 * port on every call.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.service.ServiceProcessException;
import com.vellelia.yes.mid.service.cmd.CustomCmdFactory;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yigo.common.struct.StringHashMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yigo.mid.server.dispatcher.IServiceMatcher;
import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceDispatcherFactory {
	private static ServiceDispatcherFactory INSTANCE = null;

	private ServiceDispatcherFactory() {
	}

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static ServiceDispatcherFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ServiceDispatcherFactory();
		}
		return INSTANCE;
	}

	public IServiceDispatcher create(IServiceRequest request) throws Throwable{
		String serviceName = "";
		String cmd = "";
		IMidVEFactory veFactory = this.createMetaFactory(request);
        StringHashMap<Object> arguments = request.getParameterMap();
        serviceName = TypeConvertor.toString(arguments.get("service"));
        cmd = TypeConvertor.toString(arguments.get("cmd"));
        
        IServiceProvider<IServiceContext> prototype = (IServiceProvider<IServiceContext>)ServiceProviderFactory.getPrototype(serviceName, veFactory);
        // An unknown service name fails here with ServiceProcessException code 2. Its message is
        // built from the service name and the Env of a freshly created VE.
        if( prototype == null ){
        	MidVE ve = veFactory.createVE();
        	throw new ServiceProcessException(2, ServiceProcessException.formatMessage(ve.getEnv(), 2, serviceName));
        }
        IServiceContext context = prototype.newServiceContext( veFactory );		
    	String key = prototype.getServiceId( context, cmd, arguments );
    	// A dispatcher from a matcher takes precedence. The LocalDispatcher fallback is given the
    	// factory and context built here, so it does not create them again.
    	IServiceDispatcher dispatcher = findDispatcher(key, arguments);
    	if( dispatcher == null ){
    		dispatcher = new LocalDispatcher(prototype);  
    		((LocalDispatcher)dispatcher).setVEFactory(veFactory);
    		((LocalDispatcher)dispatcher).setServiceContext(context);
    	}
    	// The filter and custom command are applied to whichever dispatcher was chosen, matched or
    	// local, each time create runs.
    	IServiceFilter serviceFilter = ServiceFilterFactory.getInstance().create( key, arguments );
    	dispatcher.setFilter( serviceFilter );
    	ICustomCmd customCmd = CustomCmdFactory.getInstance().create(key, arguments);
    	dispatcher.setCustomCmd( customCmd );
		return dispatcher;
	}

	/**
	 * Matchers are consulted in registration order. setServiceMatcher appends to the list, and the
	 * first matcher returning non-null wins.
	 */
	private List<IServiceMatcher> matchers = new ArrayList<IServiceMatcher>();

	public void setServiceMatcher(IServiceMatcher matcher){
		matchers.add(matcher);
	}

	/**
	 * A null or empty key, or no registered matcher, yields null, which create treats as the cue
	 * to build a LocalDispatcher.
	 */
	public IServiceDispatcher findDispatcher(String key, Map<String,Object> arguments) throws Throwable{
		if (key == null || key.isEmpty()) {
			return null;
		}
		IServiceDispatcher dispatcher = null;
		if (!matchers.isEmpty()) {
			Iterator iterator = matchers.iterator();
			while (iterator.hasNext()) {
				IServiceMatcher matcher = (IServiceMatcher) iterator.next();
				dispatcher = matcher.find(key, arguments);
				if (dispatcher != null) {
					break;
				}
			}
		}
		return dispatcher;
	}

	/**
	 * Resolves the key the same way as create but only consults the matchers, returning null when
	 * none matches. It neither falls back to a LocalDispatcher nor attaches a filter.
	 */
	public IServiceDispatcher findDispatcher(IServiceRequest request) throws Throwable{
		String serviceName = "";
		String cmd = "";
		IMidVEFactory veFactory = this.createMetaFactory(request);
        StringHashMap<Object> arguments = request.getParameterMap();
        serviceName = TypeConvertor.toString(arguments.get("service"));
        cmd = TypeConvertor.toString(arguments.get("cmd"));
        
        IServiceProvider<IServiceContext> protoType = (IServiceProvider<IServiceContext>)ServiceProviderFactory.getPrototype(serviceName, veFactory);
        IServiceContext context = protoType.newServiceContext( veFactory );		
    	String key = protoType.getServiceId( context, cmd,arguments );
		
		IServiceDispatcher dispatcher = null;
		if (!matchers.isEmpty()) {
			Iterator iterator = matchers.iterator();
			while (iterator.hasNext()) {
				IServiceMatcher matcher = (IServiceMatcher) iterator.next();
				dispatcher = matcher.find(key, arguments);
				if (dispatcher != null) {
					break;
				}
			}
		}
		return dispatcher;
	}

	private IMidVEFactory createMetaFactory(IServiceRequest req) {
		String host = req.getHost();
		String port = req.getPort();
		DefaultMidVEFactory veFactory = new DefaultMidVEFactory(host,port);
		return veFactory;
	}
}
