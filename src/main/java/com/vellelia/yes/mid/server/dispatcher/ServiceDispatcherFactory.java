/*
 * Picks the dispatcher for a request. It builds a VE factory from the request's host and port,
 * looks up the service prototype by the "service" parameter, and derives a service ID for the
 * command. It then asks the registered matchers in order for a dispatcher. With no match it falls
 * back to a LocalDispatcher tied to that prototype, factory and context. The chosen dispatcher
 * then gets a service filter and custom command for the service ID, and a LocalDispatcher also
 * gets the custom service filters.
 */
package com.vellelia.yes.mid.server.dispatcher;

import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.service.ServiceProcessException;
import com.vellelia.yes.mid.service.cmd.CustomCmdFactory;
import com.vellelia.yes.mid.service.filter.CustomServiceFilterFactory;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yigo.common.struct.StringHashMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yigo.mid.server.dispatcher.IServiceMatcher;
import com.vellelia.yigo.mid.service.ICustomCmd;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceDispatcherFactory {
    /**
     * Built on the first getInstance call and returned by every later one.
     */
    private static ServiceDispatcherFactory INSTANCE = null;
    
    /**
     * Matchers are tried in the order they were added; setServiceMatcher only appends, so a
     * matcher added twice is asked twice.
     */
    private List<IServiceMatcher> matchers = new ArrayList<IServiceMatcher>();
    
    private ServiceDispatcherFactory () {
        
    }
    
    public static ServiceDispatcherFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceDispatcherFactory();
        }
        return INSTANCE;
    }
    
    public IServiceDispatcher create(IServiceRequest req) throws Throwable {
        IMidVEFactory veFactory = this.createMetaFactory(req);
        
        StringHashMap<Object> input = req.getParameterMap();
        String serviceKey = TypeConvertor.toString(input.get("service"));
        String cmd = TypeConvertor.toString(input.get("cmd"));
        IServiceProvider prototype = ServiceProviderFactory.getPrototype(serviceKey, veFactory);
        // An unknown service key fails here with SERVICE_NAME_NOT_EXISTS, its message formatted
        // with a new VE's Env.
        if (prototype == null) {
            MidVE ve = veFactory.createVE();
            throw new ServiceProcessException(ServiceProcessException.SERVICE_NAME_NOT_EXISTS,
                    ServiceProcessException.formatMessage(ve.getEnv(), ServiceProcessException.SERVICE_NAME_NOT_EXISTS, serviceKey));
        }
        // This context serves to compute the service ID, and the fallback LocalDispatcher reuses
        // it when no matcher claims the request.
        IServiceContext ctx = prototype.newServiceContext(veFactory);
        String serviceId = prototype.getServiceId(ctx, cmd, input);
        IServiceDispatcher dispatcher = this.findDispatcher(serviceId, input);
        if (dispatcher == null) {
            // The LocalDispatcher constructor takes a new instance from the prototype rather than
            // the prototype itself.
            dispatcher = new LocalDispatcher(prototype);
            ((LocalDispatcher) dispatcher).setVEFactory(veFactory);
            ((LocalDispatcher) dispatcher).setServiceContext(ctx);
        }
        // Filter and custom command are set on matched dispatchers too; a null from either factory
        // makes LocalDispatcher skip that step.
        IServiceFilter filter = ServiceFilterFactory.getInstance().create(serviceId, input);
        dispatcher.setFilter(filter);
        ICustomCmd customCmd = CustomCmdFactory.getInstance().create(serviceId, input);
        dispatcher.setCustomCmd(customCmd);
        List<ICustomServiceFilter> cuFilters = CustomServiceFilterFactory.getInstance().getCustomServiceFilters();
        // Custom filters are only applied to LocalDispatcher, the one dispatcher here that accepts
        // them.
        if(dispatcher instanceof LocalDispatcher) {
            ((LocalDispatcher)dispatcher).setCustomFilter(cuFilters);
        }
        return dispatcher;
    }
    
    public void setServiceMatcher(IServiceMatcher matcher) {
        this.matchers.add(matcher);
    }
    
    /**
     * A null or empty service ID returns null without asking any matcher, so create falls back to
     * LocalDispatcher; otherwise the first non-null match wins.
     */
    public IServiceDispatcher findDispatcher(String serviceId, Map<String, Object> correlation) throws Throwable {
        if (serviceId == null || serviceId.isEmpty()) {
            return null;
        }
        IServiceDispatcher dispatcher = null;
        
        if (!this.matchers.isEmpty()) {
            for (IServiceMatcher m:matchers) {
                dispatcher = m.find(serviceId, correlation);
                if (dispatcher != null) {
                    break;
                }
            }
        }
        return dispatcher;
    }
    
    /**
     * Repeats the lookup from create but returns only a matcher's dispatcher or null, with no
     * fallback and no filters set. The prototype is used without a null check, so the service key
     * must resolve.
     */
    public IServiceDispatcher findDispatcher(IServiceRequest req) throws Throwable {
        
        IMidVEFactory veFactory = this.createMetaFactory(req);
        
        StringHashMap<Object> input = req.getParameterMap();
        String serviceKey = TypeConvertor.toString(input.get("service"));
        String cmd = TypeConvertor.toString(input.get("cmd"));
        IServiceProvider prototype = ServiceProviderFactory.getPrototype(serviceKey, veFactory);
        IServiceContext ctx = prototype.newServiceContext(veFactory);
        
        String serviceId = prototype.getServiceId(ctx, cmd, input);
        IServiceDispatcher dispatcher = null;
        if (!this.matchers.isEmpty()) {
            for (IServiceMatcher m:matchers) {
                dispatcher = m.find(serviceId, input);
                if (dispatcher != null) {
                    break;
                }
            }
        }
        return dispatcher;
    }
    
    /**
     * A new VE factory is built on each call; create and findDispatcher each build their own.
     */
    private IMidVEFactory createMetaFactory(IServiceRequest req) {
        String host = req.getHost();
        String port = req.getPort();
        IMidVEFactory veFactory = new DefaultMidVEFactory(host, port);
        return veFactory;
    }
    
}
