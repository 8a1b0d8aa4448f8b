/*
 * Exposes the HotDeploy service, mapping six command keys (dev, prepare, refuse, commit, resume,
 * status) to their command classes. A static prototype map is built once when the class loads, and
 * getPrototype answers lookups from it by command key. Before a command runs, checkSecurity sets
 * the environment's user ID to a fixed value.
 */
package com.vellelia.yes.mid.hotdeploy.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.hotdeploy.cmd.DevHotDeployCmd;
import com.vellelia.yes.mid.hotdeploy.cmd.HotDeployCommitCmd;
import com.vellelia.yes.mid.hotdeploy.cmd.HotDeployPrepareCmd;
import com.vellelia.yes.mid.hotdeploy.cmd.HotDeployRefuseCmd;
import com.vellelia.yes.mid.hotdeploy.cmd.HotDeployResumeCmd;
import com.vellelia.yes.mid.hotdeploy.cmd.HotDeployStatusCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class HotDeployService extends GeneralService<DefaultContext> {

	public static final String TAG_NAME = "HotDeploy";
	
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		// initPrototype receives the shared map and a fresh service instance; because the map is
		// static, every instance reads the same prototypes.
		initPrototype(prototype, new HotDeployService());
	}
	
	@Override
	public String getServiceName() {
		return TAG_NAME;
	}
	
	@Override
	public IServiceProvider<DefaultContext> newInstance() {
        return new HotDeployService();
	}
	
    public void checkSecurity(DefaultContext _context, String cmdKey, StringHashMap<Object> paraMap) throws Throwable {
    	// 以固定用户身份执行热部署命令
    	_context.getEnv().setUserID(21L);
    }

	@Override
	protected Object[][] getCmdImplTable() {
		Object[][] objs = { {"dev", new DevHotDeployCmd()}, {"prepare", new HotDeployPrepareCmd()}, {"refuse", new HotDeployRefuseCmd()}, {"commit", new HotDeployCommitCmd()}, {"resume", new HotDeployResumeCmd()}, {"status", new HotDeployStatusCmd()} };
		return objs;
	}
	
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No default command is supplied, so this gives no fallback for a key outside the table.
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext _context, String cmdKey) {
		// Keys not present in the map return null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}
}
