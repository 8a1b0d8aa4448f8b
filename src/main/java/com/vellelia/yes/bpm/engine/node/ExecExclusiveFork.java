/*
 * Exclusive-fork node: once the user task on one branch is taken, it disables the work items of
 * the other user tasks it leads to.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecExclusiveFork extends ExecNode {

	public ExecExclusiveFork(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}

	protected void exclusive(final BPMContext context, final ExecUserTask userTask) throws Throwable {
		for (IFlow flow : this.transitionList) {
			ExecNode node = flow.getTargetNode();
			// Targets that are the chosen task itself, compared by identity, or that are not user
			// tasks are left alone.
			if (node != userTask && node instanceof ExecUserTask) {
				ExecUserTask et = (ExecUserTask) node;
				et.disableWorkitem4Exclusive(context);
			}
		}
	}
}
