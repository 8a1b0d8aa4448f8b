/*
 * Generic collection node that stores typed elements in a list created by the constructor. Its
 * traversal hook gives each element a node from env.prepare under this node's node and then walks
 * that element. This happens in insertion order, before any children from getChildMetaObjects.
 */
package com.vellelia.yes.mid.mobile.web.form.base;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CollectionModelObject<T extends AbstractModelObject> extends AbstractModelObject {

	// 子节点集合
	private ArrayList<T> elementArray = null;

	private String nameInParent;

	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	public String getNameInParent() {
		if (this.nameInParent == null || this.nameInParent.isEmpty()) {
			// An unset or empty name falls back to the lowercased tag name; for example, a tag
			// "Items" gives "items".
			return this.getTagName().toLowerCase();
		}
		return this.nameInParent;
	}

	public CollectionModelObject() {
		this.elementArray = new ArrayList<T>();
	}

	// 集合类永远返回true
	public boolean isCollection() {
		return true;
	}

	public int size() {
		return this.elementArray.size();
	}

	public void add(T element) {
		this.elementArray.add(element);
	}

	public T get(int index) {
		return this.elementArray.get(index);
	}

	protected void traversalCollectionObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {

		Iterator<T> itElement = elementArray.iterator();
		Object childObject = null;
		T element = null;
		while (itElement.hasNext()) {
			childObject = itElement.next();
			element = (T) childObject;
			Object childNode = env.prepare(element, node);
			// Each element is walked fully, including its own descendants, before the next element
			// is started.
			element.traversal(env, doc, childNode, flag);
		}

	}

}
