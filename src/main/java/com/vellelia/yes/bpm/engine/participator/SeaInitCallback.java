package com.vellelia.yes.bpm.engine.participator;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.gop.bpm.participator.delegate.DelegateInfo;
import com.vellelia.yes.gop.bpm.participator.delegate.IDelegateMatcher;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.IDelegateCheck;
import com.vellelia.yigo.bpm.dev.Spoon;

/**
 * Keeps the delegations in force for the node a SeaProxy works for. The scope decides: type 2
 * needs the process, type 3 the process and the node, type 4 the data object, type 5 the
 * solution's delegate check (with no check registered the row is dropped); other types apply
 * everywhere. The check is told the work item when the participators of one are updated, -1
 * when a node's participators are first resolved.
 */
class SeaInitCallback implements IDelegateMatcher {
	private final String processKey;
	private final String nodeKey;
	private final String dataObjectKey;
	private final BPMContext context;
	private final long workitemID;

	SeaInitCallback(SeaProxy proxy, String processKey, String nodeKey, String dataObjectKey, BPMContext context) {
		// A work item ID of -1 is what the delegate check receives when no single work item is
		// being updated.
		this(proxy, processKey, nodeKey, dataObjectKey, context, -1L);
	}

	SeaInitCallback(SeaProxy proxy, String processKey, String nodeKey, String dataObjectKey, BPMContext context,
			long workitemID) {
		this.processKey = processKey;
		this.nodeKey = nodeKey;
		this.dataObjectKey = dataObjectKey;
		this.context = context;
		this.workitemID = workitemID;
	}

	@Override
	public boolean match(DelegateInfo info) throws Throwable {
		switch (info.getObjectType()) {
		case 2:
			// Keys compare without regard to case, and a row with no object key matches no scope,
			// since equalsIgnoreCase is false for null.
			return processKey.equalsIgnoreCase(info.getObjectKey());
		case 3:
			// A row for the right process but another node is dropped; both keys must match.
			return processKey.equalsIgnoreCase(info.getObjectKey()) && nodeKey.equalsIgnoreCase(info.getNodeKey());
		case 4:
			return dataObjectKey.equalsIgnoreCase(info.getObjectKey());
		case 5:
			IDelegateCheck check = BPMUtil.getDelegateCheck(context.getVE(), "");
			if (check == null) {
				return false;
			}
			Spoon spoon = new Spoon();
			boolean checkResult = check.doCheck(context, workitemID, info, spoon);
			// Both are needed: a check that returns true without marking the spoon does not keep
			// the row.
			return spoon.isMarked() && checkResult;
		default:
			// Any other scope type keeps the row, so a new type is in force everywhere until it
			// gets its own case here.
			return true;
		}
	}
}
