/*
 * Records a delegation by reading its arguments from the argument map into fields and, when run,
 * passing all of them to DelegateProxy.addDelegateData in one call. dealArguments must run before
 * doCmd, because doCmd only reads the fields it fills. Setters offer a second way to fill most
 * fields. newInstance returns a fresh command, so each call gets its own field state.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.delegate.DelegateProxy;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

public class AddDelegateDataCmd extends DefaultServiceCmd {
	/**
	 * Name returned by getCmd, under which this command is identified.
	 */
	public final static String cmd = "AddDelegateData";
	
	private Integer delegateType = null;
	
	private Long srcOperatorID = null;
	
	private Long tgtOperatorID = null;
	
	private Integer objectType = null;
	
	private String objectKey = null;
	
	private String nodeKey = null;
	
	private Date startTime = null;
	
	/**
	 * Primitive field, so it is false until dealArguments or setAlwaysValid assigns it.
	 */
	private boolean alwaysValid = false;
	
	private Date endTime = null;

	private String userInfo = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
		this.delegateType = TypeConvertor.toInteger(argsMap.get("delegateType"));
		this.srcOperatorID = TypeConvertor.toLong(argsMap.get("srcOperatorID"));
		this.tgtOperatorID = TypeConvertor.toLong(argsMap.get("tgtOperatorID"));
		this.objectType = TypeConvertor.toInteger(argsMap.get("objectType"));
		// These two values are cast directly, so a non-String argument fails with
		// ClassCastException instead of being converted like the others.
		this.objectKey = (String) argsMap.get("objectKey");
		this.nodeKey = (String) argsMap.get("nodeKey");
		// startTime and endTime are supplied as long millisecond counts since the epoch and
		// wrapped in Date objects.
		this.startTime = new Date(TypeConvertor.toLong(argsMap.get("startTime")));
		this.alwaysValid = TypeConvertor.toBoolean(argsMap.get("alwaysValid"));
		this.endTime = new Date(TypeConvertor.toLong(argsMap.get("endTime")));
		this.userInfo = TypeConvertor.toString(argsMap.get("userInfo"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DelegateProxy.addDelegateData(context, this.delegateType, this.srcOperatorID, this.tgtOperatorID, this.objectType, this.objectKey, this.nodeKey, this.startTime, this.alwaysValid, this.endTime, this.userInfo);
		// Returns true once addDelegateData returns; any failure propagates as a Throwable
		// instead.
		return true;
	}

	@Override
	public String getCmd() {
		return cmd;
	}

	public Integer getDelegateType() {
		return delegateType;
	}

	public void setDelegateType(Integer delegateType) {
		this.delegateType = delegateType;
	}

	public Long getSrcOperatorID() {
		return srcOperatorID;
	}

	public void setSrcOperatorID(Long srcOperatorID) {
		this.srcOperatorID = srcOperatorID;
	}

	public Long getTgtOperatorID() {
		return tgtOperatorID;
	}

	public void setTgtOperatorID(Long tgtOperatorID) {
		this.tgtOperatorID = tgtOperatorID;
	}

	public Integer getObjectType() {
		return objectType;
	}

	public void setObjectType(Integer objectType) {
		this.objectType = objectType;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public String getNodeKey() {
		return nodeKey;
	}

	public void setNodeKey(String nodeKey) {
		this.nodeKey = nodeKey;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public boolean isAlwaysValid() {
		return alwaysValid;
	}

	public void setAlwaysValid(boolean alwaysValid) {
		this.alwaysValid = alwaysValid;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new AddDelegateDataCmd();
	}
}
