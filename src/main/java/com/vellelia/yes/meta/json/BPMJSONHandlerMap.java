/*
 * Maps BPM metadata element names to the JSON handler objects used for those elements. A single
 * static HashMap is filled in a static initializer when the class is first used. getHandler looks
 * a handler up by exact name and returns the stored instance, or throws a RuntimeException when
 * the name has no entry. register adds or replaces entries in the same map. The JVM runs the
 * static block before any static method can execute, so every built-in entry is present before an
 * override can be put, and an override under an existing name wins for all later lookups.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.meta.json.bpm.MetaAnchorJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAssistanceCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAssociationJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAttachmentCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAttachmentJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAuditJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAutoCommitItemCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAutoCommitItemJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaAutoIgnoreExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBPMInfoCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBPMInfoJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBPMOperationExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBPMOperationJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBeginJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBillDataMapInfoCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBillDataMapInfoJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaBranchEndJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaComplexJoinJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaConditonExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaConsumerJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaCountersignJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaCreateTriggerExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDMFieldJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDMTableJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDataInputJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDataItemCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDataItemJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDataMapJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDataOutputJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDataSpecificationJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDecisionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDefaultSequenceFlowJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDictionaryJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaDirectAuditConditionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaEnablePermItemJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaEnablePermJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaEndJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaEventCollectionExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaEventCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaEventItemJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaEventJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaExceptionFlowJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaExclusiveForkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaExclusiveJoinJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaExpandJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaFinishTriggerExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaForkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaGateWayJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaInitiatorPermCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaInlineJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaJoinJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaLineCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaManualTaskJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaMessageCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaMessageJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaMessageReceiveJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaMessageSendJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaMidFormulaJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaMultiAuditJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaMultiUserTaskJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaNodeAttachmentJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaNodeGraphicJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaNodeMessageJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaOperationCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaOptPermItemJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaOptPermJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaParticipatorCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaPermCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaPermExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaPermJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaPreConditionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaProducerJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaQueryJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaQueryParameterCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaQueryParameterJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaRefFormCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaRefFormJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaRelationJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaRelationLineJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaRelationNodeCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaRelationNodeJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSequenceFlowJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaServiceTaskJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSourceParaCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSourceParaJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaStateActionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaStateJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSubProcessJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSwimlineCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSwimlineJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSwimlinePositionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaSwimlineSizeJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTableTriggerJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerAutoAbstainJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerAutoDenyJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerAutoPassJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerExternalLinkJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerItemCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerItemJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTimerTaskJOSNHandler;
import com.vellelia.yes.meta.json.bpm.MetaTransitionCollectionJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaTransitionGraphicJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaUserTaskJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaVisiblePermItemJSONHandler;
import com.vellelia.yes.meta.json.bpm.MetaVisiblePermJSONHandler;
import com.vellelia.yes.meta.json.bpm.MomentJSONHandler;
import com.vellelia.yes.meta.json.bpm.TimerMidFormulaJSONHandler;
import com.vellelia.yes.meta.json.bpm.TimerSeDevClassJSONHandler;
import com.vellelia.yes.meta.json.bpm.TimerWorkitemCommitJSONHandler;
import com.vellelia.yes.meta.json.bpm.WorkDayJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.HashMap;

/**
 * All members are static, so the registry is a single map shared by every caller that loads this
 * class.
 */
