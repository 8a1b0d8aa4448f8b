package com.vellelia.yigo.meta.base;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A composite object that holds other composite objects in order (each reports its kind by
 * getCompositeType). clone() copies the items through their own clone().
 */
public abstract class GenericCompositeCollection<T extends AbstractCompositeObject> extends AbstractCompositeObject
		implements Iterable<T> {
	private static final long serialVersionUID = 1L;

	protected ArrayList<T> elementArray = new ArrayList<T>();

	public void add(T element) {
		this.elementArray.add(element);
	}

	public T get(int index) {
		return this.elementArray.get(index);
	}

	public boolean remove(T element) {
		return this.elementArray.remove(element);
	}

	public T remove(int index) {
		return this.elementArray.remove(index);
	}

	public int size() {
		return this.elementArray.size();
	}

	public boolean isEmpty() {
		return this.elementArray.isEmpty();
	}

	public void clear() {
		this.elementArray.clear();
	}

	@Override
	public Iterator<T> iterator() {
		return this.elementArray.iterator();
	}

	@Override
	public void traversalCollectionObjects(IMetaEnv env, Object doc, Object node, Object param, int datasource)
			throws MetaException {
		for (T element : this.elementArray) {
			if (!element.isAutoGen()) {
				Object childNode = env.prepare(element, node);
				element.traversal(env, doc, childNode, param, datasource);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public AbstractMetaObject clone() {
		// newInstance supplies the subclass type. Only the elements are copied here, as clones, so
		// fields a subclass adds are not carried over by this method.
		GenericCompositeCollection<T> newObject = (GenericCompositeCollection<T>) newInstance();
		for (T element : this.elementArray) {
			newObject.add((T) element.clone());
		}
		return newObject;
	}
}
