/*
 * Chooses the dispatcher for a request. It builds a prototype provider from the "service"
 * parameter and derives a service ID from the provider and the "cmd" parameter. It then asks the
 * registered matchers for a dispatcher, and when none answers it builds a LocalDispatcher carrying
 * that provider, its context and the VE factory. Matchers are tried in the order they were added,
 * and the first non-null answer wins. create gives every dispatcher it returns a filter and a
 * custom command looked up by service ID.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.ServiceProtocol;
import com.vellelia.yes.mid.service.cmd.CustomCmdFactory;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDispatcherFactory {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ServiceDispatcherFactory INSTANCE = null;

    private Map<String, ServiceProtocol> protocols = new HashMap<String, ServiceProtocol>();
    
    private List<IServiceMatcher> matchers = new ArrayList<IServiceMatcher>();

    private ServiceDispatcherFactory() {
    }

    public static ServiceDispatcherFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceDispatcherFactory();
        }
        return INSTANCE;
    }

    /**
     * A null protocol is ignored, and a second protocol with the same key replaces the first.
     */
    public void register(ServiceProtocol protocol) throws Throwable {
        if (protocol != null)
            protocols.put(protocol.getServiceKey(), protocol);
    }

    public IServiceDispatcher create(IServiceRequest request) throws Throwable {

        IMidVEFactory veFactory = createMetaFactory(request);
        StringHashMap<Object> parameters = request.getParameterMap();
        String serviceName = TypeConvertor.toString(parameters.get("service"));
        String _cmd = TypeConvertor.toString(parameters.get("cmd"));

        // A new VE factory and service context are built on every call, even when a matcher ends
        // up supplying the dispatcher.
        IServiceProvider service = ServiceProviderFactory.getPrototype(serviceName, veFactory);
        IServiceContext serviceContext = service.newServiceContext(veFactory);
        String serviceID = service.getServiceId(serviceContext, _cmd, parameters);

        IServiceDispatcher dispatcher = findDispatcher(serviceID, parameters);
        if (dispatcher == null) {
            // Fallback when no matcher answers, including when the service ID is null or empty.
            // The new dispatcher receives the same VE factory and context used to compute the ID.
            dispatcher = new LocalDispatcher(service);
            ((LocalDispatcher) dispatcher).setVEFactory(veFactory);
            ((LocalDispatcher) dispatcher).setServiceContext(serviceContext);
        }
        
        // Applied to matched and local dispatchers alike, so a matcher's dispatcher is configured
        // here too.
        dispatcher.setFilter(ServiceFilterFactory.getInstance().create(serviceID, parameters));
        dispatcher.setCustomCmd(CustomCmdFactory.getInstance().create(serviceID, parameters));

        return dispatcher;
    }
    
    /**
     * Appends rather than replaces, so adding the same matcher twice makes it run twice.
     */
    public void setServiceMatcher(IServiceMatcher matcher) {
        matchers.add(matcher);
    }
    
    public IServiceDispatcher findDispatcher(String serviceID,Map<String, Object> parameters) throws Throwable {
        // A null or empty ID skips all matchers and returns null.
        if(serviceID == null || serviceID.isEmpty())
            return null;
        IServiceDispatcher dispatcher = null;
        if (!matchers.isEmpty()) {
            for(IServiceMatcher matcher:matchers){
                dispatcher = matcher.find(serviceID, parameters);
                if(dispatcher != null){
                    break;
                }
            }
        }
        return dispatcher;
    }
    
    /**
     * Unlike create, this passes the service ID to the matchers even when it is null or empty, and
     * it sets no filter or custom command on the result.
     */
    public IServiceDispatcher findDispatcher(IServiceRequest request) throws Throwable {
        IMidVEFactory veFactory = createMetaFactory(request);
        StringHashMap<Object> parameters = request.getParameterMap();
        String serviceName = TypeConvertor.toString(parameters.get("service"));
        String _cmd = TypeConvertor.toString(parameters.get("cmd"));

        IServiceProvider service = ServiceProviderFactory.getPrototype(serviceName, veFactory);
        IServiceContext serviceContext = service.newServiceContext(veFactory);
        String serviceID = service.getServiceId(serviceContext, _cmd, parameters);
        
        IServiceDispatcher dispatcher = null;
        if (!matchers.isEmpty()) {      
            for(IServiceMatcher matcher:matchers){
                dispatcher = matcher.find(serviceID, parameters);
                if(dispatcher != null){
                    break;
                }
            }
        }
        return dispatcher;
    }
    
    /**
     * Builds a new factory from the request's host and port on each call; nothing is cached.
     */
    private IMidVEFactory createMetaFactory(IServiceRequest request) {
        String host = request.getHost();
        String port = request.getPort();
        IMidVEFactory veFactory = new DefaultMidVEFactory(host, port);
        return veFactory;
    }
}
