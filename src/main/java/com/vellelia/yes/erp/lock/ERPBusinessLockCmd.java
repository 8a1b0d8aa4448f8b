/*
 * Service command that reads a method name and a form UUID from the request parameters, then
 * dispatches to a BusinessLockManagement built on the rich-document context. "AddLock" and
 * "UnLock" are matched case-insensitively; any other name does nothing, and doCmd always returns
 * null. dealArguments must run before doCmd, which reads the fields it sets.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ERPBusinessLockCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "ERPBusinessLock";
	
	/** 加锁 */
	private static final String MethodName_AddLock = "AddLock";

	/** 解锁 */
	private static final String MethodName_UnLock = "UnLock";

	/** 调用方法名 */
	private String methodName;
	
	private String formUUID;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> cmdParams) throws Throwable {

		super.dealArguments(context, cmdParams);
		this.methodName = (String) cmdParams.get("methodName");
		this.formUUID = (String) cmdParams.get("formUUID");
	}

	@Override
	public Object doCmd(DefaultContext cxt) throws Throwable {
		RichDocumentContext context = (RichDocumentContext) cxt;
		BusinessLockManagement businessLockManagement = new BusinessLockManagement(context);
		
		if (this.methodName.equalsIgnoreCase(MethodName_AddLock)) {
			businessLockManagement.addLock();
		} else if (this.methodName.equalsIgnoreCase(MethodName_UnLock)) {
			// Unlocking passes the environment's client ID together with the form UUID from the
			// arguments.
			businessLockManagement.unLock(cxt.getEnv().getClientID(), formUUID);
		}
		
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// A fresh instance is needed because methodName and formUUID hold per-call state.
		return new ERPBusinessLockCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
