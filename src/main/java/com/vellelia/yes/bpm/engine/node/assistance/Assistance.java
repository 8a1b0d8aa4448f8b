/*
 * Contract for assistance nodes, which open tasks for the participants that a PPObject describes.
 */
package com.vellelia.yes.bpm.engine.node.assistance;

import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yigo.bpm.common.BPMContext;

public interface Assistance {

	void launchTaskBy(BPMContext context, PPObject po) throws Throwable;

}
