/*
 * Base for service commands that run against a ViewContext: the command ID defaults to the name
 * from getCmd, and checkSecurity has an empty body, so every call passes unless a subclass
 * overrides it.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public abstract class ViewServiceCmd implements IServiceCmd<ViewContext> {

    @Override
    public String getCmdId(ViewContext context, StringHashMap<Object> params) throws Throwable {
        return getCmd();
    }  

    @Override
    public void checkSecurity(IServiceProvider<ViewContext> service, ViewContext context, String cmdId, StringHashMap<Object> params) throws Throwable {
    	
    }
}
