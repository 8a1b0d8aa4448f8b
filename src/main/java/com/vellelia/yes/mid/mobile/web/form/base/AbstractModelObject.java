/*
 * Base of a model tree that is walked depth-first. traversal looks up a policy for this node's tag
 * name, runs it on this node, then walks collection elements and then the children that
 * getChildMetaObjects lists. Before each child is walked, env.prepare builds the child's node from
 * the parent's node, and that child node is passed down. Every node gets the caller's doc and flag
 * unchanged. Subclasses supply the tag name, the name in the parent and the child list; collection
 * subclasses also override the element hook.
 */
package com.vellelia.yes.mid.mobile.web.form.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class AbstractModelObject {

	// 必须实现
	public abstract String getTagName();

	public abstract void setNameInParent(String nameInParent);

	public abstract String getNameInParent();

	// 默认的判定方法只可能被复杂节点重载 返回true的是集合类的节点的基类
	public boolean isCollection() {
		return false;
	}

	// 获取子节点 必须实现
	public abstract void getChildMetaObjects(LinkedList<Object> childList);


	// 遍历子节点
	protected void traversalChildMetaObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
		// A fresh list is filled on each call, so the child set is whatever getChildMetaObjects
		// reports at traversal time.
		LinkedList<Object> childList = new LinkedList<Object>();
		getChildMetaObjects(childList);
		Iterator<Object> itChild = childList.iterator();
		AbstractModelObject childModelObject = null;
		Object childNode = null;
		Object childObject = null;
		while (itChild.hasNext()) {
			childObject = itChild.next();
			// Null entries are skipped, so a subclass can list an optional child that is not set.
			// Entries that are neither a model object nor an ArrayList are also passed over
			// without error.
			if (childObject != null) {
				// 单节点
				if (childObject instanceof AbstractModelObject) {
					childModelObject = (AbstractModelObject) childObject;
					childNode = env.prepare(childModelObject, node);
					childModelObject.traversal(env, doc, childNode, flag);
				} else if (childObject instanceof ArrayList) {
					@SuppressWarnings("unchecked")
					ArrayList<AbstractModelObject> items = (ArrayList<AbstractModelObject>) childObject;
					Iterator<?> itItem = items.iterator();
					Object tmpItem;
					while (itItem.hasNext()) {
						tmpItem = itItem.next();
						// Each list element must be an AbstractModelObject, or this cast throws
						// ClassCastException.
						childModelObject = (AbstractModelObject) tmpItem;
						childNode = env.prepare(childModelObject, node);
						childModelObject.traversal(env, doc, childNode, flag);
					}

				} // end if
			}// end if
		} // end while
	}

	// 遍历集合子节点 节点并无默认实现 主要被集合类节点重载
	protected void traversalCollectionObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {

	}

	// 入口方法
	public void traversal(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
		IModelPolicy<AbstractModelObject> policy = env.getPolicy(this.getTagName());
		if (policy == null) {
			// A tag with no policy stops the whole walk, and the Throwable's message names the
			// tag.
			throw new Throwable("不存在JSON处理策略类：" + this.getTagName());
		}
		// The policy runs before any descendants, so a parent's node is processed before its
		// children's nodes are prepared.
		policy.process(env.getForm(), doc, node, this, flag);
		// Collection elements and child objects below both get the caller's doc.
		this.traversalCollectionObjects(env, doc, node, flag);
		this.traversalChildMetaObjects(env, doc, node, flag);
	}
}
