/*
 * Directed edge of the mapping graph. It links a source node to a target node and carries the
 * relation metadata that RNormal reads to build its query.
 */
package com.vellelia.yes.mid.mapping;

import com.vellelia.yes.mid.mapping.node.RNode;
import com.vellelia.yigo.meta.mapping.MetaRelationItem;

public class RLine {
	private MetaRelationItem meta = null;
	private RNode source = null;
	private RNode target = null;

	public RLine(MetaRelationItem meta, RNode source, RNode target) {
		this.meta = meta;
		this.source = source;
		this.target = target;
	}

	public MetaRelationItem getMeta() {
		return meta;
	}

	public RNode getSource() {
		return source;
	}

	public RNode getTarget() {
		return target;
	}

}
