/*
 * Supplies the PropertyDescription objects that describe each property of a BPM process
 * definition, its nodes and its links, with one static getter per property. Most getters build
 * their object on the first call, store it in a matching static field, and return that same
 * instance on every later call. The element and user-task getters that take a String argument
 * build a fresh object on every call instead. Each descriptor pairs an internal key with a caption
 * read from StringTable, mostly from its "BPM" table under that same key. Each descriptor also
 * carries a group and an optional section taken from PropGroupType.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

/**
 * Every member is static and nothing reads instance state; all access goes through the static
 * getters below.
 */
public class BPMDescription {
	/**
	 * Cache for Key(). It is null until the first call and then holds the single shared instance.
	 * Each cached getter below follows the same rule: test its field for null, build the
	 * descriptor once, then return the field.
	 */
	private static PropertyDescription Key = null;
	private static PropertyDescription caption = null;
	private static PropertyDescription version = null;
	private static PropertyDescription stateMachineMode = null;
	private static PropertyDescription createRevokeData = null;
	private static PropertyDescription dataMigrationTable = null;
	private static PropertyDescription formKey = null;
	private static PropertyDescription permCollection = null;
	private static PropertyDescription ignoreFormState = null;
	private static PropertyDescription queryRetreatWorkitem = null;
	private static PropertyDescription templateKey = null;
	private static PropertyDescription killInstanceTrigger = null;
	private static PropertyDescription lockWorkitem = null;
	private static PropertyDescription BPMGraphInfoPath = null;
	
	private static PropertyDescription WorkFlowHookPath = null;
	/**
	 * These two fields sit with the process-level fields, but their getters build
	 * PropGroupType.Node descriptors, not BPM ones.
	 */
	private static PropertyDescription joinCount = null;
	private static PropertyDescription joinConditon = null;
	

	/**
	 * Fields for element properties. Their getters never test them for null, and each call
	 * overwrites the field with a new object. So a field holds only what the most recent call
	 * built, and a caller that kept an earlier result holds a different object.
	 */
	private static PropertyDescription elementType = null;
	private static PropertyDescription elementID = null;
	private static PropertyDescription elementKey = null;
	private static PropertyDescription elementCaption = null;
	private static PropertyDescription elementImage = null;
	private static PropertyDescription elementPastImage = null;
	private static PropertyDescription elementLastImage = null;
	private static PropertyDescription elementBpmState = null;

	/**
	 * Same overwrite-per-call rule as the element fields. These four are set by the user-task
	 * getters that take a String argument.
	 */
	private static PropertyDescription workitemRevoke = null;
	private static PropertyDescription retreatCaption = null;
	private static PropertyDescription revokeTrigger = null;
	private static PropertyDescription sync = null;

	/**
	 * Cached descriptors for the BeginSection and EndSection sections, one status property each.
	 */
	private static PropertyDescription beginStatus = null;
	private static PropertyDescription endStatus = null;

	/**
	 * Cached descriptors whose section is WorkItemSection, except userTaskTimerCollection, which
	 * is built with no section.
	 */
	private static PropertyDescription createTrigger = null;
	private static PropertyDescription finishTrigger = null;
	private static PropertyDescription autoIgnoreNoParticipator = null;
	private static PropertyDescription userTaskPerm = null;
	private static PropertyDescription operationCollection = null;
	private static PropertyDescription assistanceCollection = null;
	private static PropertyDescription participatorCollection = null;
	private static PropertyDescription userTaskTimerCollection = null;

	/**
	 * auditTimerCollection and countersignTimer are built with a null section, while the two deny
	 * fields use AuditSection.
	 */
	private static PropertyDescription auditTimerCollection = null;
	private static PropertyDescription auditDenyToLastNode = null;
	private static PropertyDescription auditDenyNodeKey = null;
	private static PropertyDescription countersignTimer = null;
	
	/**
	 * Node descriptors with no section.
	 */
	private static PropertyDescription serviceTaskAction = null;
	private static PropertyDescription decisionCondition = null;


	/**
	 * Descriptors built by the state getters below. All but stateParticipatorCollection use
	 * StateSection.
	 */
	private static PropertyDescription stateStatus = null;
	private static PropertyDescription stateUseStateTask = null;
	private static PropertyDescription stateCreateTrigger = null;
	private static PropertyDescription statefinnishTrigger = null;
	private static PropertyDescription stateFieldKey = null;
	private static PropertyDescription stateFieldValue = null;
	private static PropertyDescription perm = null;
	private static PropertyDescription stateParticipatorCollection = null;
	

	/**
	 * DataMapSection descriptors.
	 */
	private static PropertyDescription midDataMap = null;
	private static PropertyDescription syncTriggerType = null;
	private static PropertyDescription dataMapCondition = null;
	private static PropertyDescription dataMapCollection = null;

	/**
	 * SubProcessSection descriptors.
	 */
	private static PropertyDescription syncMode = null;
	private static PropertyDescription autoStartAction = null;
	private static PropertyDescription subProcessKey = null;
	private static PropertyDescription inlineProcessKey = null;

