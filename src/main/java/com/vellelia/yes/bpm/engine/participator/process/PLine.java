/*
 * One directed edge of the relation graph, from a source node to a target node, carrying the line
 * metadata that PNode.getSQL reads for the table, the columns and the extra condition.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationLine;

public class PLine {
	
	private MetaRelationLine line = null;
	private PNode source = null;
	private PNode target = null;

	public PLine(PNode source,MetaRelationLine line,PNode target){
		this.source = source;
		this.line = line;
		this.target = target;
	}

	public PNode getTarget() {
		return target;
	}
	public PNode getSource(){
		return source;
	}
	public void setTarget(PNode target) {
		this.target = target;
	}
	public MetaRelationLine getItem(){
		return line;
	}
}
