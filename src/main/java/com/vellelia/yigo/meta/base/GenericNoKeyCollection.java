package com.vellelia.yigo.meta.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Meta collection whose elements keep their order and have no key; an element is found by its
 * index.
 */
public abstract class GenericNoKeyCollection<T extends AbstractMetaObject> extends AbstractMetaObject implements Iterable<T> {
	private static final long serialVersionUID = 1L;

	protected ArrayList<T> elementList = null;

	public GenericNoKeyCollection() {
		this.elementList = new ArrayList<T>();
	}

	/**
	 * Returns the element given, so a call can add it and keep it in one step.
	 */
	public T add(T element) {
		this.elementList.add(element);
		return element;
	}

	public void add(int index, T element) {
		this.elementList.add(index, element);
	}

	public void addAll(Collection<T> c) {
		this.elementList.addAll(c);
	}

	public void addAll(int index, Collection<? extends T> c) {
		this.elementList.addAll(index, c);
	}

	public T get(int index) {
		return this.elementList.get(index);
	}

	public T set(int index, T element) {
		return this.elementList.set(index, element);
	}

	public int size() {
		return this.elementList.size();
	}

	public boolean isEmpty() {
		return this.elementList.isEmpty();
	}

	/** Same as isEmpty(): true when the collection holds no element. */
	public boolean empty() {
		return isEmpty();
	}

	public T remove(int index) {
		return this.elementList.remove(index);
	}

	public boolean remove(T element) {
		return this.elementList.remove(element);
	}

	/**
	 * Removes the first element that is keyed (a KeyPairMetaObject) by key; returns it, or null.
	 */
	public T remove(String key) {
		for (int i = 0; i < this.elementList.size(); i++) {
			T element = this.elementList.get(i);
			// Only keyed elements are matched, and a null key removes nothing. E.g. keys [a, b, a]
			// with key a removes the first a only.
			if (element instanceof KeyPairMetaObject && key != null && key.equals(((KeyPairMetaObject) element).getKey())) {
				return this.elementList.remove(i);
			}
		}
		return null;
	}

	public int indexOf(T element) {
		return this.elementList.indexOf(element);
	}

	public boolean contains(T element) {
		return this.elementList.contains(element);
	}

	public void clear() {
		this.elementList.clear();
	}


	/** The elements in order; changes to the list change the collection. */
	public List<T> getList() {
		return this.elementList;
	}

	@Override
	public Iterator<T> iterator() {
		return this.elementList.iterator();
	}

	@Override
	public void traversalCollectionObjects(IMetaEnv env, Object doc, Object node, Object param, int datasource)
			throws MetaException {
		for (T element : this.elementList) {
			if (!element.isAutoGen()) {
				Object childNode = env.prepare(element, node);
				element.traversal(env, doc, childNode, param, datasource);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public AbstractMetaObject clone() {
		// newInstance() must return the subclass's own type for this cast; subclasses copy their
		// own fields on top, as MetaRefProject does.
		GenericNoKeyCollection<T> newObject = (GenericNoKeyCollection<T>) this.newInstance();
		for (T element : this.elementList) {
			newObject.add((T) element.clone());
		}
		return newObject;
	}
}
