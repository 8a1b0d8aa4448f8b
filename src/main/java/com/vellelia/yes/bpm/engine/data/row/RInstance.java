/*
 * Holds one process instance record as an in-memory row: process key and version, start and end
 * times, state codes, the attached form and object, several ID seeds and the starting operator.
 * Values arrive either from a database row through loadData or through setters that call
 * setModified before storing, which flags the row as changed. loadData assigns fields directly and
 * never calls setModified. setFormKey is the one member that consults form metadata, taking the
 * form's caption from the context's meta factory. The row key is built from the instance ID alone.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.ResultSet;
import java.sql.Timestamp;

public class RInstance extends BPMRow {
	/**
	 * objectKey and formKey start as empty strings while processKey starts as null; loadData can
	 * replace the empty strings with null, since ResultSet.getString returns null for a NULL
	 * column.
	 */
	private String processKey,objectKey = "",formKey = "";
	/**
	 * costTime is -1 until set or loaded, while parentInstanceID starts as null; after loadData a
	 * NULL ParentInstanceID column reads as 0, because getLong returns 0 for NULL.
	 */
	private Long parentInstanceID,costTime = -1l; 
	private Long stateWorkitemID;
	
	private Timestamp startTime,endTime; 
	
	private int verID,instanceState,BPMState;
	private int instanceMode;
	private int stepIDSeed,tokenIDSeed,logSeed,logIndexSeed,transactionID;	
	private int eventSeed,transitTo;
	private int docState;
	private long transWorkitem,operatorID; 
	private long OID;
	
	private String formName;
	
	/**
	 * Sets the workitem, transit, BPM and document state fields to -1, formName and formKey to
	 * empty strings and operatorID to 0. verID, instanceState and the seed counters stay at the
	 * Java default 0 until set or loaded.
	 */
	public RInstance(Long instanceID) {
		super(instanceID);
		this.stateWorkitemID = -1l;
		this.transitTo = -1;
		this.transWorkitem = -1;
		this.BPMState = -1;
		this.docState = -1;
		this.formName = "";
		this.formKey = "";
		this.operatorID = 0;
	}
	
	public String getProcessKey() {
		return processKey;
	}
	
	public void setProcessKey(String processKey) {
		this.setModified();
		this.processKey = processKey;
	}
	
	public int getVerID() {
		return verID;
	}
	
	public void setVerID(int verID) {
		this.setModified();
		this.verID = verID;
	}
	
	public Timestamp getStartTime() {
		return startTime;
	}
	
	public void setStartTime(Timestamp startTime) {
		this.setModified();
		this.startTime = startTime;
	}
	
	public Timestamp getEndTime() {
		return endTime;
	}
	
	public void setEndTime(Timestamp endTime) {
		this.setModified();
		this.endTime = endTime;
	}
	
	public int getInstanceState() {
		return instanceState;
	}
	
	public void setInstanceState(int instanceState) {
		this.setModified();
		this.instanceState = instanceState;
	}
	
	public long getOID() {
		return OID;
	}
	
	public void setOID(long OID) {
		this.setModified();
		this.OID = OID;
	}

	public int getInstanceMode() {
		return instanceMode;
	}

	public void setInstanceMode(int instanceMode) {
		this.setModified();
		this.instanceMode = instanceMode;
	}

	public Long getParentInstanceID() {
		return parentInstanceID;
	}

	public void setParentInstanceID(Long parentInstanceID) {
		this.setModified();
		this.parentInstanceID = parentInstanceID;
	}
	
	public int getStepIDSeed() {
		return stepIDSeed;
	}

	public void setStepIDSeed(int stepIDSeed) {
		this.setModified();
		this.stepIDSeed = stepIDSeed;
	}

	public int getTokenIDSeed() {
		return tokenIDSeed;
	}

	public void setTokenIDSeed(int tokenIDSeed) {
		this.setModified();
		this.tokenIDSeed = tokenIDSeed;
	}

	public int getEventSeed() {
		return eventSeed;
	}

	public void setEventSeed(int eventSeed) {
		this.setModified();
		this.eventSeed = eventSeed;
	}
	
	public String getFormKey() {
		return formKey;
	}

	public void setFormName(String formName) {
		this.setModified();
		this.formName = formName;
	}
	
	public String getFormName() {
		return formName;
	}
	
	/**
	 * Marks the row modified first, even when formKey is null. For a non-null key it loads the
	 * MetaForm, may follow it to its main form, and copies the resolved form's caption into
	 * formName. The stored formKey is therefore the resolved key, not necessarily the argument: a
	 * key whose form has platform 6 stores that form's main form key and the main form's caption.
	 */
	public void setFormKey(DefaultContext context, String formKey) throws Throwable {
		this.setModified();
		// With a null key no metadata lookup happens, formName keeps its previous value, and
		// formKey becomes null.
		if(formKey != null) {
			IMetaFactory factory = context.getVE().getMetaFactory();
			MetaForm metaForm = factory.getMetaForm(formKey);
			// forms of platform 6 are redirected to their main form
			if(metaForm.getPlatform() == 6) {
				formKey = metaForm.getMainFormKey();
				metaForm = factory.getMetaForm(formKey);
			}
			// The caption is read after any redirect, so in this branch formName matches the
			// formKey that gets stored.
			this.formName = metaForm.getCaption();
		}
		this.formKey = formKey;
	}
	
	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.setModified();
		this.objectKey = objectKey;
	}
	
	public Long getCostTime() {
		return costTime;
	}

	public void setCostTime(Long costTime) {
		this.setModified();
		this.costTime = costTime;
	}
	
	public int getLogSeed() {
		return logSeed;
	}

	public void setLogSeed(int logSeed) {
		this.setModified();
		this.logSeed = logSeed;
	}
	
	public int getLogIndexSeed() {
		return logIndexSeed;
	}

	public void setLogIndexSeed(int logIndexSeed) {
		this.setModified();
		this.logIndexSeed = logIndexSeed;
	}

	public int getTransactionID() {
		return transactionID;
	}
	
	public void setTransactionID(int transactionID) {
		this.setModified();
		this.transactionID = transactionID;
	}
	
	public Long getStateWorkitemID() {
		return stateWorkitemID;
	}

	public void setStateWorkitemID(Long stateWorkitemID) {
		this.setModified();
		this.stateWorkitemID = stateWorkitemID;
	}

	public int getTransitTo() {
		return transitTo;
	}

	public void setTransitTo(int transitTo) {
		this.setModified();
		this.transitTo = transitTo;
	}
	
	public long getTransWorkitem() {
		return transWorkitem;
	}

	public void setTransWorkitem(long transWorkitem) {
		this.transWorkitem = transWorkitem;
	}

	public int getBPMState() {
		return BPMState;
	}

	public void setBPMState(int bPMState) {
		this.setModified();
		BPMState = bPMState;
	}

	public long getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(long operatorID) {
		this.setModified();
		this.operatorID = operatorID;
	}

	public int getDocState() {
		return docState;
	}

	public void setDocState(int docState) {
		this.setModified();
		this.docState = docState;
	}

	/**
	 * Fills every field straight from the current result-set row without calling setModified, so
	 * loading by itself does not flag the row. JDBC matches column labels without regard to case,
	 * so mixed spellings such as processKey and StartTime both resolve.
	 */
	@Override
	public void loadData(ResultSet resultSet) throws Throwable {
		this.processKey = resultSet.getString("processKey");
		this.verID = resultSet.getInt("verID");
		this.startTime = resultSet.getTimestamp("StartTime");
		this.endTime = resultSet.getTimestamp("EndTime");
		this.instanceState = resultSet.getInt("InstanceState");
		this.formKey = resultSet.getString("FormKey");
		this.objectKey = resultSet.getString("ObjectKey");
		this.OID = resultSet.getLong("OID");
		this.instanceMode = resultSet.getInt("InstanceMode");
		// An instance with no stored parent loads parentInstanceID as 0 rather than null.
		this.parentInstanceID = resultSet.getLong("ParentInstanceID");
		this.stepIDSeed = resultSet.getInt("StepIDSeed");
		this.tokenIDSeed = resultSet.getInt("TokenIDSeed");
		this.logSeed = resultSet.getInt("LogSeed");
		this.costTime = resultSet.getLong("CostTime");
		this.logIndexSeed = resultSet.getInt("LogIndexSeed");
		this.transactionID = resultSet.getInt("transactionID");
		this.eventSeed = resultSet.getInt("eventSeed");
		// A NULL stateWorkitemID column loads as 0, not the constructor's -1.
		this.stateWorkitemID = resultSet.getLong("stateWorkitemID");	
		this.formName = resultSet.getString("formName");
		this.transitTo = resultSet.getInt("TransitTo");
		this.transWorkitem = resultSet.getLong("TransWorkitem");
		this.BPMState = resultSet.getInt("BPMState");
		// operatorID is read from the BeginOperatorID column.
		this.operatorID = resultSet.getLong("BeginOperatorID");
		this.docState = resultSet.getInt("docState");
	}

	/**
	 * Builds a fresh RowKey holding instanceID only, replacing any earlier key, so the instance ID
	 * alone identifies this row.
	 */
	@Override
	public void createKey() {
		this.key = new RowKey();
		this.key.put(this.instanceID);
	}
}
