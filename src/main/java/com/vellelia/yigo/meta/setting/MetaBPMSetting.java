/*
 * Holds the workflow settings read from the BPMSetting element: flags that steer how work items
 * are queried and logged, template, hook and external calculation paths, six action scripts, the
 * migration table columns and the source parameters. Scalar values are plain fields. The eight
 * child objects are created by createChildMetaObject, one per recognized tag, listed by
 * getChildMetaObjects and copied by clone when present. Readers of the migration table should use
 * getBPMMTable(factory), which never returns null, instead of the raw getter.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.LinkedList;

/**
 * The workflow settings of a solution (element BPMSetting of setting.xml): how work items are
 * queried and logged, default node actions, hooks and the columns of the workflow migration table.
 */
public class MetaBPMSetting extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "BPMSetting";

	/**
	 * Starts true, as do queryActiveStateWorkitem and both useDefault timer flags; every other
	 * primitive boolean here starts false.
	 */
	private boolean queryRetreatWorkitem = true;
	/**
	 * Plain strings in this class start empty, except the eight external calculation paths, which
	 * start null.
	 */
	private String retreatCaption = "";
	private boolean chooseRollback = false;
	private boolean queryActiveWorkitem = false;
	/**
	 * Starts true while queryActiveWorkitem starts false, so by default only the active-state
	 * query flag of the two is on.
	 */
	private boolean queryActiveStateWorkitem = true;
	private boolean queryTransitTo = false;
	/**
	 * This and the other path, name and provider strings are held as text only; nothing in this
	 * class resolves or validates them.
	 */
	private String BPMTemplatePath = "";
	private String BPMGraphInfoPath = "";
	private String BPMNodeAction = "";
	private String delegateCheck = "";
	private boolean recalculateActiveWorkitem = false;
	private boolean addDelegateLog = false;
	private boolean createLog4BeginNode = false;
	private boolean createLog4EndNode = false;
	private String templateKey = "";
	private String workFlowHookPath = "";
	private boolean recordFormRights = false;
	/**
	 * A boxed Boolean starting at FALSE; setIgnoreFormState accepts null and getIgnoreFormState
	 * returns it unchanged, so a caller that unboxes must expect null after such a set.
	 */
	private Boolean ignoreFormState = Boolean.FALSE;
	private boolean useDefaultRetreateDelegateTimer = true;
	private boolean useDefaultExecTimeoutItemTimer = true;
	private String rightsProvider = "";
	private String sysTopic = "";
	private String customExternalResourceModel = "";
	private String defaultExtendProcess = "";
	private boolean useDefaultExtendProcess = false;
	private boolean deleteAuditLog = false;
	/**
	 * This and the next seven paths start null rather than empty, so a caller must test for null;
	 * an empty-string check alone misses the unset case.
	 */
	private String operationExternalCalculatePath = null;
	private String conditionExternalCalculatePath = null;
	private String PPExternalCalculatePath = null;
	private String autoIgnoreExternalCalculatePath = null;
	private String eventExternalCalculatePath = null;
	private String permExternalCalculatePath = null;
	private String finishTriggerExternalCalculatePath = null;
	private String createTriggerExternalCalculatePath = null;
	/**
	 * The six scripts stay null until createChildMetaObject sees their tag or a setter runs; clone
	 * keeps null as null.
	 */
	private MetaBaseScript defaultBatchStateAction = null;
	private MetaBaseScript defaultStateAction = null;
	private MetaBaseScript defaultAuditAction = null;
	private MetaBaseScript defaultTaskAction = null;
	private MetaBaseScript defaultCountersignAction = null;
	private MetaBaseScript workitemCreateTriggerAction = null;
	/**
	 * Null until a Table child element is parsed or setBPMMTable is called; getBPMMTable() returns
	 * this raw value, while getBPMMTable(factory) substitutes an empty table.
	 */
	private MetaBPMMTable BPMMTable = null;
	/**
	 * Null until a SourceParaCollection child element is parsed or the setter runs.
	 */
	private MetaSourceParaCollection sourceParaCollection = null;

	public boolean getQueryRetreatWorkitem() {
		return this.queryRetreatWorkitem;
	}

	/**
	 * Setters in this class store whatever they receive, null included for the object-typed ones,
	 * with no check or copy.
	 */
	public void setQueryRetreatWorkitem(boolean queryRetreatWorkitem) {
		this.queryRetreatWorkitem = queryRetreatWorkitem;
	}

	public String getRetreatCaption() {
		return this.retreatCaption;
	}

	public void setRetreatCaption(String retreatCaption) {
		this.retreatCaption = retreatCaption;
	}

	public boolean isChooseRollback() {
		return this.chooseRollback;
	}

	public void setChooseRollback(boolean chooseRollback) {
		this.chooseRollback = chooseRollback;
	}

	public boolean getQueryActiveWorkitem() {
		return this.queryActiveWorkitem;
	}

	public void setQueryActiveWorkitem(boolean queryActiveWorkitem) {
		this.queryActiveWorkitem = queryActiveWorkitem;
	}

	public boolean getQueryActiveStateWorkitem() {
		return this.queryActiveStateWorkitem;
	}

	public void setQueryActiveStateWorkitem(boolean queryActiveStateWorkitem) {
		this.queryActiveStateWorkitem = queryActiveStateWorkitem;
	}

	public boolean getQueryTransitTo() {
		return this.queryTransitTo;
	}

	public void setQueryTransitTo(boolean queryTransitTo) {
		this.queryTransitTo = queryTransitTo;
	}

	public String getBPMTemplatePath() {
		return this.BPMTemplatePath;
	}

	public void setBPMTemplatePath(String BPMTemplatePath) {
		this.BPMTemplatePath = BPMTemplatePath;
	}

	public String getBPMGraphInfoPath() {
		return this.BPMGraphInfoPath;
	}

	public void setBPMGraphInfoPath(String BPMGraphInfoPath) {
		this.BPMGraphInfoPath = BPMGraphInfoPath;
	}

	public String getBPMNodeAction() {
		return this.BPMNodeAction;
	}

	public void setBPMNodeAction(String BPMNodeAction) {
		this.BPMNodeAction = BPMNodeAction;
	}

	public String getDelegateCheck() {
		return this.delegateCheck;
	}

	public void setDelegateCheck(String delegateCheck) {
		this.delegateCheck = delegateCheck;
	}

	public boolean isRecalculateActiveWorkitem() {
		return this.recalculateActiveWorkitem;
	}

	public void setRecalculateActiveWorkitem(boolean recalculateActiveWorkitem) {
		this.recalculateActiveWorkitem = recalculateActiveWorkitem;
	}

	public boolean isAddDelegateLog() {
		return this.addDelegateLog;
	}

	public void setAddDelegateLog(boolean addDelegateLog) {
		this.addDelegateLog = addDelegateLog;
	}

	public boolean getCreateLog4BeginNode() {
		return this.createLog4BeginNode;
	}

	public void setCreateLog4BeginNode(boolean createLog4BeginNode) {
		this.createLog4BeginNode = createLog4BeginNode;
	}

	public boolean getCreateLog4EndNode() {
		return this.createLog4EndNode;
	}

	public void setCreateLog4EndNode(boolean createLog4EndNode) {
		this.createLog4EndNode = createLog4EndNode;
	}

	public String getTemplateKey() {
		return this.templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public String getWorkFlowHookPath() {
		return this.workFlowHookPath;
	}

	public void setWorkFlowHookPath(String workFlowHookPath) {
		this.workFlowHookPath = workFlowHookPath;
	}

	public boolean getRecordFormRights() {
		return this.recordFormRights;
	}

	public void setRecordFormRights(boolean recordFormRights) {
		this.recordFormRights = recordFormRights;
	}

	public Boolean getIgnoreFormState() {
		return this.ignoreFormState;
	}

	public void setIgnoreFormState(Boolean ignoreFormState) {
		this.ignoreFormState = ignoreFormState;
	}

	public boolean isUseDefaultRetreateDelegateTimer() {
		return this.useDefaultRetreateDelegateTimer;
	}

	public void setUseDefaultRetreateDelegateTimer(boolean useDefaultRetreateDelegateTimer) {
		this.useDefaultRetreateDelegateTimer = useDefaultRetreateDelegateTimer;
	}

	public boolean isUseDefaultExecTimeoutItemTimer() {
		return this.useDefaultExecTimeoutItemTimer;
	}

	public void setUseDefaultExecTimeoutItemTimer(boolean useDefaultExecTimeoutItemTimer) {
		this.useDefaultExecTimeoutItemTimer = useDefaultExecTimeoutItemTimer;
	}

	public String getRightsProvider() {
		return this.rightsProvider;
	}

	public void setRightsProvider(String rightsProvider) {
		this.rightsProvider = rightsProvider;
	}

	public String getSysTopic() {
		return this.sysTopic;
	}

	public void setSysTopic(String sysTopic) {
		this.sysTopic = sysTopic;
	}

	public String getCustomExternalResourceModel() {
		return this.customExternalResourceModel;
	}

	public void setCustomExternalResourceModel(String customExternalResourceModel) {
		this.customExternalResourceModel = customExternalResourceModel;
	}

	public String getDefaultExtendProcess() {
		return this.defaultExtendProcess;
	}

	public void setDefaultExtendProcess(String defaultExtendProcess) {
		this.defaultExtendProcess = defaultExtendProcess;
	}

	public boolean isUseDefaultExtendProcess() {
		return this.useDefaultExtendProcess;
	}

	public void setUseDefaultExtendProcess(boolean useDefaultExtendProcess) {
		this.useDefaultExtendProcess = useDefaultExtendProcess;
	}

	public boolean getDeleteAuditLog() {
		return this.deleteAuditLog;
	}

	public void setDeleteAuditLog(boolean deleteAuditLog) {
		this.deleteAuditLog = deleteAuditLog;
	}

	/**
	 * Returns null when never set, unlike most String getters here, which return an empty string.
	 */
	public String getOperationExternalCalculatePath() {
		return this.operationExternalCalculatePath;
	}

	public void setOperationExternalCalculatePath(String operationExternalCalculatePath) {
		this.operationExternalCalculatePath = operationExternalCalculatePath;
	}

	public String getConditionExternalCalculatePath() {
		return this.conditionExternalCalculatePath;
	}

	public void setConditionExternalCalculatePath(String conditionExternalCalculatePath) {
		this.conditionExternalCalculatePath = conditionExternalCalculatePath;
	}

	public String getPPExternalCalculatePath() {
		return this.PPExternalCalculatePath;
	}

	public void setPPExternalCalculatePath(String PPExternalCalculatePath) {
		this.PPExternalCalculatePath = PPExternalCalculatePath;
	}

	public String getAutoIgnoreExternalCalculatePath() {
		return this.autoIgnoreExternalCalculatePath;
	}

	public void setAutoIgnoreExternalCalculatePath(String autoIgnoreExternalCalculatePath) {
		this.autoIgnoreExternalCalculatePath = autoIgnoreExternalCalculatePath;
	}

	public String getEventExternalCalculatePath() {
		return this.eventExternalCalculatePath;
	}

	public void setEventExternalCalculatePath(String eventExternalCalculatePath) {
		this.eventExternalCalculatePath = eventExternalCalculatePath;
	}

	public String getPermExternalCalculatePath() {
		return this.permExternalCalculatePath;
	}

	public void setPermExternalCalculatePath(String permExternalCalculatePath) {
		this.permExternalCalculatePath = permExternalCalculatePath;
	}

	public String getFinishTriggerExternalCalculatePath() {
		return this.finishTriggerExternalCalculatePath;
	}

	public void setFinishTriggerExternalCalculatePath(String finishTriggerExternalCalculatePath) {
		this.finishTriggerExternalCalculatePath = finishTriggerExternalCalculatePath;
	}

	public String getCreateTriggerExternalCalculatePath() {
		return this.createTriggerExternalCalculatePath;
	}

	public void setCreateTriggerExternalCalculatePath(String createTriggerExternalCalculatePath) {
		this.createTriggerExternalCalculatePath = createTriggerExternalCalculatePath;
	}

	public MetaBaseScript getDefaultBatchStateAction() {
		return this.defaultBatchStateAction;
	}

	public void setDefaultBatchStateAction(MetaBaseScript defaultBatchStateAction) {
		// The same field createChildMetaObject fills for a DefaultBatchStateAction tag, so a value
		// set here is replaced if that tag is parsed afterwards.
		this.defaultBatchStateAction = defaultBatchStateAction;
	}

	public MetaBaseScript getDefaultStateAction() {
		return this.defaultStateAction;
	}

	public void setDefaultStateAction(MetaBaseScript defaultStateAction) {
		this.defaultStateAction = defaultStateAction;
	}

	public MetaBaseScript getDefaultAuditAction() {
		return this.defaultAuditAction;
	}

	public void setDefaultAuditAction(MetaBaseScript defaultAuditAction) {
		this.defaultAuditAction = defaultAuditAction;
	}

	public MetaBaseScript getDefaultTaskAction() {
		return this.defaultTaskAction;
	}

	public void setDefaultTaskAction(MetaBaseScript defaultTaskAction) {
		this.defaultTaskAction = defaultTaskAction;
	}

	public MetaBaseScript getDefaultCountersignAction() {
		return this.defaultCountersignAction;
	}

	public void setDefaultCountersignAction(MetaBaseScript defaultCountersignAction) {
		this.defaultCountersignAction = defaultCountersignAction;
	}

	/**
	 * Filled from the WorkitemCreateTriggerAction tag rather than a Default tag; null until that
	 * tag is parsed or the setter runs.
	 */
	public MetaBaseScript getWorkitemCreateTriggerAction() {
		return this.workitemCreateTriggerAction;
	}

	public void setWorkitemCreateTriggerAction(MetaBaseScript workitemCreateTriggerAction) {
		this.workitemCreateTriggerAction = workitemCreateTriggerAction;
	}

	public MetaBPMMTable getBPMMTable() {
		// May return null; code that iterates the columns should use the overload that takes a
		// factory.
		return this.BPMMTable;
	}

	/**
	 * The columns of the BPM migration table for the solution of that factory: this setting's table,
	 * or an empty one when the setting defines none (callers iterate it without a check).
	 */
	public MetaBPMMTable getBPMMTable(IMetaFactory factory) {
		// The empty table is created on each call and not stored in the field, so columns added to
		// it, for instance through join, are lost; call setBPMMTable to keep them.
		return this.BPMMTable != null ? this.BPMMTable : new MetaBPMMTable();
	}

	public void setBPMMTable(MetaBPMMTable table) {
		// Accepts null, which goes back to the state where getBPMMTable(factory) hands out empty
		// tables.
		this.BPMMTable = table;
	}

	/** The source parameters of the global external process (child SourceParaCollection); null when none. */
	public MetaSourceParaCollection getMetaSourceParaCollection() {
		// Returns the raw field; unlike the migration table there is no overload that replaces
		// null.
		return this.sourceParaCollection;
	}

	public void setMetaSourceParaCollection(MetaSourceParaCollection sourceParaCollection) {
		// The same field createChildMetaObject fills for a SourceParaCollection tag, so a later
		// parse of that tag replaces what was set here.
		this.sourceParaCollection = sourceParaCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists the eight children in a fixed order: the six scripts, then the migration table,
		// then the source parameters; the array holds null for any child never parsed or set.
		addAll(list, new Object[] { this.defaultBatchStateAction, this.defaultStateAction, this.defaultAuditAction, this.defaultTaskAction, this.defaultCountersignAction, this.workitemCreateTriggerAction, this.BPMMTable, this.sourceParaCollection });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Null is returned for any tag not matched below, and then no field changes.
		AbstractMetaObject metaObject = null;
		// Each of the six script tags creates a MetaBaseScript built with that same tag name; a
		// repeated tag replaces the earlier object, so only the last one is kept.
		if ("DefaultBatchStateAction".equals(tagName)) {
			// The chained assignment stores the new object in the field and also returns it as the
			// child object.
			metaObject = this.defaultBatchStateAction = new MetaBaseScript(tagName);
		} else if ("DefaultStateAction".equals(tagName)) {
			metaObject = this.defaultStateAction = new MetaBaseScript(tagName);
		} else if ("DefaultAuditAction".equals(tagName)) {
			metaObject = this.defaultAuditAction = new MetaBaseScript(tagName);
		} else if ("DefaultTaskAction".equals(tagName)) {
			metaObject = this.defaultTaskAction = new MetaBaseScript(tagName);
		} else if ("DefaultCountersignAction".equals(tagName)) {
			metaObject = this.defaultCountersignAction = new MetaBaseScript(tagName);
		} else if ("WorkitemCreateTriggerAction".equals(tagName)) {
			metaObject = this.workitemCreateTriggerAction = new MetaBaseScript(tagName);
		} else if (MetaBPMMTable.TAG_NAME.equals(tagName)) {
			// Matches "Table", MetaBPMMTable.TAG_NAME; the new table starts empty and its own
			// createChildMetaObject adds a MetaBPMMColumn for each Column tag.
			metaObject = this.BPMMTable = new MetaBPMMTable();
		} else if (MetaSourceParaCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.sourceParaCollection = new MetaSourceParaCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// A fresh instance rather than super.clone(), so every field must be copied by hand below;
		// a field left out here takes its default value in clones.
		MetaBPMSetting newObject = new MetaBPMSetting();
		// Copying starts with the plain flags and strings; the order follows the field
		// declarations and has no effect on the result.
		newObject.queryRetreatWorkitem = this.queryRetreatWorkitem;
		newObject.retreatCaption = this.retreatCaption;
		newObject.chooseRollback = this.chooseRollback;
		newObject.queryActiveWorkitem = this.queryActiveWorkitem;
		newObject.queryActiveStateWorkitem = this.queryActiveStateWorkitem;
		newObject.queryTransitTo = this.queryTransitTo;
		newObject.BPMTemplatePath = this.BPMTemplatePath;
		newObject.BPMGraphInfoPath = this.BPMGraphInfoPath;
		newObject.BPMNodeAction = this.BPMNodeAction;
		newObject.delegateCheck = this.delegateCheck;
		newObject.recalculateActiveWorkitem = this.recalculateActiveWorkitem;
		newObject.addDelegateLog = this.addDelegateLog;
		newObject.createLog4BeginNode = this.createLog4BeginNode;
		newObject.createLog4EndNode = this.createLog4EndNode;
		newObject.templateKey = this.templateKey;
		newObject.workFlowHookPath = this.workFlowHookPath;
		newObject.recordFormRights = this.recordFormRights;
		// The Boolean is shared, which links nothing because a Boolean cannot change.
		newObject.ignoreFormState = this.ignoreFormState;
		newObject.useDefaultRetreateDelegateTimer = this.useDefaultRetreateDelegateTimer;
		newObject.useDefaultExecTimeoutItemTimer = this.useDefaultExecTimeoutItemTimer;
		newObject.rightsProvider = this.rightsProvider;
		newObject.sysTopic = this.sysTopic;
		newObject.customExternalResourceModel = this.customExternalResourceModel;
		newObject.defaultExtendProcess = this.defaultExtendProcess;
		newObject.useDefaultExtendProcess = this.useDefaultExtendProcess;
		newObject.deleteAuditLog = this.deleteAuditLog;
		// These paths may be null and are copied as null.
		newObject.operationExternalCalculatePath = this.operationExternalCalculatePath;
		newObject.conditionExternalCalculatePath = this.conditionExternalCalculatePath;
		newObject.PPExternalCalculatePath = this.PPExternalCalculatePath;
		newObject.autoIgnoreExternalCalculatePath = this.autoIgnoreExternalCalculatePath;
		newObject.eventExternalCalculatePath = this.eventExternalCalculatePath;
		newObject.permExternalCalculatePath = this.permExternalCalculatePath;
		newObject.finishTriggerExternalCalculatePath = this.finishTriggerExternalCalculatePath;
		newObject.createTriggerExternalCalculatePath = this.createTriggerExternalCalculatePath;
		// Each child object is replaced by its clone() only when present, so a null child stays
		// null in the copy.
		newObject.defaultBatchStateAction = this.defaultBatchStateAction == null ? null : (MetaBaseScript) this.defaultBatchStateAction.clone();
		newObject.defaultStateAction = this.defaultStateAction == null ? null : (MetaBaseScript) this.defaultStateAction.clone();
		newObject.defaultAuditAction = this.defaultAuditAction == null ? null : (MetaBaseScript) this.defaultAuditAction.clone();
		newObject.defaultTaskAction = this.defaultTaskAction == null ? null : (MetaBaseScript) this.defaultTaskAction.clone();
		newObject.defaultCountersignAction = this.defaultCountersignAction == null ? null : (MetaBaseScript) this.defaultCountersignAction.clone();
		newObject.workitemCreateTriggerAction = this.workitemCreateTriggerAction == null ? null : (MetaBaseScript) this.workitemCreateTriggerAction.clone();
		// A null migration table stays null in the copy, so getBPMMTable(factory) on the clone
		// still yields an empty table.
		newObject.BPMMTable = this.BPMMTable == null ? null : (MetaBPMMTable) this.BPMMTable.clone();
		newObject.sourceParaCollection = this.sourceParaCollection == null ? null
				: (MetaSourceParaCollection) this.sourceParaCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMSetting();
	}
}
