/*
 * Pairs string keys such as "Process", "Swimline" and "SequenceFlow" with action objects from the
 * BPM, common and timer action packages, as a table of two-element rows built by
 * getActionLookupTable. The class extends MetaActionMap and returns that table from a protected
 * method, next to a second method that returns null for the host table. getInstance keeps one
 * lazily created map in a static field, so callers that go through it share one object. Even so,
 * each call to getActionLookupTable builds a new array holding new action instances.
 */
package com.vellelia.yes.meta.persist.dom.bpm;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaConditonExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaEventCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaEventCollectionExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaEventItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaPreConditionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.MetaProcessAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.BPMInfoCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaAdministratorCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaAssistanceCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaAttachmentCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaAutoCommitItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaBillDataMapInfoCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaDMTableAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaDirectAuditConditionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaDynamicParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaExpandAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaNodeAttachmentAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaNodeGraphicAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaOperationCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaParameterCollectionsAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaParticipatorCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaParticipatorGroupCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaQueryParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaRefFormCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaSourceParaCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaStaticParameterCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaSwimlineCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaTimerItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaTransitionCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaTransitionGraphicAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaAssociationAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaAttachmentAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaAutoCommitItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaAutoIgnoreExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaBPMInfoAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaBPMOperationAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaBPMOperationExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaBillDataMapInfoAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaDMFieldAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaDefaultSequenceFlowAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaDictAdministratorAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaDictionaryAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaDynamicParticipatorGroupAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaExceptionFlowAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaLineCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaMidFormulaAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaMidFormulaAdministratorAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaMidFormulaParameterAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaNodeCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaQueryAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaQueryAdministratorAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaQueryParameterAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaRefFormAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaRelationAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaRelationLineAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaRelationNodeAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSequenceFlowAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSourceParaAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSqlQueryParameterAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaStaticParameterAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaStaticParticipatorGroupAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSwimlineAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaTableTriggerAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaTimerAutoAbstainAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaTimerAutoDenyAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaTimerAutoPassAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaTimerExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaTimerItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.data.MetaDataItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.data.MetaDataItemCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.data.MetaDataSpecificationAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.message.MetaConsumerAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.message.MetaMessageAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.message.MetaMessageCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.message.MetaNodeMessageAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.message.MetaProducerAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaAnchorAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaAuditAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaBeginAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaComplexJoinAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaCountersignAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaDataInputAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaDataMapAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaDataOutputAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaDecisionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaEndAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaEventAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaExclusiveForkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaExclusiveJoinAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaGateWayAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaInlineAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaJoinAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaManualTaskAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaMessageReceiveAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaMessageSendAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaMultiAuditAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaMultiUserTaskAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaNodeAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaServiceTaskAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaStateActionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaStateDomAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaSubProcessAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaTimerAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaUserTaskAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaEnablePermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaEnablePermItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaOptPermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaOptPermItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaPermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaPermCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaPermExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaVisiblePermAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.MetaVisiblePermItemAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend.MetaInitiatorPermCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.trigger.MetaCreateTriggerExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.trigger.MetaFinishTriggerExternalLinkAction;
import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yes.meta.persist.dom.timer.MomentAction;
import com.vellelia.yes.meta.persist.dom.timer.TimerMidFormulaAction;
import com.vellelia.yes.meta.persist.dom.timer.TimerSeDevClassAction;
import com.vellelia.yes.meta.persist.dom.timer.TimerWorkitemCommitAction;
import com.vellelia.yes.meta.persist.dom.timer.WorkDayAction;

/**
 * Holds no instance fields, so every MetaProcessActionMap behaves the same and differs only in
 * identity. Its whole content is the two lookup tables below. The class declares no constructor,
 * so the implicit public no-argument one stays available. This means getInstance is one way to get
 * a map, not the only way, and code that calls new directly gets a separate object from the one
 * cached in the static field.
 */
