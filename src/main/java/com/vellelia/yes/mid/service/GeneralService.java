/*
 * Base for services that dispatch a named command to a command object. preProcess copies header
 * info, JSON parameters and a system topic from the sender map into the context. prepare
 * lowercases the command, clones the subclass's prototype through newInstance or falls back to the
 * default implementation, and stores the result in the cmdImpl field. process then runs that
 * command's security check, argument handling and doCmd. Because cmdImpl is instance state,
 * process and needServiceRight act on whichever command was last prepared on this object.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.mid.service.security.SecurityCheckHandler;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 服务通用实现类<br>
 */
public abstract class GeneralService<C extends DefaultContext> implements IServiceProvider<C> {

	protected IServiceCmd<C> cmdImpl = null;

	/**
	 * 服务原型命令初始化
	 * 
	 * @param container
	 * @param pov
	 */
	public static void initPrototype(HashMap<String, IServiceCmd<?>> container, GeneralService<?> pov) {
		// Each row is read as [command name, command object]; names are stored lowercased so they
		// match the lowercased command that prepare looks up.
		Object[][] multiArray = pov.getCmdImplTable();
		if (multiArray != null) {
			for (Object[] array : multiArray) {
				String cmdName = (String) array[0];
				IServiceCmd cmd = (IServiceCmd) array[1];
				container.put(cmdName.toLowerCase(), cmd);
			}
		}
	}

	@Override
	public void preProcess(C context, String cmd, StringHashMap<Object> sender) throws Throwable {

		// 获取并设置参数
		String headInfos = TypeConvertor.toString(sender.get("headinfos"));
		if (!headInfos.isEmpty()) {
			context.setHeadInfos(JSONUtil.toMap(headInfos));
		}

		// 获取并设置参数
		if (sender.containsKey("parameters")) {
			String para = (String) sender.get("parameters");
			// A null or empty parameters value leaves the context's paras unchanged.
			if (para != null && !para.isEmpty()) {
				JSONObject json = new JSONObject(para);
				Paras paras = new Paras();
				paras.fromJSON(json);
				context.setParas(paras);
			}
		}
		if (sender.containsKey("sysTopic")) {
			String sysTopic = (String) sender.get("sysTopic");
			if (sysTopic != null && !sysTopic.isEmpty()) {
				context.setSysTopic(sysTopic);
			}
		}
	}

	/**
	 * 预处理，获取到合适的Cmd实例，用于后续的doCmd
	 */

	@Override
	public void prepare(C context, String cmd, StringHashMap<Object> sender) throws Throwable {

		// A null command becomes the empty string before the prototype lookup.
		cmd = cmd != null ? cmd.toLowerCase() : "";
		IServiceCmd sprotype = this.getPrototype(context, cmd);
		IServiceCmd cmdInst = null;
		if (sprotype != null) {
			cmdInst = sprotype.newInstance();
		}
		// This covers both a missing prototype and a prototype whose newInstance returned null.
		if (cmdInst == null) {
			cmdInst = this.getDefaultImpl();
		}

		this.cmdImpl = cmdInst;

		LogSvr.getInstance().debug("---prepare().cmdImpl.getCmd():" + cmdInst);
	}

	@Override
	public void postProcess(C context, String cmd, StringHashMap<Object> sender) throws Throwable {

	}

	public abstract IServiceCmd<C> getPrototype(C context, String cmd);

	@Override
	public void checkSecurity(C context, String cmd, StringHashMap<Object> sender) throws Throwable {
		try {
			SecurityCheckHandler.getInstance().check(context, sender);
		} catch (Throwable t) {
			LogSvr.getInstance().error(
					"------ ServiceName:" + this.getServiceName() + "Cmd:" + cmd + " clientID:"
							+ context.getEnv().getClientID(), t);
			// The exception is rethrown after logging, so a failed check still aborts the caller.
			throw t;
		}
	}

	// 服务命令实现集合，由子类来实现，返回值可为null.
	// cmd, cmd实现类
	protected abstract Object[][] getCmdImplTable();

	protected abstract IServiceCmd<C> getDefaultImpl();

	@Override
	public IServiceContext newServiceContext(IMidVEFactory veFactory) throws Throwable {
		// Always returns a plain DefaultContext wrapping a fresh VE from the factory, whatever C
		// the subclass uses.
		return new DefaultContext(veFactory.createVE());
	}

	@Override
	public Object process(C context, String cmd, StringHashMap<Object> sender) throws Throwable {
		Object result = null;

		// Prepares only when no command object is held yet; one that was prepared earlier is
		// reused as is.
		if (this.cmdImpl == null) {
			this.prepare(context, cmd, sender);
		}

		if (this.cmdImpl != null) {
			this.cmdImpl.checkSecurity(this, context, cmd, sender);

			this.cmdImpl.dealArguments(context, sender);
			result = cmdImpl.doCmd(context);
		}
		return result;
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmd, IServiceEnvData envData) throws Throwable {

	}

	@Override
	public void dealWithResult(DefaultContext context, String cmd, Object result) throws Throwable {

	}

	@Override
	public String getServiceId(C context, String cmd, StringHashMap<Object> sender) throws Throwable {
		String lowerCmd = cmd != null ? cmd.toLowerCase() : "";
		IServiceCmd sprotype = this.getPrototype(context, lowerCmd);
		if (sprotype == null) {
			sprotype = this.getDefaultImpl();
		}
		String cmdStr = "";
		if (sprotype != null) {
			cmdStr = sprotype.getCmdId(context, sender);
		}
		// The original command text, not the lowercased one, goes into the id, e.g. service "Svc",
		// command "Load" and command id "x" give "Svc/Load/x"; a null command appears as "null".
		cmd = this.getServiceName() + "/" + cmd + "/" + cmdStr;

		return cmd;
	}

	@Override
	public boolean needServiceRight(C context, String cmd) throws Throwable {
		// Stays false until a command object has been prepared.
		boolean needRight = false;
		if (this.cmdImpl != null) {
			needRight = this.cmdImpl.getNeedServiceRight();
		}
		return needRight;
	}

}
