/*
 * Sends workflow task operations (refuse, transfer, endorse and launch) to the server's BPMExtend
 * service. Each method packs its arguments into name/value pairs and passes them to doRequest.
 * doRequest builds a new Request from the VE's environment and returns the server's reply, which
 * the public methods discard.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;

public class RemoteBPMExtendProxy implements IBPMExtendServiceProxy {
	private String urlString = ProxySetting.getURL() + "/servlet";
	private VE     ve        = null;

	public RemoteBPMExtendProxy(VE ve) {
		this.ve = ve;
	}

	@Override
	public void refuseTask(long srcWorkitemID, int srcState, String launchInfo) throws Throwable {
		// The workitem ID and the state are sent as decimal text.
		this.doRequest(new Object[][] { { "service", "BPMExtend" },
			{ "cmd", "RefuseTask" }, 
			{ "WorkitemID", Long.toString(srcWorkitemID) },
			{ "auditResult", Integer.toString(srcState) }, 
			{ "userInfo", launchInfo } });
	}

	@Override
	public void transferTask(Long dstWorkitemID, Long dstOperatorID,
			boolean isCopy, String transferInfo, int srcState, long srcOptID,
			int addType) throws Throwable {
		// Long.toString unboxes its argument, so a null dstWorkitemID or dstOperatorID throws
		// NullPointerException before anything is sent. The audit result, source operator and
		// transfer type are passed as numbers, not as text.
		this.doRequest(new Object[][] {
				{ "service", "BPMExtend" },
				{ "cmd", "TransferTask" },
				{ "WorkitemID", Long.toString(dstWorkitemID) },
				{ "OperatorID", Long.toString(dstOperatorID) },
				{ "CreateRecord", Boolean.toString(isCopy) },
				{ "UserInfo", transferInfo }, { "AuditResult", srcState },
				{ "SrcOpt", srcOptID }, { "TransferType", addType } });
	}

	@Override
	public void endorseTask(Long srcWorkitemID, Long dstOpt, String launchInfo)
			throws Throwable {
		// The same unboxing rule applies here: a null srcWorkitemID or dstOpt throws before the
		// request is made.
		this.doRequest(new Object[][] {
				{ "service", "BPMExtend" },
				{ "cmd", "EndorseTask" },
				{ "WorkitemID", Long.toString(srcWorkitemID) },
				{ "OperatorID", Long.toString(dstOpt) },
				{ "LaunchInfo", launchInfo } });
	}

	@Override
	public void launchTask(Long srcWorkitemID, String nodeKey, PPObject ppObject,
			String launchInfo, boolean isHiddenWorkitem) throws Throwable {
		// ppObject must not be null, since it is serialized to JSON text. The hide flag is passed
		// as a Boolean.
		this.doRequest(new Object[][] {
				{ "service", "BPMExtend" },
				{ "cmd", "LaunchTask" },
				{ "WorkitemID", Long.toString(srcWorkitemID) },
				{ "NodeKey", nodeKey }, { "LaunchInfo", launchInfo },
				{ "HideActiveWorkitem", isHiddenWorkitem },
				{ "PPObject", ppObject.toJSON().toString() } });
	}

	private Object doRequest(Object[][] paras) throws Throwable {
		// A fresh Request is made for every call, so no request object is shared between
		// operations.
		Request request = new Request(urlString, this.ve.getEnv());
		return request.doRequest(paras);
	}
}