public class BPMJSONHandlerMap {
    /**
     * Keyed by the element name a caller passes to getHandler. Each value is a handler instance
     * that is reused rather than created per lookup, so repeated calls with one name return the
     * same object, and any state that object keeps is shared by all callers. As a HashMap with
     * String keys, matching uses String.equals, so it is exact and case-sensitive: "Process" is
     * found and "process" is not.
     */
    private static HashMap<String, AbstractJSONHandler> handlers        = null;
    static {
        if (handlers == null) {
            handlers = new HashMap<String, AbstractJSONHandler>();
            // Each put stores a new handler object under one element name. Every key in this block
            // is distinct, so no entry here replaces another, and each name resolves to the
            // handler written on its own line.
            handlers.put("Process", new MetaProcessJSONHandler());
            handlers.put("SwimlineCollection", new MetaSwimlineCollectionJSONHandler());
            handlers.put("Swimline", new MetaSwimlineJSONHandler());
            handlers.put("SwimlinePosition", new MetaSwimlinePositionJSONHandler());
            handlers.put("SwimlineSize", new MetaSwimlineSizeJSONHandler());
            handlers.put("BPMInfoCollection", new MetaBPMInfoCollectionJSONHandler());
            handlers.put("BPMInfo", new MetaBPMInfoJSONHandler());
            handlers.put("DMTable", new MetaDMTableJSONHandler());
            // The key is the bare name "Field", so getHandler("Field") returns a
            // MetaDMFieldJSONHandler. Any element looked up under "Field" receives this same
            // handler.
            handlers.put("Field", new MetaDMFieldJSONHandler());
            handlers.put("PermCollection", new MetaPermCollectionJSONHandler());
            handlers.put("InitiatorPermCollection", new MetaInitiatorPermCollectionJSONHandler());
            handlers.put("Perm", new MetaPermJSONHandler());
            handlers.put("VisiblePerm", new MetaVisiblePermJSONHandler());
            handlers.put("VisiblePermItem", new MetaVisiblePermItemJSONHandler());
            handlers.put("EnablePerm", new MetaEnablePermJSONHandler());
            handlers.put("EnablePermItem", new MetaEnablePermItemJSONHandler());
            handlers.put("OptPerm", new MetaOptPermJSONHandler());
            handlers.put("OptPermItem", new MetaOptPermItemJSONHandler());
            handlers.put("PermExternalLink", new MetaPermExternalLinkJSONHandler());
            handlers.put("SourceParaCollection", new MetaSourceParaCollectionJSONHandler());
            handlers.put("SourcePara", new MetaSourceParaJSONHandler());
            handlers.put("AttachmentCollection", new MetaAttachmentCollectionJSONHandler());
            handlers.put("Attachment", new MetaAttachmentJSONHandler());
            handlers.put("ParticipatorCollection", new MetaParticipatorCollectionJSONHandler());
            handlers.put("Dictionary", new MetaDictionaryJSONHandler());
            handlers.put("MidFormula", new MetaMidFormulaJSONHandler());
            handlers.put("Query", new MetaQueryJSONHandler());
            handlers.put("QueryParameterCollection", new MetaQueryParameterCollectionJSONHandler());
            handlers.put("QueryParameter", new MetaQueryParameterJSONHandler());
            handlers.put("Relation", new MetaRelationJSONHandler());
            // The generic-looking keys "NodeCollection", "Node", "LineCollection" and "Line"
            // resolve to the relation handlers. For example, getHandler("Node") yields a
            // MetaRelationNodeJSONHandler, and getHandler("Line") yields a
            // MetaRelationLineJSONHandler.
            handlers.put("NodeCollection", new MetaRelationNodeCollectionJSONHandler());
            handlers.put("Node", new MetaRelationNodeJSONHandler());
            handlers.put("LineCollection", new MetaLineCollectionJSONHandler());
            handlers.put("Line", new MetaRelationLineJSONHandler());
            handlers.put("ExternalLink", new MetaExternalLinkJSONHandler());
            handlers.put("EventCollection", new MetaEventCollectionJSONHandler());
            handlers.put("EventItem", new MetaEventItemJSONHandler());
            handlers.put("EventCollectionExternalLink", new MetaEventCollectionExternalLinkJSONHandler());
            handlers.put("RefFormCollection", new MetaRefFormCollectionJSONHandler());
            handlers.put("RefForm", new MetaRefFormJSONHandler());
            handlers.put("TransitionCollection", new MetaTransitionCollectionJSONHandler());
            handlers.put("TransitionGraphic", new MetaTransitionGraphicJSONHandler());
            handlers.put("SequenceFlow", new MetaSequenceFlowJSONHandler());
            handlers.put("ExceptionFlow", new MetaExceptionFlowJSONHandler());
            handlers.put("Association", new MetaAssociationJSONHandler());
            handlers.put("DataSpecification", new MetaDataSpecificationJSONHandler());
            handlers.put("DataInput", new MetaDataInputJSONHandler());
            handlers.put("DataItemCollection", new MetaDataItemCollectionJSONHandler());
            handlers.put("DataItem", new MetaDataItemJSONHandler());
            handlers.put("DataOutput", new MetaDataOutputJSONHandler());
            handlers.put("NodeGraphic", new MetaNodeGraphicJSONHandler());
            handlers.put("NodeAttachment", new MetaNodeAttachmentJSONHandler());
            handlers.put("UserTask", new MetaUserTaskJSONHandler());
            handlers.put("OperationCollection", new MetaOperationCollectionJSONHandler());
            // Two keys share one handler class but not one instance. getHandler("Operation") and
            // getHandler("BatchOperation") each return a MetaBPMOperationJSONHandler, and the two
            // results are different objects, so state kept in one is not visible through the
            // other.
            handlers.put("Operation", new MetaBPMOperationJSONHandler());
            handlers.put("BatchOperation", new MetaBPMOperationJSONHandler());
            handlers.put("OperationExternalLink", new MetaBPMOperationExternalLinkJSONHandler());
            handlers.put("AssistanceCollection", new MetaAssistanceCollectionJSONHandler());
            handlers.put("TimerItemCollection", new MetaTimerItemCollectionJSONHandler());
            handlers.put("TimerItem", new MetaTimerItemJSONHandler());
            handlers.put("TimerAutoAbstain", new MetaTimerAutoAbstainJSONHandler());
            handlers.put("TimerAutoDeny", new MetaTimerAutoDenyJSONHandler());
            handlers.put("TimerAutoPass", new MetaTimerAutoPassJSONHandler());
            handlers.put("TimerExternalLink", new MetaTimerExternalLinkJSONHandler());
            handlers.put("NodeMessage", new MetaNodeMessageJSONHandler());
            handlers.put("Producer", new MetaProducerJSONHandler());
            handlers.put("Consumer", new MetaConsumerJSONHandler());
            handlers.put("AutoCommitItemCollection", new MetaAutoCommitItemCollectionJSONHandler());
            handlers.put("AutoCommitItem", new MetaAutoCommitItemJSONHandler());
            handlers.put("CreateTriggerExternalLink", new MetaCreateTriggerExternalLinkJSONHandler());
            handlers.put("FinishTriggerExternalLink", new MetaFinishTriggerExternalLinkJSONHandler());
            handlers.put("AutoIgnoreExternalLink", new MetaAutoIgnoreExternalLinkJSONHandler());
            handlers.put("Audit", new MetaAuditJSONHandler());
            handlers.put("DirectAuditCondition", new MetaDirectAuditConditionJSONHandler());
            handlers.put("TableTrigger", new MetaTableTriggerJSONHandler());
            handlers.put("Begin", new MetaBeginJSONHandler());
            handlers.put("Countersign", new MetaCountersignJSONHandler());
            handlers.put("Decision", new MetaDecisionJSONHandler());
            // Lookups must use this key exactly as it is spelled here. getHandler compares names
            // with String.equals and applies no normalization, so any other spelling finds no
            // entry and throws.
            handlers.put("ConditonExternalLink", new MetaConditonExternalLinkJSONHandler());
            handlers.put("End", new MetaEndJSONHandler());
            handlers.put("Event", new MetaEventJSONHandler());
            handlers.put("Fork", new MetaForkJSONHandler());
            handlers.put("Join", new MetaJoinJSONHandler());
            handlers.put("State", new MetaStateJSONHandler());
            handlers.put("SubProcess", new MetaSubProcessJSONHandler());
            handlers.put("Timer", new MetaTimerJSONHandler());
            handlers.put("TimerTask", new MetaTimerTaskJOSNHandler());
            // These keys map to handler classes that lack the Meta prefix the other handlers use;
            // lookup depends only on the key string, so "Moment" and "WorkDay" resolve like any
            // other entry.
            handlers.put("Moment", new MomentJSONHandler());
            handlers.put("WorkDay", new WorkDayJSONHandler());
            handlers.put("TimerMidFormula", new TimerMidFormulaJSONHandler());
            handlers.put("TimerSeDevClass", new TimerSeDevClassJSONHandler());
            handlers.put("TimerWorkitemCommit", new TimerWorkitemCommitJSONHandler());
            handlers.put("Inline", new MetaInlineJSONHandler());
            handlers.put("DataMap", new MetaDataMapJSONHandler());
            handlers.put("BillDataMapInfoCollection", new MetaBillDataMapInfoCollectionJSONHandler());
            handlers.put("BillDataMapInfo", new MetaBillDataMapInfoJSONHandler());
            handlers.put("ComplexJoin", new MetaComplexJoinJSONHandler());
            handlers.put("ExclusiveFork", new MetaExclusiveForkJSONHandler());
            handlers.put("ManualTask", new MetaManualTaskJSONHandler());
            handlers.put("ServiceTask", new MetaServiceTaskJSONHandler());
            handlers.put("BranchEnd", new MetaBranchEndJSONHandler());
            handlers.put("StateAction", new MetaStateActionJSONHandler());
            handlers.put("MultiUserTask", new MetaMultiUserTaskJSONHandler());
            handlers.put("MultiAudit", new MetaMultiAuditJSONHandler());
            handlers.put("GateWay", new MetaGateWayJSONHandler());
            handlers.put("MessageSend", new MetaMessageSendJSONHandler());
            handlers.put("MessageCollection", new MetaMessageCollectionJSONHandler());
            handlers.put("Message", new MetaMessageJSONHandler());
            handlers.put("MessageReceive", new MetaMessageReceiveJSONHandler());
            handlers.put("ExclusiveJoin", new MetaExclusiveJoinJSONHandler());
            handlers.put("Anchor", new MetaAnchorJSONHandler());
            handlers.put("Expand", new MetaExpandJSONHandler());
            handlers.put("PreCondition", new MetaPreConditionJSONHandler());
            handlers.put("DefaultSequenceFlow", new MetaDefaultSequenceFlowJSONHandler());
        }
    }

