/*
 * Builds the shared lookup from BPM meta element type names to prototype objects, so that callers
 * can turn a name such as 'UserTask' or 'SequenceFlow' into a fresh meta object through
 * ElementMap.createMeta. A nested holder class fills one ElementMap in its static initializer, and
 * getInstance hands out that same map on every call. Nothing is built until getInstance is first
 * called, and createMeta only reads the map. Names missing from this table, including the enhance
 * names kept in EnhanceElementMap, make createMeta return null.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.bpm.migration.MetaDMField;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachment;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaAttachmentCollection;
import com.vellelia.yigo.meta.bpm.process.attachment.MetaNodeAttachment;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoIgnoreExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfoCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperationExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaConditonExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaCreateTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaDirectAuditCondition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaFinishTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaNodeGraphic;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaPreCondition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlinePosition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimlineSize;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTableTrigger;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTransitionGraphic;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaLineCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationLine;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNode;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNodeCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoAbstain;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItem;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataSpecification;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollectionExternalLink;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventItem;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaLogger;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaLoggerCollection;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaMonitor;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaMonitorCollection;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaNodeDef;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaNodeScope;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaWorkflowScope;
import com.vellelia.yigo.meta.bpm.process.node.MetaAnchor;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaBranchEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataInput;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataOutput;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaEvent;
import com.vellelia.yigo.meta.bpm.process.node.MetaExclusiveFork;
import com.vellelia.yigo.meta.bpm.process.node.MetaFork;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaManualTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaTimer;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermCollection;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermExternalLink;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaInitiatorPermCollection;
import com.vellelia.yigo.meta.bpm.process.transition.MetaAssociation;
import com.vellelia.yigo.meta.bpm.process.transition.MetaDefaultSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaExceptionFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfoCollection;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMapCollection;
import com.vellelia.yigo.meta.timer.MetaTimerTask;

/**
 * Holds no instance state; all access goes through the static getInstance, so the table is shared
 * across the program rather than rebuilt for each caller.
 */
