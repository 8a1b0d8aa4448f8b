/*
 * Persists MetaTimer nodes by inheriting MetaNodeAction's load and save unchanged.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.meta.bpm.process.node.MetaTimer;

public class MetaTimerAction extends MetaNodeAction<MetaTimer> {
}
