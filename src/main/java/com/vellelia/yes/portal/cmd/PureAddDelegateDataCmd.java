/*
 * Records a delegation through the BPM service proxy. dealArguments converts each request argument
 * into a typed field; until it runs, the fields hold -1, null or false. doCmd passes all of them
 * to addDelegateData in a single call and then returns true.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.mid.web.proxy.MidBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

public class PureAddDelegateDataCmd extends DefaultServiceCmd {

	private int delegateType = -1;

	private int objectType = -1;

	private long srcOperatorID = -1;

	private long tgtOperatorID = -1;

	private String objectKey = null;

	private String nodeKey = null;

	private Date StartTime = null;

	private Date EndTime = null;

	private boolean alwaysValid = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.delegateType = TypeConvertor.toInteger(arguments.get("delegateType"));
		this.objectType = TypeConvertor.toInteger(arguments.get("objectType"));
		this.srcOperatorID = TypeConvertor.toLong(arguments.get("srcOperatorID"));
		this.tgtOperatorID = TypeConvertor.toLong(arguments.get("tgtOperatorID"));
		this.objectKey = (String) arguments.get("objectKey");
		this.nodeKey = (String) arguments.get("nodeKey");
		this.StartTime = TypeConvertor.toDate(arguments.get("StartTime"));
		this.EndTime = TypeConvertor.toDate(arguments.get("EndTime"));
		this.alwaysValid = TypeConvertor.toBoolean(arguments.get("alwaysValid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IBPMServiceProxy proxy = new MidBPMServiceProxy(context.getVE());
		// The argument order differs from the field order: the object type comes after the two
		// operator IDs, the always-valid flag sits between the start and end times, and the last
		// argument is null.
		proxy.addDelegateData(this.delegateType, this.srcOperatorID, this.tgtOperatorID, this.objectType,
				this.objectKey, this.nodeKey, this.StartTime, this.alwaysValid, this.EndTime, null);
		// True is returned whenever addDelegateData completes without throwing.
		return true;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureAddDelegateDataCmd();
	}

	@Override
	public String getCmd() {
		return "PureAddDelegateData";
	}

}
