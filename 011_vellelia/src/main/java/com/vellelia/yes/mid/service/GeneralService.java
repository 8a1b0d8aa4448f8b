/*
 * Base for service providers that look up a command by name and run it. preProcess first copies
 * head infos and parameters from JSON strings in the argument map into the context. process then
 * lower-cases the command name and asks the subclass for a prototype. It builds a command object
 * from that prototype, or falls back to the default implementation, and runs the command's
 * security check, argument handling and execution in that order. initPrototype fills a lookup map
 * from a subclass's name/command table, keyed in lower case so the names process passes in can
 * match.
 */
package com.vellelia.yes.mid.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class GeneralService<C extends DefaultContext> implements IServiceProvider<C> {
	
	@Override
	public void preProcess(C context, String cmdName, StringHashMap<Object> args) throws Throwable {
		String headInfoStr = TypeConvertor.toString(args.get("headinfos"));
		if (!headInfoStr.isEmpty()) {
			context.setHeadInfos(JSONUtil.toMap(headInfoStr));
		}
		// Parameters are parsed only when the key is present and its value is a non-empty string;
		// the cast means a non-string value there throws rather than being skipped.
		if (args.containsKey("parameters")) {
			String parasStr = (String) args.get("parameters");
			if (parasStr != null && !parasStr.isEmpty()) {
				JSONObject obj = new JSONObject(parasStr);
				Paras paras = new Paras();
				paras.fromJSON(obj);
				context.setParas(paras);
			}
		}
	}

	@Override
	public void postProcess(C context, String cmdName, StringHashMap<Object> args) throws Throwable {

	}
	
	public abstract IServiceCmd<C> getPrototype(C contex, String cmd);

	@Override
	public void checkSecurity(C context, String cmd, StringHashMap<Object> args) throws Throwable {
		// 执行操作前，对当前操作进行会话检查
		DefaultSessionCheck sessionCheck = new DefaultSessionCheck();
		try {
			sessionCheck.check(context.getVE(), context.getEnv());
		} catch (Throwable t) {
			// The service, command and client are logged before rethrowing, so the caller still
			// sees the original failure.
			LogSvr.getInstance().info("------ ServiceName:" + getServiceName() + "Cmd:" + cmd + " clientID:" + context.getEnv().getClientID());
			throw t;
		}

	}

	/**
	 * Each table row is read as {name, command}; rows whose names differ only in case share one
	 * key, and the later row wins, e.g. "Load" then "load" both land under "load".
	 */
	public static void initPrototype(HashMap<String, IServiceCmd<?>> cmdMap, GeneralService<?> helper) {
		Object[][] implTable = helper.getCmdImplTable();
		if (implTable != null) {
			for (Object[] obj : implTable) {
				String cmdName = (String) obj[0];
				IServiceCmd<?> cmd = (IServiceCmd<?>) obj[1];
				cmdMap.put(cmdName.toLowerCase(), cmd);
			}
		}
	}

	protected abstract Object[][] getCmdImplTable();

	protected abstract IServiceCmd<C> getDefaultImpl();

	@Override
	public IServiceContext newServiceContext(IMidVEFactory ve) throws Throwable {
		return new DefaultContext(ve.createVE());
	}

	@Override
	public Object process(C cxt, String cmd, StringHashMap<Object> args) throws Throwable {
		Object obj = null;
		// A null command becomes "" so the lookup below always receives a non-null, lower-cased
		// name.
		String cmdChar = cmd != null ? cmd.toLowerCase() : "";
		// 1.根据cmd创建操作的引用对象
		IServiceCmd<C> prot = this.getPrototype(cxt, cmdChar);
		IServiceCmd<C> realCmd = null;
		if (prot != null)
			realCmd = prot.newInstance(); // 如果有操作，创建操作的引用对象
		// The default implementation is used both when no prototype matched and when the
		// prototype's newInstance returned null.
		if (realCmd == null) {
			realCmd = this.getDefaultImpl();
		}
		if (realCmd != null) {
			// 2.对操作进行安全检查
			realCmd.checkSecurity(this, cxt, cmdChar, args);
			// 3.对操作输入参数的进行处理
			realCmd.dealArguments(cxt, args);
			// 4.执行操作
			obj = realCmd.doCmd(cxt);
		}
		// Returns null when neither a prototype nor a default implementation gives a command.
		return obj;
	}
	
	@Override
	public void dealWithEnv(DefaultContext cxt, String cmd, IServiceEnvData serviceEnv) throws Throwable {

	}

	@Override
	public void dealWithResult(DefaultContext cxt, String cmd, Object obj) throws Throwable {

	}
	
	@Override
	public String getServiceId(C cxt, String cmd, StringHashMap<Object> args) throws Throwable {
		IServiceCmd<C> prot = this.getPrototype(cxt, cmd != null ? cmd.toLowerCase() : "");
		if (prot == null) {
			prot = this.getDefaultImpl();
		}
		String operate = "";
		if (prot != null) {
			operate = prot.getCmdId(cxt, args);
		}
		// The id keeps the caller's original casing of cmd, e.g. service "S", cmd "Load", operate
		// "x" gives "S/Load/x"; with no command found, operate stays "" and the result is
		// "S/Load/".
		return getServiceName() + "/" + cmd + "/" + operate;
	}

}
