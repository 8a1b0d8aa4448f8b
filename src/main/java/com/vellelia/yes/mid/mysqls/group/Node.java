/*
 * Match-tree node: the root has fieldIndex -1, and every other node holds the value for the field
 * at fieldIndex in the caller's list. buildGroupValue collects those values by walking parents up
 * to the root.
 */
package com.vellelia.yes.mid.mysqls.group;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配结果节点。
 * <pre>
 * 叶子结点代表最后一级匹配的值。
 * 通过递归查找本节点到根节点的parent链可取得本匹配结果。
 * </pre>
 */
class Node {
	final int fieldIndex;
	final Object value;
	Node parent;
	List<Node> children = new ArrayList<>();
	
	public Node(int fieldIndex, Object v) {
		this.fieldIndex = fieldIndex;
		this.value = v;
	}
	
	/**
	 * 计算当前匹配结果。
	 * @return OneGroupValue实例，包含本匹配结果全部值。
	 */
	public OneGroupValue buildGroupValue(List<GroupField> fields) {
		OneGroupValue r = new OneGroupValue();
		this.fillValue(r, fields);
		return r;
	}
	
	/**
	 * Non-root nodes need parent set, or this throws NullPointerException before reaching the
	 * root.
	 */
	private void fillValue(OneGroupValue ret, List<GroupField> fields) {
		if (this.fieldIndex == -1) // 根节点
			return;
		ret.setGroupValue(fields.get(this.fieldIndex).getKey(), this.value);
		this.parent.fillValue(ret, fields);
	}
}
