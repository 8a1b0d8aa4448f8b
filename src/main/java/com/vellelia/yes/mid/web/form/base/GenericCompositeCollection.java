/*
 * Mutable list of composite model objects with add, remove, clear and index access. Traversal
 * visits the elements in list order, preparing a node for each under the collection's node.
 * iterator hands out the backing list's own iterator, so removing through it changes the
 * collection.
 */
package com.vellelia.yes.mid.web.form.base;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class GenericCompositeCollection extends AbstractCompositeModelObject {

	protected ArrayList<AbstractCompositeModelObject> elementArray = null;

	public GenericCompositeCollection() {
		this.elementArray = new ArrayList<AbstractCompositeModelObject>();
	}

	public boolean isCollection() {
		return true;
	}

	public void add(AbstractCompositeModelObject element) {
		this.elementArray.add(element);
	}

	/**
	 * Removes only the first element equal to the argument, if any.
	 */
	public void remove(AbstractCompositeModelObject element) {
		this.elementArray.remove(element);
	}

	/**
	 * Later elements shift down by one; an index out of range throws IndexOutOfBoundsException.
	 */
	public void remove(int index) {
		this.elementArray.remove(index);
	}

	public void clear() {
		this.elementArray.clear();
	}

	public int size() {
		return this.elementArray.size();
	}

	public AbstractCompositeModelObject get(int index) {
		return this.elementArray.get(index);
	}

	public Iterator<AbstractCompositeModelObject> iterator() {
		return this.elementArray.iterator();
	}

	protected void traversalCollectionObjects(IModelEnv env, Object doc, Object node, Object flag) throws Throwable {
		Iterator<AbstractCompositeModelObject> itElement = this.elementArray.iterator();
		AbstractCompositeModelObject element = null;

		while (itElement.hasNext()) {
			element = itElement.next();

			Object childNode = env.prepare(element, node);
			element.traversal(env, doc, childNode, flag);
		}
	}
}
