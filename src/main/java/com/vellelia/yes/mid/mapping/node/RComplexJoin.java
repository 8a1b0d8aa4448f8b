/*
 * Join node that merges two or more inputs of one shared data type into a single set.
 */
package com.vellelia.yes.mid.mapping.node;

import com.vellelia.yes.mid.mapping.RLine;
import com.vellelia.yigo.meta.mapping.MetaComplexJoin;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.tools.ve.VE;

public class RComplexJoin extends RNode {

	public RComplexJoin(MetaComplexJoin meta) {
		super(meta);
		nodeType = NodeType.ComplexJoin;
	}

	@Override
	public void calc(VE ve, IDBManager dbm) throws Throwable {
		super.calc(ve, dbm);
		// Union of all sources; a value present in several sources appears once in the set.
		for (RLine line : this.lineList) {
			this.dataSet.addAll(line.getSource().dataSet);
		}
	}

	@Override
	protected void check() throws Throwable {
		super.check();
		// Fewer than two incoming edges is a relation error. Every source must share the first
		// source's data type, which becomes this node's type.
		if (this.lineList.size() < 2) {
			throw ExceptionHelpers.newNodeRelationException(this.node.getKey());
		}
		int type = this.lineList.get(0).getSource().dataType;
		for (RLine line : this.lineList) {
			if (type != line.getSource().dataType) {
				throw ExceptionHelpers.newJoinDataTypeException(this.node.getKey());
			}
		}
		this.dataType = type;
	}

}
