package com.vellelia.yigo.taskflow.model;

import java.util.List;

/**
 * A node of a task flow model; its type is a code of
 * com.vellelia.yes.meta.persist.dom.taskflow.NodeType.
 */
public interface INode {

	public String getKey();

	public int getType();

	/**
	 * The nodes that follow this one: after a failure the compensation nodes, otherwise the others.
	 */
	public List<INode> getPostNodes(boolean fail);
}
