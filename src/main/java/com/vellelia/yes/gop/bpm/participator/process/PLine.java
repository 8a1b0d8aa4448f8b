/*
 * A directed edge of the relation graph built by PRelation. It links a source PNode to a target
 * PNode and carries the relation line metadata that PNode uses to build its lookup query.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationLine;

public class PLine {
	private MetaRelationLine line=null;
	private PNode source=null;
	private PNode target=null;
	public PLine(PNode source,MetaRelationLine line,PNode target) {
		this.source=source;
		this.line=line;
		this.target=target;
	}

	public PNode getTarget() {
		return target;
	}

	public PNode getSource() {
		return source;
	}

	public void setTarget(PNode target) {
		this.target = target;
	}

	public MetaRelationLine getItem() {
		return line;
	}
	
}
