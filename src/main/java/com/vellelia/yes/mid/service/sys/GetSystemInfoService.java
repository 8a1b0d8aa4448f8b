/*
 * Answers GetSystemInfo with the product version and build id read from SystemInfo, as a JSON
 * object with the keys Ver and BuildID. Neither the command name nor the arguments change the
 * answer, and every other hook is empty.
 */
package com.vellelia.yes.mid.service.sys;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.ver.SystemInfo;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import org.json.JSONObject;

public class GetSystemInfoService implements IServiceProvider<NullContext> {

    public GetSystemInfoService() {

    }

    @Override
    public String getServiceName() {
        return "GetSystemInfo";
    }

    @Override
    public IServiceProvider<NullContext> newInstance() {
        return new GetSystemInfoService();
    }

    @Override
    public IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable {
        // Two VEs are created here: the constructor stores the first, and setVE replaces it with
        // the second, so the returned context holds only the second.
        NullContext context = new NullContext(factory.createVE());
        context.setVE(factory.createVE());
        return context;
    }

    @Override
    public void dealWithEnv(NullContext context, String cmd, IServiceEnvData envData) throws Throwable {

    }

    @Override
    public void checkSecurity(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

    }

    @Override
    public Object process(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
        JSONObject json = new JSONObject();
        // Both values come from static SystemInfo calls and not from any request data.
        json.put("Ver", SystemInfo.getVersion());
        json.put("BuildID", SystemInfo.getBuildID());
        return json;
    }

    @Override
    public void dealWithResult(NullContext context, String cmd, Object result) throws Throwable {

    }

    @Override
    public void preProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

    }

    @Override
    public void postProcess(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {

    }

    @Override
    public String getServiceId(NullContext context, String cmd, StringHashMap<Object> arguments) throws Throwable {
        // An empty id is returned for every command.
        return "";
    }

}
