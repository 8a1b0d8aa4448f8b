package com.vellelia.yigo.meta.base;

import com.vellelia.yes.common.struct.StringLinkedHashMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GenericKeyCollection<T extends KeyPairMetaObject> extends AbstractMetaObject implements Iterable<T> {

	protected StringLinkedHashMap<T> elementMap = null;

	public GenericKeyCollection() {
		this.elementMap = new StringLinkedHashMap<T>();
	}

	/**
	 * A later element with the same key replaces the earlier one in the map; the element is
	 * returned so calls can be chained.
	 */
	public T add(T element) {
		this.elementMap.put(element.getKey(), element);
		return element;
	}
	
	public void addAll(List<T> items) {
		for (T t : items) {
			this.add(t);
		}
	}
	
	public void remove(String key) {
		this.elementMap.remove(key);
	}

	public T get(String key) {
		return this.elementMap.get(key);
	}

	public boolean containsKey(String key) {
		return this.elementMap.containsKey(key);
	}

	@Override
	public Iterator<T> iterator() {
		return this.elementMap.values().iterator();
	}

	public Iterator<Map.Entry<String, T>> entryIterator() {
		return this.elementMap.entrySet().iterator();
	}

	public int size() {
		return this.elementMap.size();
	}
	
	public boolean isEmpty() {
		return this.elementMap.isEmpty();
	}

	/**
	 * Copies all values into an array on each call, so the cost is linear in size; an index out of
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	public T get(int index) {
		return (T) this.elementMap.values().toArray()[index];
	}

	/**
	 * Throws NoSuchElementException when the collection is empty.
	 */
	public T first() {
		return this.elementMap.entrySet().iterator().next().getValue();
	}
	/**
	 * 清空所有元素
	 */
	public void clear(){
		this.elementMap.clear();
	}

	@Override
	public void traversalCollectionObjects(IMetaEnv env, Object doc, Object node, Object flag, int runType) throws MetaException {
		Iterator<Map.Entry<String, T>> itEntry = this.elementMap.entrySet().iterator();
		Map.Entry<String, T> entry = null;
		while (itEntry.hasNext()) {
			entry = itEntry.next();
			T element = entry.getValue();
			if (element.isAutoGen() == false) {
				Object childNode = env.prepare(element, node);
				element.traversal(env, doc, childNode, flag, runType);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public AbstractMetaObject clone() {
		// newInstance supplies an empty collection of the concrete subclass, and the result of
		// each element's clone() is added under its key.
		GenericKeyCollection<T> newObject = (GenericKeyCollection<T>) this.newInstance();
		Iterator<Map.Entry<String, T>> it = this.elementMap.entrySet().iterator();
		Map.Entry<String, T> entry = null;
		while (it.hasNext()) {
			entry = it.next();
			newObject.add((T) entry.getValue().clone());
		}
		return newObject;
	}
}
