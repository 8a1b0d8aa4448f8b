package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.bpm.action.node.MetaStateDomAction;

/**
 * A task flow State is the BPM state node.
 */
public class MetaStateAction extends MetaStateDomAction {
}
