/*
 * Base runtime node of the mapping graph. It holds the node's values, their data type, its
 * incoming edges, and a mark showing it has been evaluated. RPath uses available to decide when
 * all of a node's sources are done. calc here only runs check, which subclasses extend to validate
 * their edges before they fill dataSet.
 */
package com.vellelia.yes.mid.mapping.node;

import com.vellelia.yes.mid.mapping.RLine;
import com.vellelia.yigo.meta.mapping.MetaNode;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class RNode {
	protected MetaNode node = null;
	private int ID = -1;
	protected int nodeType = -1;
	/**
	 * Starts as an empty TreeSet, so values added later are sorted, deduplicated and must be
	 * mutually comparable. For the begin node, this set is replaced by the caller's set.
	 */
	protected Set<Object> dataSet = new TreeSet<Object>();
	protected int dataType = -1;
	protected ArrayList<RLine> lineList = new ArrayList<RLine>();
	private boolean mark = false;

	public RNode(MetaNode meta) {
		this.node = meta;
		this.ID = meta.getID();
	}

	public MetaNode getNode() {
		return node;
	}

	public Set<Object> getDataSet() {
		return dataSet;
	}

	public void setDataSet(Set<Object> dataSet) {
		this.dataSet = dataSet;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public ArrayList<RLine> getLineList() {
		return lineList;
	}

	public void addLine(RLine line) {
		lineList.add(line);
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public int getID() {
		return ID;
	}

	public int getNodeType() {
		return nodeType;
	}

	public boolean available() {
		for (RLine line : this.lineList) {
			RNode sNode = line.getSource();
			if (sNode.isMark() == false) {
				return false;
			}
		}
		return true;
	}

	public void calc(VE ve, IDBManager dbm) throws Throwable {
		this.check();
	}

	protected void check() throws Throwable {
	}
}