	/**
	 * CountersignSection descriptors. The type and condition fields come in pairs, and direction
	 * completes the set.
	 */
	private static PropertyDescription passType = null;
	private static PropertyDescription passCondition = null;
	private static PropertyDescription validType = null;
	private static PropertyDescription validCodition = null;
	private static PropertyDescription finishType = null;
	private static PropertyDescription finishCondition = null;
	private static PropertyDescription direction = null;

	/**
	 * PositionSection and SwimlineSizeSection descriptors.
	 */
	private static PropertyDescription positionX = null;
	private static PropertyDescription positionY = null;
	private static PropertyDescription swimlineWidth = null;
	private static PropertyDescription swimlineHeight = null;

	/**
	 * OperationSection descriptors.
	 */
	private static PropertyDescription operationKey = null;
	private static PropertyDescription operationCaption = null;
	private static PropertyDescription operationEnable = null;
	private static PropertyDescription operationVisible = null;
	private static PropertyDescription operationIcon = null;
	private static PropertyDescription operationTemplateKey = null;
	private static PropertyDescription operationAction = null;

	/**
	 * Descriptors whose group is PropGroupType.Link rather than Node, all built with no section.
	 */
	private static PropertyDescription targetNodeKey = null;
	private static PropertyDescription sequenceFlowTrigger = null;
	private static PropertyDescription sequenceFlowState = null;
	private static PropertyDescription sequenceFlowCondition = null;
	
	//NodeRevokeCondition
	private static PropertyDescription revokeCondition = null;
	//GateWayCondition
	private static PropertyDescription gateWayCondition = null;
	//MultiUserTaskCondition
	private static PropertyDescription multiUserTaskCondition = null;

	/**
	 * Builds the process Key descriptor on the first call. Its caption comes from the "General"
	 * string table rather than "BPM", which only caption() also does. StringTable is read only
	 * inside the null branch, so the caption text is whatever the table returned on that first
	 * call, and later calls return the same object unchanged.
	 */
	public static PropertyDescription Key() {
		if (Key == null) {
			Key = new PropertyDescription(PropGroupType.BPM, null, "Key", StringTable.getString("General", "Key"),
					2, "", true, false);
		}
		return Key;
	}

	/**
	 * Same lazy build as Key(), also with a "General" caption. It differs only in key, caption and
	 * the last constructor flag, which is true here.
	 */
	public static PropertyDescription caption() {
		if (caption == null) {
			caption = new PropertyDescription(PropGroupType.BPM, null, "Caption",
					StringTable.getString("General", "Caption"), 2, "", true, true);
		}
		return caption;
	}

	/**
	 * From here on, captions come from the "BPM" table under the string that is also the
	 * descriptor key. For example, key "Version" reads StringTable.getString("BPM", "Version").
	 */
	public static PropertyDescription version() {
		if (version == null) {
			version = new PropertyDescription(PropGroupType.BPM, null, "Version",
					StringTable.getString("BPM", "Version"), 2, "", true, false);
		}
		return version;
	}

	public static PropertyDescription stateMachineMode() {
		if (stateMachineMode == null) {
			stateMachineMode = new PropertyDescription(PropGroupType.BPM, null, "StateMachineMode",
					StringTable.getString("BPM", "StateMachineMode"), 2, "", true, false);
		}
		return stateMachineMode;
	}

	public static PropertyDescription createRevokeData() {
		if (createRevokeData == null) {
			createRevokeData = new PropertyDescription(PropGroupType.BPM, null, "CreateRevokeData",
					StringTable.getString("BPM", "CreateRevokeData"), 2, "", true, false);
		}
		return createRevokeData;
	}

	/**
	 * dataMigrationTable and formKey pass true as the last flag. version, stateMachineMode,
	 * createRevokeData, permCollection and ignoreFormState pass false.
	 */
	public static PropertyDescription dataMigrationTable() {
		if (dataMigrationTable == null) {
			dataMigrationTable = new PropertyDescription(PropGroupType.BPM, null, "DataMigrationTable",
					StringTable.getString("BPM", "DataMigrationTable"), 2, "", true, true);
		}
		return dataMigrationTable;
	}

	public static PropertyDescription formKey() {
		if (formKey == null) {
			formKey = new PropertyDescription(PropGroupType.BPM, null, "FormKey",
					StringTable.getString("BPM", "FormKey"), 2, "", true, true);
		}
		return formKey;
	}

	public static PropertyDescription permCollection() {
		if (permCollection == null) {
			permCollection = new PropertyDescription(PropGroupType.BPM, null, "PermCollection",
					StringTable.getString("BPM", "PermCollection"), 2, "", true, false);
		}
		return permCollection;
	}

	public static PropertyDescription ignoreFormState() {
		if (ignoreFormState == null) {
			ignoreFormState = new PropertyDescription(PropGroupType.BPM, null, "IgnoreFormState",
					StringTable.getString("BPM", "IgnoreFormState"), 2, "", true, false);
		}
		return ignoreFormState;
	}

