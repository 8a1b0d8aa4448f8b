package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Join node: waits for the branches of its fork. mateForkID names the fork explicitly (-1 when
 * the fork is found by following the first flow); joinCount (the number of flows into the join)
 * and the fork are worked out by MetaProcess.doPostProcess and are not copied.
 */
public class MetaJoin extends MetaNode {

	public static final String TAG_NAME = "Join";

	private int mateForkID = -1;
	private int joinCount = 0;
	/**
	 * Reference to the fork, not a child: getChildMetaObjects does not list it.
	 */
	private MetaFork fork = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.JOIN;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaJoin();
	}

	public int getMateForkID() {
		return mateForkID;
	}

	public void setMateForkID(int mateForkID) {
		this.mateForkID = mateForkID;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaJoin newObject = (MetaJoin) super.clone();
		// Only mateForkID is copied; the copy keeps joinCount 0 and fork null.
		newObject.mateForkID = mateForkID;
		return newObject;
	}

	/**
	 * Boxes the int, so the result is never null.
	 */
	public Integer getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public MetaFork getFork() {
		return fork;
	}

	public void setFork(MetaFork fork) {
		this.fork = fork;
	}
}
