/*
 * A service command that sets a delegate record's in-use state. dealArguments converts delegateID
 * and onUse from the arguments, and doCmd passes both to DelegateProxy.updateDelegateDataState and
 * returns null.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.delegate.DelegateProxy;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class UpdateDelegateDataStateCmd extends DefaultServiceCmd {

	public static final String cmd = "UpdateDelegateDataState";

	/**
	 * Stays -1 until dealArguments or setDelegateID sets it. The setters let the command be filled
	 * directly, without a request argument map.
	 */
	private Long delegateID = -1L;
	private boolean onUse = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.delegateID = TypeConvertor.toLong(args.get("delegateID"));
		this.onUse = TypeConvertor.toBoolean(args.get("onUse"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DelegateProxy.updateDelegateDataState(context, delegateID, onUse);
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new UpdateDelegateDataStateCmd();
	}

	@Override
	public String getCmd() {
		return UpdateDelegateDataStateCmd.cmd;
	}

	public Long getDelegateID() {
		return delegateID;
	}

	public void setDelegateID(Long delegateID) {
		this.delegateID = delegateID;
	}

	public boolean isOnUse() {
		return onUse;
	}

	public void setOnUse(boolean onUse) {
		this.onUse = onUse;
	}

}
