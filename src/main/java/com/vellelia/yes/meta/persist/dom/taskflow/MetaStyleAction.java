package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaNodeGraphicAction;

/**
 * The Style element of a task flow node holds the node's drawing: position, size and image, as
 * the BPM node graphic.
 */
public class MetaStyleAction extends MetaNodeGraphicAction {
}
