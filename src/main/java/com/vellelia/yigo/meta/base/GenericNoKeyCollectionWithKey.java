package com.vellelia.yigo.meta.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Meta object known by a key that holds other meta objects in order, without keys of their own
 * (e.g. an animation item and its sub items).
 */
public abstract class GenericNoKeyCollectionWithKey<T extends AbstractMetaObject> extends KeyPairMetaObject implements Iterable<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * Never null; holds the elements in the order added.
	 */
	protected ArrayList<T> elementList = new ArrayList<T>();

	/**
	 * Returns the element given, so it can be added and kept in one step.
	 */
	public T add(T element) {
		this.elementList.add(element);
		return element;
	}

	public void addAll(Collection<T> c) {
		this.elementList.addAll(c);
	}

	public void addAll(int index, Collection<? extends T> c) {
		this.elementList.addAll(index, c);
	}

	public void add(int index, T element) {
		this.elementList.add(index, element);
	}

	public T get(int index) {
		return this.elementList.get(index);
	}

	public T set(int index, T element) {
		return this.elementList.set(index, element);
	}

	public T remove(int index) {
		return this.elementList.remove(index);
	}

	public boolean remove(T element) {
		return this.elementList.remove(element);
	}

	public int indexOf(T element) {
		return this.elementList.indexOf(element);
	}

	public boolean contains(T element) {
		return this.elementList.contains(element);
	}

	public int size() {
		return this.elementList.size();
	}

	public boolean isEmpty() {
		return this.elementList.isEmpty();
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

	/** A new instance with clones of the elements; subclasses copy their own fields onto it. */
	@Override
	@SuppressWarnings("unchecked")
	public AbstractMetaObject clone() {
		// The key is not copied here: newInstance() gives a fresh object, and the subclass sets
		// the key on it.
		GenericNoKeyCollectionWithKey<T> newObject = (GenericNoKeyCollectionWithKey<T>) this.newInstance();
		for (T element : this.elementList) {
			newObject.add((T) element.clone());
		}
		return newObject;
	}
}
