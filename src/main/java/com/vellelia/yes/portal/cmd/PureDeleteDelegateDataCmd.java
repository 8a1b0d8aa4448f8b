/*
 * Deletes one delegation record through the mid-tier BPM service proxy, using the ID read from the
 * "delegateID" argument, and returns true.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.mid.web.proxy.MidBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class PureDeleteDelegateDataCmd extends DefaultServiceCmd {

	/**
	 * Stays -1 until dealArguments converts the argument; doCmd passes on whatever value it holds.
	 */
	private long delegateID = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.delegateID = TypeConvertor.toLong(arguments.get("delegateID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IBPMServiceProxy proxy = new MidBPMServiceProxy(context.getVE());
		// The second argument is passed as null, and true is returned whenever this call does not
		// throw.
		proxy.deleteDelegateData(delegateID, null);

		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureDeleteDelegateDataCmd();
	}

	@Override
	public String getCmd() {
		return "PureDeleteDelegateData";
	}

}
