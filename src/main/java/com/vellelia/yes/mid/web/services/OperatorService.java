/*
 * Provides an operator service whose single registered command is GetHistorySetting. Command
 * prototypes live in a static map shared by all instances. That map is handed to initPrototype
 * with a fresh instance when the class loads, and getPrototype looks command names up in it. Each
 * request gets a DefaultContext built on a VE created by the given factory.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.GetHistorySettingCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class OperatorService extends GeneralService<DefaultContext> {
    
    /**
     * Keyed by command name; getPrototype reads only this map.
     */
    public static final HashMap<String,IServiceCmd<?>> prototype;
    
    static {
        prototype = new HashMap<String,IServiceCmd<?>>();
        initPrototype(prototype, new OperatorService());
    }
    
    public static final String SERVICENAME = "OperatorService";
    
    public OperatorService(){
        super();
    }
    
    @Override
    public IServiceProvider<DefaultContext> newInstance() {
        return new OperatorService();
    }
    
    @Override
    public String getServiceName() {
        return SERVICENAME;
    }

    @Override
    public IServiceContext newServiceContext(IMidVEFactory factory) {
        return new DefaultContext(factory.createVE());
    }

    @Override
    protected Object[][] getCmdImplTable() {
        return new Object[][]{
                {"GetHistorySetting", new GetHistorySettingCmd()}
        };
    }

    @Override
    protected IServiceCmd<DefaultContext> getDefaultImpl() {
        // Returns null, so no fallback command is supplied.
        return null;
    }

    @Override
    public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
        // The context is not consulted; the lookup is case-sensitive, and an unknown command name
        // returns null.
        return (IServiceCmd<DefaultContext>) prototype.get(cmd);
    }


}