public class MetaProcessActionMap extends MetaActionMap {
	/**
	 * Builds the key-to-action table on every call rather than caching it. Two calls therefore
	 * return different arrays, and the same key in each array refers to a different action object.
	 * Each row is an Object[] of length two: index 0 is the String key and index 1 is the action
	 * instance. For example, the row for "Fork" yields key "Fork" at index 0 and a MetaNodeAction
	 * at index 1. Rows are typed as Object, so a row whose first element is not a String, or whose
	 * second is not an action, compiles without error and only shows up when the table is read.
	 */
	protected Object[][] getActionLookupTable() {
		// Several keys share one action class, but every row creates its own instance. "Fork" and
		// "BranchEnd" both get a MetaNodeAction, "Timer" and "TimerTask" both get a
		// MetaTimerAction, and "Operation" and "BatchOperation" both get a MetaBPMOperationAction.
		// "Action", "JoinCondition", "RelationSource" and "Content" all get a
		// MetaBaseScriptAction. Other keys, such as "Node" with MetaRelationNodeAction and "Field"
		// with MetaDMFieldAction, use a class whose name differs from the key. Keys must match
		// their spelling exactly as written here, for example "ConditonExternalLink". Adding a key
		// means adding a row here and an import for its action class.
		return new Object[][] {
				
				{"Process", new MetaProcessAction()},
				{"SwimlineCollection", new MetaSwimlineCollectionAction()},
				{"Swimline", new MetaSwimlineAction()},
				{"BPMInfoCollection", new BPMInfoCollectionAction()},
				{"BPMInfo", new MetaBPMInfoAction()},
				{"TransitionCollection", new MetaTransitionCollectionAction()},
				{"SequenceFlow", new MetaSequenceFlowAction()},
				{"DefaultSequenceFlow", new MetaDefaultSequenceFlowAction()},
				{"Association", new MetaAssociationAction()},
				{"ExceptionFlow", new MetaExceptionFlowAction()},
				{"Audit", new MetaAuditAction()},
				{"Begin", new MetaBeginAction()},
				{"Countersign", new MetaCountersignAction()},
				{"Decision", new MetaDecisionAction()},
				{"ConditonExternalLink", new MetaConditonExternalLinkAction()},
				{"End", new MetaEndAction()},
				{"Event", new MetaEventAction()},
				{"Fork", new MetaNodeAction()},
				{"Join", new MetaJoinAction()},
				{"State", new MetaStateDomAction()},
				{"SubProcess", new MetaSubProcessAction()},
				{"UserTask", new MetaUserTaskAction()},
				{"Timer", new MetaTimerAction()},
				{"Inline", new MetaInlineAction()},
				{"DataMap", new MetaDataMapAction()},
				{"ComplexJoin", new MetaComplexJoinAction()},
				{"ExclusiveFork", new MetaExclusiveForkAction()},
				{"ManualTask", new MetaManualTaskAction()},
				{"ServiceTask", new MetaServiceTaskAction()},
				{"BranchEnd", new MetaNodeAction()},
				{"StateAction", new MetaStateActionAction()},
				{"OperationCollection", new MetaOperationCollectionAction()},
				{"Operation", new MetaBPMOperationAction()},
				{"BatchOperation", new MetaBPMOperationAction()},
				{"AssistanceCollection", new MetaAssistanceCollectionAction()},
				{"ParticipatorCollection", new MetaParticipatorCollectionAction()},
				{"AdministratorCollection", new MetaAdministratorCollectionAction()},
				{"DictAdministrator", new MetaDictAdministratorAction()},
				{"MidFormulaAdministrator", new MetaMidFormulaAdministratorAction()},
				{"QueryAdministrator", new MetaQueryAdministratorAction()},
				{"Dictionary", new MetaDictionaryAction()},
				{"MidFormula", new MetaMidFormulaAction()},
				{"Query", new MetaQueryAction()},
				{"ExternalLink", new MetaExternalLinkAction()},
				{"SourceParaCollection", new MetaSourceParaCollectionAction()},
				{"SourcePara", new MetaSourceParaAction()},
				{"BillDataMapInfo", new MetaBillDataMapInfoAction()},
				{"BillDataMapInfoCollection", new MetaBillDataMapInfoCollectionAction()},
				{"DMTable", new MetaDMTableAction()},
				{"Field", new MetaDMFieldAction()},
				{"TimerTask", new MetaTimerAction()},
				{"TimerWorkitemCommit", new TimerWorkitemCommitAction()},
				{"TimerMidFormula", new TimerMidFormulaAction()},
				{"TimerSeDevClass", new TimerSeDevClassAction()},
				{"Moment", new MomentAction()},
				{"WorkDay", new WorkDayAction()},
				{"NodeGraphic", new MetaNodeGraphicAction()},
				{"TransitionGraphic", new MetaTransitionGraphicAction()},
				{"TimerItemCollection", new MetaTimerItemCollectionAction()},
				{"Producer", new MetaProducerAction()},
				{"Consumer", new MetaConsumerAction()},
				{"NodeMessage", new MetaNodeMessageAction()},
				{"TimerItem", new MetaTimerItemAction()},
				{"TimerAutoAbstain", new MetaTimerAutoAbstainAction()},
				{"TimerAutoDeny", new MetaTimerAutoDenyAction()},
				{"TimerAutoPass", new MetaTimerAutoPassAction()},
				{"TimerExternalLink", new MetaTimerExternalLinkAction()},
				{"PermCollection", new MetaPermCollectionAction()},
				{"InitiatorPermCollection", new MetaInitiatorPermCollectionAction()},
				{"Perm", new MetaPermAction()},
				{"VisiblePerm", new MetaVisiblePermAction()},
				{"VisiblePermItem", new MetaVisiblePermItemAction()},
				{"EnablePerm", new MetaEnablePermAction()},
				{"EnablePermItem", new MetaEnablePermItemAction()},
				{"OptPerm", new MetaOptPermAction()},
				{"OptPermItem", new MetaOptPermItemAction()},
				{"PermExternalLink", new MetaPermExternalLinkAction()},
				{"Action", new MetaBaseScriptAction()},
				{"JoinCondition", new MetaBaseScriptAction()},
				{"QueryParameter", new MetaQueryParameterAction()},
				{"QueryParameterCollection", new MetaQueryParameterCollectionAction()},
				{"TableTrigger", new MetaTableTriggerAction()},
				{"DirectAuditCondition", new MetaDirectAuditConditionAction()},
				{"MultiUserTask", new MetaMultiUserTaskAction()},
				{"MultiAudit", new MetaMultiAuditAction()},
				{"NodeAttachment", new MetaNodeAttachmentAction()},
				{"AttachmentCollection", new MetaAttachmentCollectionAction()},
				{"Attachment", new MetaAttachmentAction()},
				{"Relation", new MetaRelationAction()},
				{"NodeCollection", new MetaNodeCollectionAction()},
				{"Node", new MetaRelationNodeAction()},
				{"LineCollection", new MetaLineCollectionAction()},
				{"Line", new MetaRelationLineAction()},
				{"Expand", new MetaExpandAction()},
				{"GateWay", new MetaGateWayAction()},
				{"RelationSource", new MetaBaseScriptAction()},
				{"EventItem", new MetaEventItemAction()},
				{"EventCollection", new MetaEventCollectionAction()},
				{"DataSpecification", new MetaDataSpecificationAction()},
				{"DataInput", new MetaDataInputAction()},
				{"DataOutput", new MetaDataOutputAction()},
				{"DataItemCollection", new MetaDataItemCollectionAction()},
				{"DataItem", new MetaDataItemAction()},
				{"Content", new MetaBaseScriptAction()},
				{"MessageSend", new MetaMessageSendAction()},
				{"MessageReceive", new MetaMessageReceiveAction()},
				{"MessageCollection", new MetaMessageCollectionAction()},
				{"Message", new MetaMessageAction()},
				{"RefFormCollection", new MetaRefFormCollectionAction()},
				{"RefForm", new MetaRefFormAction()},
				{"ExclusiveJoin", new MetaExclusiveJoinAction()},
				{"AutoCommitItemCollection", new MetaAutoCommitItemCollectionAction()},
				{"AutoCommitItem", new MetaAutoCommitItemAction()},
				{"CreateTriggerExternalLink", new MetaCreateTriggerExternalLinkAction()},
				{"FinishTriggerExternalLink", new MetaFinishTriggerExternalLinkAction()},
				{"OperationExternalLink", new MetaBPMOperationExternalLinkAction()},
				{"Anchor", new MetaAnchorAction()},
				{"AutoIgnoreExternalLink", new MetaAutoIgnoreExternalLinkAction()},
				{"EventCollectionExternalLink", new MetaEventCollectionExternalLinkAction()},
				{"PreCondition", new MetaPreConditionAction()},
				{"ParameterCollections", new MetaParameterCollectionsAction()},
				{"StaticParameterCollection", new MetaStaticParameterCollectionAction()},
				{"DynamicParameterCollection", new MetaDynamicParameterCollectionAction()},
				{"StaticParameter", new MetaStaticParameterAction()},
				{"SqlQueryParameter", new MetaSqlQueryParameterAction()},
				{"MidFormulaParameter", new MetaMidFormulaParameterAction()},
				{"ParticipatorGroupCollection", new MetaParticipatorGroupCollectionAction()},
				{"StaticParticipatorGroup", new MetaStaticParticipatorGroupAction()},
				{"DynamicParticipatorGroup", new MetaDynamicParticipatorGroupAction()}
		};
	}
	
