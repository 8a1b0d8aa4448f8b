package com.vellelia.yes.bpm.predict.participator;

import com.vellelia.yes.gop.bpm.participator.delegate.DelegateInfo;
import com.vellelia.yes.gop.bpm.participator.delegate.IDelegateMatcher;

/**
 * Keeps the delegations in force for a node whose participators are predicted: type 2 needs the
 * process, type 3 the process and the node, type 4 the data object; other types apply everywhere.
 * Type 5 rows ask a delegate check of a running work item, which a prediction has not, so they
 * are dropped.
 */
class SeaLoader implements IDelegateMatcher {
	private final String processKey;
	private final String nodeKey;
	private final String dataObjectKey;

	SeaLoader(SeaProxy proxy, String processKey, String nodeKey, String dataObjectKey) {
		this.processKey = processKey;
		this.nodeKey = nodeKey;
		this.dataObjectKey = dataObjectKey;
	}

	@Override
	public boolean match(DelegateInfo info) throws Throwable {
		switch (info.getObjectType()) {
		case 2:
			// Keys compare ignoring case, so "Order" matches "ORDER".
			return processKey.equalsIgnoreCase(info.getObjectKey());
		case 3:
			return processKey.equalsIgnoreCase(info.getObjectKey()) && nodeKey.equalsIgnoreCase(info.getNodeKey());
		case 4:
			return dataObjectKey.equalsIgnoreCase(info.getObjectKey());
		case 5:
			return false;
		default:
			// Any other type, including unknown values, matches everywhere.
			return true;
		}
	}
}
