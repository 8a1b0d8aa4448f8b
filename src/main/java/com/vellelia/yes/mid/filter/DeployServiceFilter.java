/*
 * Service filter that rejects every service call once MidGlobalEnvState reports a state of 3 or
 * higher, except the HotDeploy commands prepare, refuse, commit, resume and status. preProcess
 * throws MidCoreException code 55 for a rejected call, and the other hooks do nothing.
 */
package com.vellelia.yes.mid.filter;

import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.service.IServiceFilter;

import java.util.Map;

public class DeployServiceFilter implements IServiceFilter {

	@Override
	public void checkSecurity(IServiceContext context, Map<String, Object> parameterMap) throws Throwable {
		
	}

	@Override
	public void preProcess(IServiceContext context, Map<String, Object> parameterMap) throws Throwable {
		String service = TypeConvertor.toString(parameterMap.get("service"));
		String cmd = TypeConvertor.toString(parameterMap.get("cmd"));
		
		if(MidGlobalEnvState.getEnvState() >= 3 && exclude(service, cmd)) {
			//抛出异常
			throw MidCoreException.createException(context.getVE().getEnv(), 55);
		}
	}
	
	/**
	 * Returns true for calls to block; names are compared ignoring case, so "hotdeploy" with
	 * "STATUS" passes, while HotDeploy with any other command, or a null one, is blocked.
	 */
	private boolean exclude(String service, String cmd) {
		if("HotDeploy".equalsIgnoreCase(service)) {
			if("prepare".equalsIgnoreCase(cmd) || "refuse".equalsIgnoreCase(cmd) || "commit".equalsIgnoreCase(cmd) || "resume".equalsIgnoreCase(cmd) || "status".equalsIgnoreCase(cmd)) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void postProcess(IServiceContext context, Map<String, Object> parameterMap) throws Throwable {
		
	}

	@Override
	public void errorProcess(IServiceContext context, Map<String, Object> parameterMap, Throwable e) throws Throwable {
		
	}

	@Override
	public void finalProcess(IServiceContext context, Map<String, Object> parameterMap) throws Throwable {
		
	}

}
