/*
 * Service command that deletes one delegation record, passing the ID and user info to
 * DelegateProxy. Both values come from the "delegateID" and "userInfo" arguments or from the
 * setters; doCmd returns null.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.delegate.DelegateProxy;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DeleteDelegateDataCmd extends DefaultServiceCmd {
	public static final String cmd = "DeleteDelegateData";

	/**
	 * Defaults to -1 until dealArguments or the setter supplies a real ID.
	 */
	private Long delegateID = -1L;
	
	private String userInfo;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.delegateID = TypeConvertor.toLong(args.get("delegateID"));
		this.userInfo = TypeConvertor.toString(args.get("userInfo"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DelegateProxy.deleteDelegateData(context, this.delegateID, this.userInfo);
		return null;
	}

	@Override
	public String getCmd() {
		return cmd;
	}

	public Long getDelegateID() {
		return delegateID;
	}

	public void setDelegateID(Long delegateID) {
		this.delegateID = delegateID;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Returns a fresh command with the default ID and no user info, to be filled by dealArguments.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteDelegateDataCmd();
	}
}
