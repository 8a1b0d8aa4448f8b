package com.vellelia.yes.meta.persist.dom.taskflow;

/**
 * A task flow Condition is the common MetaCondition and is written as everywhere else (CondSign,
 * Group, GroupHead, ..., loadHistoryInput).
 */
public class MetaConditionAction extends com.vellelia.yes.meta.persist.dom.common.MetaConditionAction {
}