	/**
	 * This getter and the five after it, through WorkFlowHookPath(), pass 6 as the fifth
	 * constructor argument, where the other process-level getters pass 2.
	 */
	public static PropertyDescription queryRetreatWorkitem() {
		if (queryRetreatWorkitem == null) {
			queryRetreatWorkitem = new PropertyDescription(PropGroupType.BPM, null, "QueryRetreatWorkitem",
					StringTable.getString("BPM", "QueryRetreatWorkitem"), 6, "", true, false);
		}
		return queryRetreatWorkitem;
	}

	public static PropertyDescription templateKey() {
		if (templateKey == null) {
			templateKey = new PropertyDescription(PropGroupType.BPM, null, "TemplateKey",
					StringTable.getString("BPM", "TemplateKey"), 6, "", true, true);
		}
		return templateKey;
	}

	public static PropertyDescription killInstanceTrigger() {
		if (killInstanceTrigger == null) {
			killInstanceTrigger = new PropertyDescription(PropGroupType.BPM, null, "KillInstanceTrigger",
					StringTable.getString("BPM", "KillInstanceTrigger"), 6, "", true, true);
		}
		return killInstanceTrigger;
	}

	public static PropertyDescription lockWorkitem() {
		if (lockWorkitem == null) {
			lockWorkitem = new PropertyDescription(PropGroupType.BPM, null, "LockWorkitem",
					StringTable.getString("BPM", "LockWorkitem"), 6, "", true, false);
		}
		return lockWorkitem;
	}

	public static PropertyDescription BPMGraphInfoPath() {
		if (BPMGraphInfoPath == null) {
			BPMGraphInfoPath = new PropertyDescription(PropGroupType.BPM, null, "BPMGraphInfoPath",
					StringTable.getString("BPM", "BPMGraphInfoPath"), 6, "", true, true);
		}
		return BPMGraphInfoPath;
	}

	public static PropertyDescription WorkFlowHookPath() {
		if (WorkFlowHookPath == null) {
			WorkFlowHookPath = new PropertyDescription(PropGroupType.BPM, null, "WorkFlowHookPath",
					StringTable.getString("BPM", "WorkFlowHookPath"), 6, "", true, true);
		}
		return WorkFlowHookPath;
	}

	public static PropertyDescription joinCount() {
		if (joinCount == null) {
			
			// Uses PropGroupType.Node with no section. So this descriptor belongs to the Node
			// group even though it sits among the process-level getters.
			joinCount = new PropertyDescription(PropGroupType.Node, null, "JoinCount",
					StringTable.getString("BPM", "JoinCount"), 2, "", true, true);
		}
		return joinCount;
	}

	public static PropertyDescription joinConditon() {
		if (joinConditon == null) {
			// The key and string-table entry are "JoinCondition". The method name is not used as
			// the key, so lookups by key must use "JoinCondition".
			joinConditon = new PropertyDescription(PropGroupType.Node, null, "JoinCondition",
					StringTable.getString("BPM", "JoinCondition"), 2, "", true, true);
		}
		return joinConditon;
	}

	// Elements

	public static PropertyDescription elementType(String type) {

		// No cache. Each call builds a new descriptor with the caller's type string in the first
		// constructor slot, where the cached getters pass a PropGroupType constant, and stores it
		// in elementType before returning it. Unlike every other getter here, it passes false for
		// both trailing flags.
		elementType = new PropertyDescription(type, null, "ElementType",
				StringTable.getString("BPM", "ElementType"), 2, "", false,false);
		return elementType;

	}

	public static PropertyDescription elementID(String ID) {

		// The ID argument fills the first constructor slot. The key is always "ElementID",
		// whatever value is passed.
		elementID = new PropertyDescription(ID, null, "ElementID", StringTable.getString("BPM", "ElementID"),
				2, "", true, false);

		return elementID;
	}
	
	public static PropertyDescription elementKey(String Key) {

		// The parameter Key shadows the static field Key inside this method. So the argument is
		// passed to the constructor, and the cached process Key descriptor is never read here.
		elementKey = new PropertyDescription(Key, null, "ElementKey", StringTable.getString("BPM", "ElementKey"),
				2, "", true, true);

		return elementKey;
	}
	
	public static PropertyDescription elementCaption(String Caption) {

		// Same pattern as elementKey(): the argument fills the first slot and the fixed key
		// "ElementCaption" names the property, with both trailing flags true.
		elementCaption = new PropertyDescription(Caption, null, "ElementCaption", StringTable.getString("BPM", "ElementCaption"),
				2, "", true, true);

		return elementCaption;
	}
	
	public static PropertyDescription elementImage(String Image) {

		elementImage = new PropertyDescription(Image, null, "ElementImage", StringTable.getString("BPM", "ElementImage"),
				2, "", true, true);

		return elementImage;
	}
	
