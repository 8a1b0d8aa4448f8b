/*
 * Collection of composite nodes kept in a protected list that subclasses can reach directly. It
 * offers add, remove, clear, size, get and iterator over that list. Its traversal hook walks the
 * elements in list order, preparing each element's node under this node's node.
 */
package com.vellelia.yes.mid.mobile.web.form.base;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 组合节点集合
 */
public abstract class GenericCompositeCollection extends AbstractCompositeModelObject {

	// 子节点集合
	protected ArrayList<AbstractCompositeModelObject> elementArray = null;

	public GenericCompositeCollection() {
		this.elementArray = new ArrayList<AbstractCompositeModelObject>();
	}

	// 集合类永远返回true
	public boolean isCollection() {
		return true;
	}

	/**
	 * 添加节点
	 * 
	 * @param element
	 */
	public void add(AbstractCompositeModelObject element) {
		this.elementArray.add(element);
	}

	/**
	 * 移出节点
	 * 
	 * @param element
	 */
	public void remove(AbstractCompositeModelObject element) {
		// Removes only the first element that equals the argument; if no element is equal, the
		// list is unchanged.
		this.elementArray.remove(element);
	}

	/**
	 * 移出节点
	 * 
	 * @param index
	 */
	public void remove(int index) {
		// An index outside 0..size-1 throws IndexOutOfBoundsException.
		this.elementArray.remove(index);
	}

	/**
	 * 清除所有节点
	 */
	public void clear() {
		this.elementArray.clear();
	}

	/**
	 * 获取节点数
	 * 
	 * @return 节点数
	 */
	public int size() {
		return this.elementArray.size();
	}

	/**
	 * 根据索引获取节点
	 * 
	 * @param index
	 * @return 节点
	 */
	public AbstractCompositeModelObject get(int index) {
		return this.elementArray.get(index);
	}

	/**
	 * 获取迭代器
	 * 
	 * @return 迭代器
	 */
	public Iterator<AbstractCompositeModelObject> iterator() {
		// The iterator is backed by the live list; if the list changes while it is in use, it
		// fails with ConcurrentModificationException.
		return this.elementArray.iterator();
	}

	@Override
	protected void traversalCollectionObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
		// A policy that adds or removes elements of this collection during the walk makes the next
		// iteration step throw ConcurrentModificationException.
		Iterator<AbstractCompositeModelObject> itElement = this.elementArray.iterator();
		AbstractCompositeModelObject element = null;
		while (itElement.hasNext()) {
			// 当前元素
			element = itElement.next();
			Object childNode = env.prepare(element, node);
			element.traversal(env, doc, childNode, flag);
		}
	}

}
