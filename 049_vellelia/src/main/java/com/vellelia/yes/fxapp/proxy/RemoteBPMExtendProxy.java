/*
 * Sends workflow task operations to the server's BPMExtend service: transfer, endorse, launch,
 * refuse and batch endorse. Each public method builds a table of name-value pairs, and doRequest
 * posts it through a new Request made with the VE's environment. Responses are discarded, and any
 * exception from the request propagates to the caller.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.view.proxy.Request;
import com.vellelia.yigo.tools.ve.VE;

public class RemoteBPMExtendProxy implements IBPMExtendServiceProxy {

	private String urlString = null;
	private VE ve = null;

	public RemoteBPMExtendProxy(VE ve) {
		this.urlString = ProxySetting.getURL() + "/servlet";
		this.ve = ve;
	}

	public void transferTask(Long workitemID, Long operatorID, boolean createRecord, String userInfo, int auditResult,
			long srcOpt, int transferType) throws Throwable {
		// Long.toString unboxes workitemID and operatorID, so a null id throws
		// NullPointerException before any request is sent.
		doRequest(new Object[][] { { "service", "BPMExtend" }, { "cmd", "TransferTask" },
				{ "WorkitemID", Long.toString(workitemID) }, { "OperatorID", Long.toString(operatorID) },
				{ "CreateRecord", Boolean.toString(createRecord) }, { "UserInfo", userInfo },
				{ "AuditResult", auditResult }, { "SrcOpt", srcOpt }, { "TransferType", transferType }, });
	}

	public void endorseTask(Long workitemID, Long operatorID, String launchInfo, boolean hide) throws Throwable {
		doRequest(new Object[][] { { "service", "BPMExtend" }, { "cmd", "EndorseTask" },
				{ "WorkitemID", Long.toString(workitemID) }, { "OperatorID", Long.toString(operatorID) },
				{ "LaunchInfo", launchInfo }, { "Hide", Boolean.valueOf(hide).toString() } });
	}

	public void launchTask(Long workitemID, String key, PPObject obj, String launchInfo, boolean hide)
			throws Throwable {
		// Here the hide flag is sent as a Boolean named HideActiveWorkitem rather than as a
		// string, and obj must be non-null because its JSON is taken.
		doRequest(new Object[][] { { "service", "BPMExtend" }, { "cmd", "LaunchTask" },
				{ "WorkitemID", Long.toString(workitemID) }, { "NodeKey", key }, { "LaunchInfo", launchInfo },
				{ "HideActiveWorkitem", hide }, { "PPObject", obj.toJSON().toString() }, });
	}

	private Object doRequest(Object[][] args) throws Throwable {
		// A fresh Request is made on every call, so each call uses the environment the VE holds at
		// that moment.
		return new Request(this.urlString, ve.getEnv()).doRequest(args);
	}

	public void refuseTask(long workitemID, int auditResult, String userInfo) throws Throwable {
		// Parameter names here are lowerCamel (auditResult, userInfo), unlike the capitalized
		// names of the other commands.
		doRequest(new Object[][] { { "service", "BPMExtend" }, { "cmd", "RefuseTask" },
				{ "WorkitemID", Long.toString(workitemID) }, { "auditResult", Integer.toString(auditResult) },
				{ "userInfo", userInfo } });
	}

	public void batchEndorseTask(long workitemID, PPObject obj, String launchInfo, boolean inOrder, boolean hide)
			throws Throwable {
		// inOrder and hide are sent as the strings true or false.
		doRequest(
				new Object[][] { { "service", "BPMExtend" }, { "cmd", "BatchEndorseTask" },
						{ "WorkitemID", Long.toString(workitemID) }, { "PPObject", obj.toJSON().toString() },
						{ "LaunchInfo", launchInfo }, { "InOrder", Boolean.toString(inOrder) },
						{ "Hide", Boolean.toString(hide) } });
	}

}
