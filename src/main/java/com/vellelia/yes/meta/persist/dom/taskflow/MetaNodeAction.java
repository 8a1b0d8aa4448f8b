package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Task flow nodes are BPM nodes: they read and write the node attributes of the BPM node action.
 */
public class MetaNodeAction<T extends MetaNode> extends com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaNodeAction<T> {
}