	/**
	 * Supplies the second lookup table, which this map leaves without entries. It returns null
	 * rather than an empty Object[][], so code reading this result sees a null reference, not an
	 * array with zero rows. A subclass that needs host entries can override this method and return
	 * rows in the same two-element shape as getActionLookupTable.
	 */
	protected Object[][] getHostActionLookupTable() {
		// Returns the null literal on every call, with no branch and no state read. As a result,
		// this method gives the same answer on every instance and at every point in the map's
		// life, unlike the action table, which is rebuilt on each call.
		return null;
	}
	
	/**
	 * Caches the shared map. It starts as null and is assigned only inside getInstance, on the
	 * first call that finds it null. Being static, it belongs to the class rather than to any map,
	 * so it survives for as long as the class stays loaded. Nothing in this class clears or
	 * replaces it after it is set.
	 */
	private static MetaProcessActionMap instance = null;
	
	/**
	 * Returns the cached map, creating it on first use. No lookup table is built here, because the
	 * constructor does no work beyond the default. The action rows appear only later, when
	 * getActionLookupTable is called on the returned map. The method takes no lock, so its
	 * check-then-assign sequence relies on the order in which callers reach it.
	 */
	public static MetaProcessActionMap getInstance() {
		// The null check is what makes creation lazy. On the first call the field is null, so a
		// new map is made and stored. On a later call the field already holds that map, so the
		// assignment is skipped. If two threads pass the null check before either assigns, each
		// constructs a map and the later write decides which one stays in the field.
		if(instance == null) instance = new MetaProcessActionMap();
		// Hands back whatever the field holds after the check, which is never null at this point
		// because the preceding line assigns whenever it finds null. A caller that compares two
		// results from getInstance with == gets true whenever both calls saw the field already
		// set.
		return instance;
	}
}