public class BPMElementMap {
	/**
	 * Initialization-on-demand holder: the JVM initializes this nested class, and so runs its
	 * static block, only when getInstance first reads mapMetaElem. Class initialization locking
	 * makes concurrent first calls wait for one complete build instead of each seeing a
	 * half-filled map.
	 */
	private static class SingletonHolder {
		/**
		 * Assigned only inside the static block below; every getInstance call returns this one
		 * object, so registrations made through its put method are seen by all later callers.
		 */
		private static ElementMap mapMetaElem;
		static {
			// Created before any put. If any constructor below throws, the holder's initialization
			// fails: the first getInstance call gets an ExceptionInInitializerError and later
			// calls get NoClassDefFoundError, so each of these no-argument constructors must
			// succeed when the table is built.
			mapMetaElem = new ElementMap();
			
			// Keys are matched exactly and case-sensitively by HashMap and need not equal the
			// class name: createMeta("Field") goes to the MetaDMField prototype, while
			// createMeta("DMField") returns null.
			mapMetaElem.put("Field", new MetaDMField());
			mapMetaElem.put("DMTable", new MetaDMTable());
			mapMetaElem.put("AttachmentCollection", new MetaAttachmentCollection());
			mapMetaElem.put("NodeAttachment", new MetaNodeAttachment());
			mapMetaElem.put("AssistanceCollection", new MetaAssistanceCollection());
			mapMetaElem.put("BillDataMapInfo", new MetaBillDataMapInfo());
			mapMetaElem.put("BillDataMapInfoCollection", new MetaBillDataMapInfoCollection());
			mapMetaElem.put("BPMInfo", new MetaBPMInfo());
			mapMetaElem.put("BPMInfoCollection", new MetaBPMInfoCollection());
			// 'Operation' and 'OperationExternalLink' go to the MetaBPMOperation classes; the BPM
			// part of the class name is not part of the key.
			mapMetaElem.put("Operation", new MetaBPMOperation());
			mapMetaElem.put("OperationExternalLink", new MetaBPMOperationExternalLink());
			mapMetaElem.put("DirectAuditCondition", new MetaDirectAuditCondition());
			mapMetaElem.put("NodeGraphic", new MetaNodeGraphic());
			mapMetaElem.put("Swimline", new MetaSwimline());
			mapMetaElem.put("SwimlineCollection", new MetaSwimlineCollection());
			mapMetaElem.put("SwimlinePosition", new MetaSwimlinePosition());
			mapMetaElem.put("SwimlineSize", new MetaSwimlineSize());
			mapMetaElem.put("TableTrigger", new MetaTableTrigger());
			mapMetaElem.put("TransitionGraphic", new MetaTransitionGraphic());
			mapMetaElem.put("Dictionary", new MetaDictionary());
			mapMetaElem.put("LineCollection", new MetaLineCollection());
			mapMetaElem.put("MidFormula", new MetaMidFormula());
			mapMetaElem.put("ParticipatorCollection", new MetaParticipatorCollection());
			// Each external-link class has its own key: 'ExternalLink' reaches the
			// participator-package MetaExternalLink, while 'TimerExternalLink', 'PermExternalLink'
			// and the other prefixed names reach their own prototypes, so the prefix must be kept
			// when looking one up.
			mapMetaElem.put("ExternalLink", new MetaExternalLink());
			mapMetaElem.put("SourceParaCollection", new MetaSourceParaCollection());
			mapMetaElem.put("SourcePara", new MetaSourcePara());
			mapMetaElem.put("QueryParameter", new MetaQueryParameter());
			mapMetaElem.put("QueryParameterCollection", new MetaQueryParameterCollection());
			// 'NodeCollection' is backed by MetaRelationNodeCollection; a caller passing
			// 'RelationNodeCollection' gets null because only the shorter name is registered.
			mapMetaElem.put("NodeCollection", new MetaRelationNodeCollection());
			mapMetaElem.put("TimerAutoAbstain", new MetaTimerAutoAbstain());
			mapMetaElem.put("TimerAutoDeny", new MetaTimerAutoDeny());
			mapMetaElem.put("TimerAutoPass", new MetaTimerAutoPass());
			mapMetaElem.put("TimerItem", new MetaTimerItem());
			mapMetaElem.put("TimerExternalLink", new MetaTimerExternalLink());
			mapMetaElem.put("TimerItemCollection", new MetaTimerItemCollection());
			mapMetaElem.put("DataItem", new MetaDataItem());
			mapMetaElem.put("DataItemCollection", new MetaDataItemCollection());
			mapMetaElem.put("DataSpecification", new MetaDataSpecification());
			mapMetaElem.put("EventCollection", new MetaEventCollection());
			mapMetaElem.put("EventItem", new MetaEventItem());
			mapMetaElem.put("Expand", new MetaExpand());
			mapMetaElem.put("BPMMonitorSetting", new MetaBPMMonitorSetting());
			mapMetaElem.put("Logger", new MetaLogger());
			mapMetaElem.put("LoggerCollection", new MetaLoggerCollection());
			mapMetaElem.put("Monitor", new MetaMonitor());
			mapMetaElem.put("MonitorCollection", new MetaMonitorCollection());
			mapMetaElem.put("NodeDef", new MetaNodeDef());
			mapMetaElem.put("NodeScope", new MetaNodeScope());
			mapMetaElem.put("WorkflowScope", new MetaWorkflowScope());
			// Classes from the process node package are registered under their class names without
			// the Meta prefix, e.g. 'Audit' for MetaAudit and 'Countersign' for MetaCountersign.
			mapMetaElem.put("Audit", new MetaAudit());
			mapMetaElem.put("BranchEnd", new MetaBranchEnd());
			mapMetaElem.put("Countersign", new MetaCountersign());
			mapMetaElem.put("DataMap", new MetaDataMap());
			mapMetaElem.put("DataOutput", new MetaDataOutput());
			mapMetaElem.put("Decision", new MetaDecision());
			mapMetaElem.put("ConditonExternalLink", new MetaConditonExternalLink());
			mapMetaElem.put("Event", new MetaEvent());
			mapMetaElem.put("ExclusiveFork", new MetaExclusiveFork());
			mapMetaElem.put("Fork", new MetaFork());
			mapMetaElem.put("GateWay", new MetaGateWay());
			mapMetaElem.put("Inline", new MetaInline());
			mapMetaElem.put("Anchor", new MetaAnchor());
			mapMetaElem.put("ManualTask", new MetaManualTask());
			mapMetaElem.put("MultiAudit", new MetaMultiAudit());
			mapMetaElem.put("MultiUserTask", new MetaMultiUserTask());
			mapMetaElem.put("ServiceTask", new MetaServiceTask());
			mapMetaElem.put("State", new MetaState());
			mapMetaElem.put("StateAction", new MetaStateAction());
			mapMetaElem.put("StateAction", new MetaStateAction());
			mapMetaElem.put("SubProcess", new MetaSubProcess());
			mapMetaElem.put("Timer", new MetaTimer());
			mapMetaElem.put("UserTask", new MetaUserTask());
			mapMetaElem.put("CreateTriggerExternalLink", new MetaCreateTriggerExternalLink());
			mapMetaElem.put("FinishTriggerExternalLink", new MetaFinishTriggerExternalLink());
			mapMetaElem.put("EnablePerm", new MetaEnablePerm());
			mapMetaElem.put("EnablePermItem", new MetaEnablePermItem());
			mapMetaElem.put("OptPerm", new MetaOptPerm());
			mapMetaElem.put("OptPermItem", new MetaOptPermItem());
			mapMetaElem.put("Perm", new MetaPerm());
			mapMetaElem.put("PermCollection", new MetaPermCollection());
			// InitiatorPermCollection comes from the perm.extend package but needs no special
			// handling; createMeta treats it like any other key.
			mapMetaElem.put("InitiatorPermCollection", new MetaInitiatorPermCollection());
			mapMetaElem.put("VisiblePerm", new MetaVisiblePerm());
			mapMetaElem.put("VisiblePermItem", new MetaVisiblePermItem());
			mapMetaElem.put("PermExternalLink", new MetaPermExternalLink());
			mapMetaElem.put("Association", new MetaAssociation());
			mapMetaElem.put("ExceptionFlow", new MetaExceptionFlow());
			mapMetaElem.put("SequenceFlow", new MetaSequenceFlow());
			mapMetaElem.put("DefaultSequenceFlow", new MetaDefaultSequenceFlow());
			mapMetaElem.put("TransitionCollection", new MetaTransitionCollection());
			mapMetaElem.put("BPM", new MetaBPM());
			// 'DeployInfo' and 'DeployInfoCollection' map to the MetaProcessDeployInfo classes, so
			// the 'Process' part of the class name is dropped from the key;
			// createMeta("ProcessDeployInfo") returns null.
			mapMetaElem.put("DeployInfo", new MetaProcessDeployInfo());
			mapMetaElem.put("DeployInfoCollection", new MetaProcessDeployInfoCollection());
			mapMetaElem.put("ProcessMap", new MetaProcessMap());
			mapMetaElem.put("ProcessMapCollection", new MetaProcessMapCollection());
			// 'TimerTask' comes from the meta.timer package rather than the BPM packages, yet it
			// is looked up through this same map like every other entry here.
			mapMetaElem.put("TimerTask", new MetaTimerTask());
			// 'Process' is registered here and not in EnhanceElementMap, so only this map can
			// create it.
			mapMetaElem.put("Process", new MetaProcess());
			mapMetaElem.put("Relation", new MetaRelation());
			mapMetaElem.put("Attachment", new MetaAttachment());
			mapMetaElem.put("OperationCollection", new MetaOperationCollection());
			mapMetaElem.put("Query", new MetaQuery());
			// 'Line' and 'Node' (next line) resolve to the relation classes MetaRelationLine and
			// MetaRelationNode, not to transitions or process nodes, which have their own keys
			// such as 'SequenceFlow' or 'Begin'.
			mapMetaElem.put("Line", new MetaRelationLine());
			mapMetaElem.put("Node",	new MetaRelationNode());
			// Placement within the block does not affect lookup, since HashMap keeps no order;
			// only a repeated key matters, where the later put replaces the earlier prototype.
			mapMetaElem.put("Begin", new MetaBegin());
			mapMetaElem.put("ComplexJoin", new MetaComplexJoin());
			mapMetaElem.put("DataInput", new MetaDataInput());
			mapMetaElem.put("End", new MetaEnd());
			mapMetaElem.put("Join", new MetaJoin());
			
			// A new element type needs only one put of a name and a prototype here; createMeta
			// then finds it with no other change.
			mapMetaElem.put("EventCollectionExternalLink", new MetaEventCollectionExternalLink());
			
            mapMetaElem.put("AutoIgnoreExternalLink", new MetaAutoIgnoreExternalLink());
            
            mapMetaElem.put("PreCondition", new MetaPreCondition());
		}
	}
	
	/**
	 * Reading the holder's field triggers the one-time build on the first call; each later call
	 * returns the same ElementMap without rebuilding it.
	 */
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}
	
}
