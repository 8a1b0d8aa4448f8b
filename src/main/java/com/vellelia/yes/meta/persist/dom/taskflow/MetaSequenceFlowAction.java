package com.vellelia.yes.meta.persist.dom.taskflow;

/**
 * A task flow SequenceFlow is the BPM sequence flow (Condition, State, TargetNodeKey, Key, ID, Caption).
 */
public class MetaSequenceFlowAction extends com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSequenceFlowAction {
}
