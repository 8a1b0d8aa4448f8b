/*
 * Typed list of model objects kept in insertion order. Its traversal visits each element in that
 * order, giving each element a node prepared under the collection's own node. Its name in parent
 * falls back to the lowercased tag name, for example "bodyitemcollection".
 */
package com.vellelia.yes.mid.web.form.base;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CollectionModelObject<T extends AbstractModelObject> extends AbstractModelObject {
	private ArrayList<T> elementArray = null;

	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	public String getNameInParent() {
		if (this.nameInParent != null && !this.nameInParent.isEmpty()) {
			return this.nameInParent;
		}
		return getTagName().toLowerCase();
	}

	private String nameInParent;

	public CollectionModelObject() {
		this.elementArray = new ArrayList();
	}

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

	/**
	 * An element that is null makes the traversal throw, since traversal is called on it directly.
	 */
	protected void traversalCollectionObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
		Iterator<T> itElement = this.elementArray.iterator();
		T element = null;

		while (itElement.hasNext()) {
			element = itElement.next();

			Object childNode = env.prepare(element, node);
			element.traversal(env, doc, childNode, flag);
		}
	}
}
