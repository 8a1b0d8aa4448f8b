/*
 * Directed edge between two graph nodes, carrying the relation item whose table and columns define
 * how the target's values are found from the source's values.
 */
package com.vellelia.yes.mid.relation;

import com.vellelia.yigo.meta.path.line.MetaRelationItem;

public class CLine {
	private MetaRelationItem item = null;
	private CNode source = null;
	private CNode target = null;
	
	public CLine(CNode source, MetaRelationItem item, CNode target) {
		this.source = source;
		this.item = item;
		this.target = target;		
	}

	public CNode getTarget() {
		return target;
	}

	public CNode getSource() {
		return source;
	}
	
	public void setTarget(CNode target) {
		this.target = target;
	}

	public MetaRelationItem getItem() {
		return item;
	}
}
