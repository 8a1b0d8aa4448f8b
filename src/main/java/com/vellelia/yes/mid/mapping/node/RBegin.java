/*
 * Start node of the mapping graph. Its values come from the caller, and its check rejects any
 * incoming edge.
 */
package com.vellelia.yes.mid.mapping.node;

import com.vellelia.yigo.meta.mapping.MetaBegin;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;

public class RBegin extends RNode {
	public RBegin(MetaBegin node) {
		super(node);
		nodeType = NodeType.Begin;
	}

	@Override
	protected void check() throws Throwable {
		super.check();
		if (lineList.size() > 0) {
			throw ExceptionHelpers.newNodeRelationException(this.node.getKey());
		}
	}
}
