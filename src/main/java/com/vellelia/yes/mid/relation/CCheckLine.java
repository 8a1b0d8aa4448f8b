/*
 * Wraps a relation line that a node keeps as a validation rule, not a traversal edge.
 */
package com.vellelia.yes.mid.relation;

import com.vellelia.yigo.meta.path.line.MetaRelationLine;

public class CCheckLine {
	private MetaRelationLine line = null;
	
	public CCheckLine(MetaRelationLine line) {
		this.line = line;			
	}

	public MetaRelationLine getLine() {
		return line;
	}	
}