	public static PropertyDescription elementPastImage(String pastImage) {

		elementPastImage = new PropertyDescription(pastImage, null, "ElementPastImage", StringTable.getString("BPM", "ElementPastImage"),
				2, "", true, true);

		return elementPastImage;
	}
	
	/**
	 * The parameter is named afterImage but the key is "ElementLastImage". As in elementImage()
	 * and elementPastImage(), the argument only fills the first constructor slot and never changes
	 * the key.
	 */
	public static PropertyDescription elementLastImage(String afterImage) {

		elementLastImage = new PropertyDescription(afterImage, null, "ElementLastImage", StringTable.getString("BPM", "ElementLastImage"),
				2, "", true, true);

		return elementLastImage;
	}
	
	public static PropertyDescription elementBpmState(String bpmState) {

		// Last element getter. Like the others it overwrites elementBpmState on every call, so
		// reading that field afterwards gives only the object from the latest call.
		elementBpmState = new PropertyDescription(bpmState, null, "ElementBpmState", StringTable.getString("BPM", "ElementBpmState"),
				2, "", true, true);

		return elementBpmState;
	}
	
	
	
	
	

	// elements: UserTask

	public static PropertyDescription workitemRevoke(String workitemRevoke) {

		// The parameter has the same name as the static field, so the field must be written as
		// BPMDescription.workitemRevoke. Without the qualifier, the assignment would target the
		// String parameter and fail to compile.
		BPMDescription.workitemRevoke = new PropertyDescription(workitemRevoke, null, "WorkitemRevoke",
				StringTable.getString("BPM", "WorkitemRevoke"), 2, "", true, false);

		return BPMDescription.workitemRevoke;
	}

	public static PropertyDescription retreatCaption(String retreatCaption) {

		// Same qualified-field pattern as workitemRevoke(). The argument fills the first
		// constructor slot and the key is "RetreatCaption".
		BPMDescription.retreatCaption = new PropertyDescription(retreatCaption, null, "RetreatCaption",StringTable.getString("BPM", "RetreatCaption"), 2, "", true, true);

		return BPMDescription.retreatCaption;
	}
	
	
	
	public static PropertyDescription revokeTrigger(String revokeTrigger) {

		// Rebuilt on every call like the other user-task getters that take an argument, with both
		// trailing flags true.
		BPMDescription.revokeTrigger = new PropertyDescription(revokeTrigger, null, "RevokeTrigger",StringTable.getString("BPM", "RevokeTrigger"), 2, "", true, true);

		return BPMDescription.revokeTrigger;
	}
	
	public static PropertyDescription sync(String isNodeSync) {

		// The method is sync, but the key and caption entry are "NodeSync". The isNodeSync
		// argument only fills the first constructor slot.
		BPMDescription.sync = new PropertyDescription(isNodeSync, null, "NodeSync", StringTable.getString("BPM", "NodeSync"), 2, "", true, false);

		return BPMDescription.sync;
	}
	
	

	// elements: BeginSection

	public static PropertyDescription beginStatus() {
		if (beginStatus == null) {
			// Cached begin-node status. Both group Node and section BeginSection come from
			// PropGroupType, unlike the element getters above, whose group is a caller string.
			beginStatus = new PropertyDescription(PropGroupType.Node, PropGroupType.BeginSection, "BeginStatus",
					StringTable.getString("BPM", "BeginStatus"), 2, "", true, false);
		}
		return beginStatus;
	}

	// elements: EndSection

	public static PropertyDescription endStatus() {
		if (endStatus == null) {
			// Mirror of beginStatus() for EndSection, with key "EndStatus".
			endStatus = new PropertyDescription(PropGroupType.Node, PropGroupType.EndSection, "EndStatus",
					StringTable.getString("BPM", "EndStatus"), 2, "", true, false);
		}
		return endStatus;
	}

	// elements: UserTask: WorkItemSection

