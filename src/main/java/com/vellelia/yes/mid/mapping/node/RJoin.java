/*
 * Two-input join node. With join type 0 it outputs the union of both sources. Otherwise it outputs
 * the primary source's values minus the other source's. check requires exactly two incoming edges
 * whose sources have equal data types.
 */
package com.vellelia.yes.mid.mapping.node;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.mapping.MetaJoin;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Set;
import java.util.TreeSet;

public class RJoin extends RNode {
	private RNode node1 = null;
	private RNode node2 = null;
	/**
	 * Set by check for join type 1 only. For other non-zero types it stays false, so calc takes
	 * node2 minus node1.
	 */
	private boolean node1Primary = false;

	public RJoin(MetaJoin meta) {
		super(meta);
		nodeType = NodeType.Join;
	}

	@Override
	public void calc(VE ve, IDBManager dbm) throws Throwable {
		super.calc(ve, dbm);
		// type 0: union of both inputs; otherwise: primary input minus the other
		if (((MetaJoin) this.node).getType() == 0) {
			this.dataSet.addAll(this.node1.dataSet);
			this.dataSet.addAll(this.node2.dataSet);
		} else {
			// For example, a primary {1,2,3} and an other {2,4} give {1,3}.
			Set<Object> complement = new TreeSet<Object>();
			if (this.node1Primary == true) {
				complement.addAll(node1.dataSet);
				complement.removeAll(node2.dataSet);
			} else {
				complement.addAll(node2.dataSet);
				complement.removeAll(node1.dataSet);
			}
			this.dataSet.addAll(complement);
		}
	}

	@Override
	protected void check() throws Throwable {
		super.check();
		if (this.lineList.size() != 2) {
			throw ExceptionHelpers.newNodeRelationException(this.node.getKey());
		}
		// Edge order is the order in which RPath added the lines, which follows the metadata's
		// node order.
		this.node1 = this.lineList.get(0).getSource();
		this.node2 = this.lineList.get(1).getSource();
		if (this.node1.getDataType() != this.node2.getDataType()) {
			throw ExceptionHelpers.newJoinDataTypeException(this.node.getKey());
		}
		this.dataType = this.node1.dataType;
		if (((MetaJoin) this.node).getType() == 1) {
			boolean tag1 = this.node1.getNode().isJoinPrimary();
			boolean tag2 = this.node2.getNode().isJoinPrimary();
			// Exactly one of the two source nodes must be flagged as join primary; both or neither
			// is a metadata error.
			if (tag1 == tag2) {
				throw new MetaException(MetaException.MAP_JOIN_NO_PRIMATY,
						SimpleStringFormat.format(StringTable.getString(null, "", "MapJoinNoPrimary"), new Object[]{this.node.getKey()}));
			}
			this.node1Primary = tag1;
		}
	}
}