    /**
     * Adds a handler under metaName, or replaces the existing one, since HashMap.put overwrites
     * the value of a key already present. For example, register("Process", h) makes every later
     * getHandler("Process") return h instead of the built-in handler. A null handler is stored as
     * a value, and getHandler then treats that name as undefined and throws. A null metaName is
     * accepted, because HashMap allows one null key.
     */
    public static void register(String metaName, AbstractJSONHandler AbstractJSONHandler) {
        // The exact object passed in is stored, so every later lookup of this name receives that
        // instance itself.
        handlers.put(metaName, AbstractJSONHandler);
    }

    /**
     * Returns the handler stored for metaName, typed for AbstractMetaObject and ISerializeContext.
     * The map holds raw AbstractJSONHandler values, so this typing is taken on assignment and not
     * checked at lookup.
     */
    public static AbstractJSONHandler<AbstractMetaObject, ISerializeContext> getHandler(String metaName) {
        AbstractJSONHandler<AbstractMetaObject, ISerializeContext> JSONHandler = handlers.get(metaName);
        // A missing key and a key stored with a null handler both give null here, and both end in
        // the exception below. As a result, getHandler never returns null.
        if (JSONHandler != null) {
            return JSONHandler;
        }
        // The exception is unchecked, so callers need not declare it. Its message includes the
        // requested name: getHandler("Lane"), for instance, throws with "Lane" in the text,
        // because no entry uses that key.
        throw new RuntimeException("类型: " + metaName + " 未定义json处理类");
    }
}
