package com.vellelia.yes.meta.persist.dom.taskflow;

/**
 * A task flow Join is the BPM join node (MateForkID and the node attributes).
 */
public class MetaJoinAction extends com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaJoinAction {
}