	public static PropertyDescription createTrigger() {
		if (createTrigger == null) {
			// The key is "UserTaskCreateTrigger", distinct from the "CreateTrigger" key used by
			// stateCreateTrigger(). So the two trigger properties share neither a key nor a
			// caption entry.
			createTrigger = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection,
					"UserTaskCreateTrigger", StringTable.getString("BPM", "UserTaskCreateTrigger"),
					2, "", true, true);
		}
		return createTrigger;
	}

	public static PropertyDescription finishTrigger() {
		if (finishTrigger == null) {
			// Likewise, "UserTaskFinishTrigger" keeps this descriptor apart from the state
			// "FinishTrigger" descriptor.
			finishTrigger = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection,
					"UserTaskFinishTrigger", StringTable.getString("BPM", "UserTaskFinishTrigger"),
					2, "", true, true);
		}
		return finishTrigger;
	}

	public static PropertyDescription autoIgnoreNoParticipator() {
		if (autoIgnoreNoParticipator == null) {
			autoIgnoreNoParticipator = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection,
					"AutoIgnoreNoParticipator", StringTable.getString("BPM", "AutoIgnoreNoParticipator"),
					2, "", true, false);
		}
		return autoIgnoreNoParticipator;
	}

	public static PropertyDescription userTaskPerm() {
		if (userTaskPerm == null) {
			userTaskPerm = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection, "UserTaskPerm",
					StringTable.getString("BPM", "UserTaskPerm"), 2, "", true, false);
		}
		return userTaskPerm;
	}

	public static PropertyDescription operationCollection() {
		if (operationCollection == null) {
			operationCollection = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection,
					"OperationCollection", StringTable.getString("BPM", "OperationCollection"),
					2, "", true, false);
		}
		return operationCollection;
	}

	public static PropertyDescription assistanceCollection() {
		if (assistanceCollection == null) {
			assistanceCollection = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection,
					"AssistanceCollection", StringTable.getString("BPM", "AssistanceCollection"),
					2, "", true, false);
		}
		return assistanceCollection;
	}

	public static PropertyDescription participatorCollection() {
		if (participatorCollection == null) {
			// Shares the key "ParticipatorCollection" and its caption entry with
			// stateParticipatorCollection(). Each getter caches its own object, so the two are
			// never the same instance.
			participatorCollection = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection,
					"ParticipatorCollection", StringTable.getString("BPM", "ParticipatorCollection"),
					2, "", true, false);
		}
		return participatorCollection;
	}

	public static PropertyDescription userTaskTimerCollection() {
		if (userTaskTimerCollection == null) {
			// The field and method say userTaskTimerCollection, but the key is
			// "TimerItemCollection". No section is given, so it sits directly under the Node
			// group.
			userTaskTimerCollection = new PropertyDescription(PropGroupType.Node, null, "TimerItemCollection",
					StringTable.getString("BPM", "TimerItemCollection"), 2, "", true,
					false);
		}
		return userTaskTimerCollection;
	}

	// elements: Audit

	public static PropertyDescription auditTimerCollection() {
		if (auditTimerCollection == null) {
			// Audit timer list, again built with a null section like the other timer collections.
			auditTimerCollection = new PropertyDescription(PropGroupType.Node, null, "AuditTimerCollection",
					StringTable.getString("BPM", "AuditTimerCollection"), 2, "", true,
					false);
		}
		return auditTimerCollection;
	}

	public static PropertyDescription auditDenyToLastNode() {
		if (auditDenyToLastNode == null) {
			// Passes 6 as the fifth argument, as auditDenyNodeKey() does. Its key "DenyToLastNode"
			// is named inside the expression in auditDenyNodeKey(), so renaming the key means
			// updating that string too.
			auditDenyToLastNode = new PropertyDescription(PropGroupType.Node, PropGroupType.AuditSection,
					"DenyToLastNode", StringTable.getString("BPM", "DenyToLastNode"), 6, "", true,
					false);
		}
		return auditDenyToLastNode;
	}

	
	public static PropertyDescription auditDenyNodeKey() {
		if (auditDenyNodeKey == null) {
			auditDenyNodeKey = new PropertyDescription(PropGroupType.Node, PropGroupType.AuditSection, "DenyNodeKey",
					StringTable.getString("BPM", "DenyNodeKey"), 6, "!DenyToLastNode", true,
					true);
		}
		return auditDenyNodeKey;
	}

	// elements: Countersign

	public static PropertyDescription countersignTimer() {
		if (countersignTimer == null) {
			// The key is "CountersignTimerCollection" while the method is countersignTimer. The
			// section is null, as for the other timer collections.
			countersignTimer = new PropertyDescription(PropGroupType.Node, null,
					"CountersignTimerCollection", StringTable.getString("BPM", "CountersignTimerCollection"),
					2, "", true, false);
		}
		return countersignTimer;
	}

	// elements: ServiceTask
	public static PropertyDescription serviceTaskAction() {
		if (serviceTaskAction == null) {
			// Service task action with no section. Its last flag is false, whereas
			// decisionCondition() passes true.
			serviceTaskAction = new PropertyDescription(PropGroupType.Node, null, "ServiceTaskAction",
					StringTable.getString("BPM", "ServiceTaskAction"), 2, "", true, false);
		}
		return serviceTaskAction;
	}

	// elements: decision

	public static PropertyDescription decisionCondition() {
		if (decisionCondition == null) {
			decisionCondition = new PropertyDescription(PropGroupType.Node, null, "DecisionCondition",
					StringTable.getString("BPM", "DecisionCondition"), 2, "", true, true);
		}
		return decisionCondition;
	}

	// elements: State

	public static PropertyDescription stateStatus() {
		if (stateStatus == null) {
			// The key is plain "Status", and the caption is read under that same "Status" entry.
			stateStatus = new PropertyDescription(PropGroupType.Node, PropGroupType.StateSection, "Status",
					StringTable.getString("BPM", "Status"), 2, "", true, false);
		}
		return stateStatus;
	}

	public static PropertyDescription stateUseStateTask() {
		if (stateUseStateTask == null) {
			stateUseStateTask = new PropertyDescription(PropGroupType.Node, PropGroupType.StateSection, "UseStateTask",
					StringTable.getString("BPM", "UseStateTask"), 2, "", true, false);
		}
		return stateUseStateTask;
	}

	public static PropertyDescription stateCreateTrigger() {
		if (stateCreateTrigger == null) {
			// Key "CreateTrigger" has no prefix. See createTrigger() for the user-task variant,
			// which has its own key.
			stateCreateTrigger = new PropertyDescription(PropGroupType.Node, PropGroupType.StateSection,
					"CreateTrigger", StringTable.getString("BPM", "CreateTrigger"), 2, "",
					true, true);
		}
		return stateCreateTrigger;
	}

	public static PropertyDescription statefinnishTrigger() {
		if (statefinnishTrigger == null) {
			// Pairs with stateCreateTrigger(), with key "FinishTrigger" and both trailing flags
			// true.
			statefinnishTrigger = new PropertyDescription(PropGroupType.Node, PropGroupType.StateSection,
					"FinishTrigger", StringTable.getString("BPM", "FinishTrigger"), 2, "",
					true, true);
		}
		return statefinnishTrigger;
	}

	public static PropertyDescription stateFieldKey() {
		if (stateFieldKey == null) {
			stateFieldKey = new PropertyDescription(PropGroupType.Node, PropGroupType.StateSection, "StateFieldKey",
					StringTable.getString("BPM", "StateFieldKey"), 2, "", true, true);
		}
		return stateFieldKey;
	}

	public static PropertyDescription stateFieldValue() {
		if (stateFieldValue == null) {
			stateFieldValue = new PropertyDescription(PropGroupType.Node, PropGroupType.StateSection,
					"StateFieldValue", StringTable.getString("BPM", "StateFieldValue"), 2,
					"", true, true);
		}
		return stateFieldValue;
	}

	public static PropertyDescription perm() {
		if (perm == null) {
			// The key is plain "Perm", separate from "UserTaskPerm" and "PermCollection", so each
			// has its own caption entry.
			perm = new PropertyDescription(PropGroupType.Node, PropGroupType.StateSection, "Perm",
					StringTable.getString("BPM", "Perm"), 2, "", true, false);
		}
		return perm;
	}

	public static PropertyDescription stateParticipatorCollection() {
		if (stateParticipatorCollection == null) {
			// Reuses the "ParticipatorCollection" key and caption entry of
			// participatorCollection(), but is built with AuditSection and cached in its own
			// field.
			stateParticipatorCollection = new PropertyDescription(PropGroupType.Node, PropGroupType.AuditSection,
					"ParticipatorCollection", StringTable.getString("BPM", "ParticipatorCollection"),
					2, "", true, false);
		}
		return stateParticipatorCollection;
	}

	// elements: DatamapSection

	public static PropertyDescription midDataMap() {
		if (midDataMap == null) {
			midDataMap = new PropertyDescription(PropGroupType.Node, PropGroupType.DataMapSection, "MidDataMap",
					StringTable.getString("BPM", "MidDataMap"), 2, "", true, false);
		}
		return midDataMap;
	}

	public static PropertyDescription syncTriggerType() {
		if (syncTriggerType == null) {
			syncTriggerType = new PropertyDescription(PropGroupType.Node, PropGroupType.DataMapSection,
					"SyncTriggerType", StringTable.getString("BPM", "SyncTriggerType"), 2,
					"", true, false);
		}
		return syncTriggerType;
	}

	public static PropertyDescription dataMapCondition() {
		if (dataMapCondition == null) {
			// The data-map condition passes true as the last flag. midDataMap, syncTriggerType and
			// dataMapCollection pass false.
			dataMapCondition = new PropertyDescription(PropGroupType.Node, PropGroupType.DataMapSection,
					"DataMapCondition", StringTable.getString("BPM", "DataMapCondition"),
					2, "", true, true);
		}
		return dataMapCondition;
	}

	public static PropertyDescription dataMapCollection() {
		if (dataMapCollection == null) {
			dataMapCollection = new PropertyDescription(PropGroupType.Node, PropGroupType.DataMapSection,
					"DataMapCollection", StringTable.getString("BPM", "DataMapCollection"),
					2, "", true, false);
		}
		return dataMapCollection;
	}

	// elements: SubProcess

	public static PropertyDescription syncMode() {
		if (syncMode == null) {
			syncMode = new PropertyDescription(PropGroupType.Node, PropGroupType.SubProcessSection, "SyncMode",
					StringTable.getString("BPM", "SyncMode"), 2, "", true, false);
		}
		return syncMode;
	}

	public static PropertyDescription autoStartAction() {
		if (autoStartAction == null) {
			// This getter and the two after it pass true as the last flag, while syncMode() passes
			// false.
			autoStartAction = new PropertyDescription(PropGroupType.Node, PropGroupType.SubProcessSection,
					"AutoStartAction", StringTable.getString("BPM", "AutoStartAction"), 2,
					"", true, true);
		}
		return autoStartAction;
	}

	public static PropertyDescription subProcessKey() {
		if (subProcessKey == null) {
			subProcessKey = new PropertyDescription(PropGroupType.Node, PropGroupType.SubProcessSection,
					"SubProcessKey", StringTable.getString("BPM", "SubProcessKey"), 2, "",
					true, true);
		}
		return subProcessKey;
	}

	public static PropertyDescription inlineProcessKey() {
		if (inlineProcessKey == null) {
			inlineProcessKey = new PropertyDescription(PropGroupType.Node, PropGroupType.SubProcessSection,
					"InlineProcessKey", StringTable.getString("BPM", "InlineProcessKey"), 2,
					"", true, true);
		}
		return inlineProcessKey;
	}

	// elements: CountersignSection

	public static PropertyDescription passType() {
		if (passType == null) {
			// Each Type getter in this section passes false as the last flag, and its matching
			// Condition getter passes true: PassType/PassCondition, ValidType/ValidCondition and
			// FinishType/FinishCondition.
			passType = new PropertyDescription(PropGroupType.Node, PropGroupType.CountersignSection, "PassType",
					StringTable.getString("BPM", "PassType"), 2, "", true, false);
		}
		return passType;
	}

	public static PropertyDescription passCondition() {
		if (passCondition == null) {
			passCondition = new PropertyDescription(PropGroupType.Node, PropGroupType.CountersignSection,
					"PassCondition", StringTable.getString("BPM", "PassCondition"), 2, "",
					true, true);
		}
		return passCondition;
	}

	public static PropertyDescription validType() {
		if (validType == null) {
			validType = new PropertyDescription(PropGroupType.Node, PropGroupType.CountersignSection, "ValidType",
					StringTable.getString("BPM", "ValidType"), 2, "", true, false);
		}
		return validType;
	}

	public static PropertyDescription validCodition() {
		if (validCodition == null) {
			// The method and field are validCodition, but the key and caption entry are
			// "ValidCondition".
			validCodition = new PropertyDescription(PropGroupType.Node, PropGroupType.CountersignSection,
					"ValidCondition", StringTable.getString("BPM", "ValidCondition"), 2,
					"", true, true);
		}
		return validCodition;
	}

	public static PropertyDescription finishType() {
		if (finishType == null) {
			finishType = new PropertyDescription(PropGroupType.Node, PropGroupType.CountersignSection, "FinishType",
					StringTable.getString("BPM", "FinishType"), 2, "", true, false);
		}
		return finishType;
	}

	public static PropertyDescription finishCondition() {
		if (finishCondition == null) {
			finishCondition = new PropertyDescription(PropGroupType.Node, PropGroupType.CountersignSection,
					"FinishCondition", StringTable.getString("BPM", "FinishCondition"), 2,
					"", true, true);
		}
		return finishCondition;
	}

	public static PropertyDescription direction() {
		if (direction == null) {
			// Passes false as the last flag, like the Type getters in this section.
			direction = new PropertyDescription(PropGroupType.Node, PropGroupType.CountersignSection, "Direction",
					StringTable.getString("BPM", "Direction"), 2, "", true, false);
		}
		return direction;
	}

	// Position

	public static PropertyDescription positionX() {
		if (positionX == null) {
			// positionX() and positionY() share PositionSection and differ only in key and caption
			// entry.
			positionX = new PropertyDescription(PropGroupType.Node, PropGroupType.PositionSection, "PositionX",
					StringTable.getString("BPM", "PositionX"), 2, "", true, false);
		}
		return positionX;
	}

	public static PropertyDescription positionY() {
		if (positionY == null) {
			positionY = new PropertyDescription(PropGroupType.Node, PropGroupType.PositionSection, "PositionY",
					StringTable.getString("BPM", "PositionY"), 2, "", true, false);
		}
		return positionY;
	}

	// SwimlineSize

	public static PropertyDescription swimlineWidth() {
		if (swimlineWidth == null) {
			// Width and height share SwimlineSizeSection and are built the same way, with false as
			// the last flag.
			swimlineWidth = new PropertyDescription(PropGroupType.Node, PropGroupType.SwimlineSizeSection,
					"SwimlineWidth", StringTable.getString("BPM", "SwimlineWidth"), 2, "",
					true, false);
		}
		return swimlineWidth;
	}

	public static PropertyDescription swimlineHeight() {
		if (swimlineHeight == null) {
			swimlineHeight = new PropertyDescription(PropGroupType.Node, PropGroupType.SwimlineSizeSection,
					"SwimlineHeight", StringTable.getString("BPM", "SwimlineHeight"), 2,
					"", true, false);
		}
		return swimlineHeight;
	}

	// Operation

	public static PropertyDescription operationKey() {
		if (operationKey == null) {
			// Every operation getter passes true as the last flag except operationAction(), which
			// passes false.
			operationKey = new PropertyDescription(PropGroupType.Node, PropGroupType.OperationSection, "OperationKey",
					StringTable.getString("BPM", "OperationKey"), 2, "", true, true);
		}
		return operationKey;
	}

	public static PropertyDescription operationCaption() {
		if (operationCaption == null) {
			operationCaption = new PropertyDescription(PropGroupType.Node, PropGroupType.OperationSection,
					"OperationCaption", StringTable.getString("BPM", "OperationCaption"), 2,
					"", true, true);
		}
		return operationCaption;
	}

	public static PropertyDescription operationEnable() {
		if (operationEnable == null) {
			operationEnable = new PropertyDescription(PropGroupType.Node, PropGroupType.OperationSection,
					"OperationEnable", StringTable.getString("BPM", "OperationEnable"), 2,
					"", true, true);
		}
		return operationEnable;
	}

	public static PropertyDescription operationVisible() {
		if (operationVisible == null) {
			operationVisible = new PropertyDescription(PropGroupType.Node, PropGroupType.OperationSection,
					"OperationVisible", StringTable.getString("BPM", "OperationVisible"),
					2, "", true, true);
		}
		return operationVisible;
	}

	public static PropertyDescription operationIcon() {
		if (operationIcon == null) {
			operationIcon = new PropertyDescription(PropGroupType.Node, PropGroupType.OperationSection,
					"OperationIcon", StringTable.getString("BPM", "OperationIcon"), 2, "",
					true, true);
		}
		return operationIcon;
	}

	public static PropertyDescription operationTemplateKey() {
		if (operationTemplateKey == null) {
			operationTemplateKey = new PropertyDescription(PropGroupType.Node, PropGroupType.OperationSection,
					"OperationTemplateKey", StringTable.getString("BPM", "OperationTemplateKey"),
					2, "", true, true);
		}
		return operationTemplateKey;
	}

	public static PropertyDescription operationAction() {
		if (operationAction == null) {
			operationAction = new PropertyDescription(PropGroupType.Node, PropGroupType.OperationSection,
					"OperationAction", StringTable.getString("BPM", "OperationAction"), 2,
					"", true, false);
		}
		return operationAction;
	}

	
	
	// Link-SequenceFlow

	public static PropertyDescription targetNodeKey() {
		if (targetNodeKey == null) {
			// First of the Link descriptors: group Link, null section, key "TargetNodeKey".
			targetNodeKey = new PropertyDescription(PropGroupType.Link, null, "TargetNodeKey",
					StringTable.getString("BPM", "TargetNodeKey"), 2, "", true, false);
		}
		return targetNodeKey;
	}

	public static PropertyDescription sequenceFlowTrigger() {
		if (sequenceFlowTrigger == null) {
			sequenceFlowTrigger = new PropertyDescription(PropGroupType.Link, null, "SequenceFlowTrigger",
					StringTable.getString("BPM", "SequenceFlowTrigger"), 2, "", true, true);
		}
		return sequenceFlowTrigger;
	}

	public static PropertyDescription sequenceFlowState() {
		if (sequenceFlowState == null) {
			sequenceFlowState = new PropertyDescription(PropGroupType.Link, null, "SequenceFlowState",
					StringTable.getString("BPM", "SequenceFlowState"), 2, "", true, false);
		}
		return sequenceFlowState;
	}

	public static PropertyDescription sequenceFlowCondition() {
		if (sequenceFlowCondition == null) {
			sequenceFlowCondition = new PropertyDescription(PropGroupType.Link, null, "SequenceFlowCondition",
					StringTable.getString("BPM", "SequenceFlowCondition"), 2,
					"ConditionSourceNode=='Audit' || ConditionSourceNode=='Countersign' || ConditionSourceNode=='Decision' || ConditionSourceNode=='MultiAudit'", true, true);
		}
		return sequenceFlowCondition;
	}

	public static PropertyDescription revokeCondition() {
		if (revokeCondition == null) {
			// Built with WorkItemSection. The key and caption entry are "NodeRevokeCondition", not
			// the method name.
			revokeCondition = new PropertyDescription(PropGroupType.Node, PropGroupType.WorkItemSection, "NodeRevokeCondition",
					StringTable.getString("BPM", "NodeRevokeCondition"), 2, "", true, true);
		}
		return revokeCondition;
	}

	public static PropertyDescription gateWayCondition() {
		if (gateWayCondition == null) {
			// The only descriptor in this class that uses GateWaySection.
			gateWayCondition = new PropertyDescription(PropGroupType.Node, PropGroupType.GateWaySection, "GateWayCondition",
					StringTable.getString("BPM", "GateWayCondition"), 2, "", true, true);
		}
		return gateWayCondition;
	}

	public static PropertyDescription multiUserTaskCondition() {
		if (multiUserTaskCondition == null) {
			// The key and caption entry are "InOrder", so code that looks this property up by key
			// must use "InOrder" rather than the method or field name. It is the only
			// MultiUserTaskSection descriptor here.
			multiUserTaskCondition = new PropertyDescription(PropGroupType.Node, PropGroupType.MultiUserTaskSection, "InOrder",
					StringTable.getString("BPM", "InOrder"), 2, "", true, true);
		}
		return multiUserTaskCondition;
	}
}
