/*
 * Final node of the mapping graph. It copies the values and data type of its single source, and
 * the caller reads these as the mapping result.
 */
package com.vellelia.yes.mid.mapping.node;

import com.vellelia.yes.mid.mapping.RLine;
import com.vellelia.yigo.meta.mapping.MetaEnd;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.tools.ve.VE;

public class REnd extends RNode {

	public REnd(MetaEnd meta) {
		super(meta);
		nodeType = NodeType.End;
	}

	@Override
	public void calc(VE ve, IDBManager dbm) throws Throwable {
		super.calc(ve, dbm);
		// check, run first through super.calc, has already required exactly one edge, so index 0
		// is the only source.
		RLine line = this.lineList.get(0);
		RNode sNode = line.getSource();
		this.dataSet.addAll(sNode.dataSet);
		this.dataType = sNode.dataType;
	}

	@Override
	protected void check() throws Throwable {
		super.check();
		if (lineList.size() != 1) {
			throw ExceptionHelpers.newNodeRelationException(this.node.getKey());
		}
	}
}
