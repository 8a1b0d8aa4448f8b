package com.vellelia.yigo.meta.base;

import com.vellelia.yes.common.struct.StringLinkedHashMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Spliterator;
import java.util.function.Consumer;

public abstract class GenericKeyCollectionWithKey<T extends KeyPairMetaObject> extends KeyPairMetaObject implements Iterable<T> {
	/**
	 * add(int, T) replaces this field instead of mutating the map, so iterators or views obtained
	 * earlier keep showing the old map.
	 */
	private StringLinkedHashMap<T> elementMap = null;

	public GenericKeyCollectionWithKey() {
		this.elementMap = new StringLinkedHashMap<T>();
	}

	/**
	 * A later element with the same key replaces the earlier one; unlike GenericKeyCollection.add,
	 * nothing is returned.
	 */
	public void add(T element) {
		this.elementMap.put(element.getKey(), element);
	}

	public void addAll(List<T> list) {
		for (T t : list) {
			this.add(t);
		}
	}

	public int size() {
		return this.elementMap.size();
	}

	public void remove(String key) {
		this.elementMap.remove(key);
	}

	/** Removes the element stored under its key. */
	public void remove(T element) {
		this.elementMap.remove(element.getKey());
	}

	/**
	 * Puts the element at index in insertion order; the elements from index on move one place
	 * back, and an index past the end appends it.
	 */
	public void add(int index, T element) {
		// Example: keys a, b, c with index 1 and key x rebuild as a, x, b, c. When the key already
		// sits after the index, the new element takes the slot and putIfAbsent drops the old
		// entry; for a, b, c with index 0 and a new b, the result is b, a, c.
		StringLinkedHashMap<T> map = new StringLinkedHashMap<T>();
		int i = 0;
		for (Map.Entry<String, T> entry : this.elementMap.entrySet()) {
			if (i++ == index) {
				map.put(element.getKey(), element);
			}
			map.putIfAbsent(entry.getKey(), entry.getValue());
		}
		// Covers an index at or past the size, where the loop never placed the element; otherwise
		// it does nothing.
		map.putIfAbsent(element.getKey(), element);
		this.elementMap = map;
	}
	public void clear(){
		this.elementMap.clear();
	}
	public T get(String key) {
		return this.elementMap.get(key);
	}

	/** The element at index, in insertion order. */
	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) this.elementMap.values().toArray()[index];
	}

	@Override
	public Iterator<T> iterator() {
		return this.elementMap.values().iterator();
	}

	public Iterator<Map.Entry<String, T>> entryIterator() {
		return this.elementMap.entrySet().iterator();
	}

	public boolean containsKey(String key) {
		return this.elementMap.containsKey(key);
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		// newInstance gives an empty instance of the concrete subclass, and the clone of each
		// element is added under its key in the same order. Only elements are copied here, not
		// fields of this collection itself.
		GenericKeyCollectionWithKey<T> newObject = (GenericKeyCollectionWithKey<T>) this.newInstance();
		Iterator<Map.Entry<String, T>> itEntry = this.elementMap.entrySet().iterator();
		Map.Entry<String, T> entry = null;
		while (itEntry.hasNext()) {
			entry = itEntry.next();
			newObject.add((T) entry.getValue().clone());
		}
		return newObject;
	}

	@Override
	public void forEach(Consumer<? super T> action) {

	}

	@Override
	public Spliterator<T> spliterator() {

		return null;
	}
	
	/**
	 * Returns the map's live values view, so removals through it change this collection until
	 * add(int, T) swaps in a new map.
	 */
	public Collection<T> items(){
		return elementMap.values();
	}
}
