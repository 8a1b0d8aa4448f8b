/*
 * Handles NodeScope entirely through inherited MetaCollectionAction behavior.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaCollectionAction;

public class MetaNodeScopeAction extends MetaCollectionAction {
}
