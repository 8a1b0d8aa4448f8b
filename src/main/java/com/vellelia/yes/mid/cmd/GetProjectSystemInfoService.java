/*
 * Answers the GetProjectSystemInfo service call with a JSON object holding the version and build
 * ID read from ProjectSystemInfoUtil. Each call gets its own NullContext built around a new VE
 * from the supplied factory. The environment, security, result, pre-process, post-process and
 * prepare hooks are empty, so process does all the work.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.service.sys.NullContext;
import com.vellelia.yes.util.ProjectSystemInfoUtil;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class GetProjectSystemInfoService implements IServiceProvider<NullContext> {

    public static final String ServiceName = "GetProjectSystemInfo";

    public String getServiceName() {
        return ServiceName;
    }

    /**
     * The provider has no fields, so a fresh instance carries no state over from earlier calls.
     */
    public IServiceProvider<NullContext> newInstance() {
        return new GetProjectSystemInfoService();
    }

    public IServiceContext newServiceContext(IMidVEFactory _factory) throws Throwable {
        return new NullContext(_factory.createVE());
    }

    public void dealWithEnv(NullContext context, String key, IServiceEnvData envData) throws Throwable {
    }

    public void checkSecurity(NullContext context, String key, StringHashMap<Object> paras) throws Throwable {
    }

    public Object process(NullContext context, String key, StringHashMap<Object> paras) throws Throwable {
        JSONObject result = new JSONObject();
        String version = ProjectSystemInfoUtil.getVersion();
        String buildID = ProjectSystemInfoUtil.getBuildID();
        // Blank values leave their key out, so a version of "1.0" with a blank build ID gives
        // {"Ver":"1.0"}, and two blank values give an empty object.
        if (StringUtils.isNotBlank(version)) {
            result.put("Ver", version);
        }
        if (StringUtils.isNotBlank(buildID)) {
            result.put("BuildID", buildID);
        }
        return result;
    }

    public void dealWithResult(NullContext context, String key, Object result) throws Throwable {
    }

    public void preProcess(NullContext context, String key, StringHashMap<Object> paras) throws Throwable {
    }

    public void postProcess(NullContext context, String key, StringHashMap<Object> paras) throws Throwable {
    }

    /**
     * Returns an empty string as the service id, whatever the parameters.
     */
    public String getServiceId(NullContext context, String key, StringHashMap<Object> paras) throws Throwable {
        return "";
    }

    public void prepare(NullContext context, String key, StringHashMap<Object> paras) throws Throwable {
    }

    /**
     * Returning false means callers need no service right to use this service.
     */
    public boolean needServiceRight(NullContext context, String key) throws Throwable {
        return false;
    }
}
