/*
 * Keyed collection of metadata objects that is itself a metadata object. Elements are stored in a
 * string-keyed map under their own getKey(), and most reads and writes lock on that map. During
 * traversal the elements are visited as collection members before any other children. Positional
 * access (get by index, indexOf, addAll at an index) follows the map's iteration order.
 */
package com.vellelia.yigo.meta.base;

import com.vellelia.yes.common.struct.StringLinkedHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public abstract class GenericKeyCollection<T extends KeyPairMetaObject> extends AbstractMetaObject implements Iterable<T> {
	private static final long serialVersionUID = 1L;
	protected StringLinkedHashMap<T> elementMap = null;

	public GenericKeyCollection() {
		super();
		this.elementMap = new StringLinkedHashMap<T>();
	}

	/**
	 * The key is read from the element when it is added, so changing an element's key afterwards
	 * leaves it filed under the old one.
	 */
	public T add(T element) {
		synchronized (this.elementMap) {
			this.elementMap.put(element.getKey(), element);
		}
		return element;
	}

	public void addAll(List<T> c) {
		for (T t : c) {
			add(t);
		}
	}

	/**
	 * A map cannot insert at a position, so the values are copied into a list, c is spliced in at
	 * index, and the map is refilled in list order. With A, B, C held and index 1, adding X gives
	 * A, X, B, C.
	 */
	public void addAll(int index, List<T> c) {
		synchronized (this.elementMap) {
			ArrayList<T> list = new ArrayList<T>(this.elementMap.values());
			list.addAll(index, c);
			this.elementMap.clear();
			for (T t : list) {
				this.elementMap.put(t.getKey(), t);
			}
		}
	}

	public void remove(String key) {
		synchronized (this.elementMap) {
			this.elementMap.remove(key);
		}
	}
	
	public T get(String key) {
		synchronized (this.elementMap) {
			return this.elementMap.get(key);
		}
	}

	public boolean containsKey(String key) {
		synchronized (this.elementMap) {
			return this.elementMap.containsKey(key);
		}
	}

	/**
	 * The lock covers only fetching the iterator; iterating afterwards runs on the live map
	 * without it.
	 */
	@Override
	public Iterator<T> iterator() {
		synchronized (this.elementMap) {
			return this.elementMap.values().iterator();
		}
	}

	public Iterator<Map.Entry<String, T>> entryIterator() {
		synchronized (this.elementMap) {
			return this.elementMap.entrySet().iterator();
		}
	}

	public int size() {
		synchronized (this.elementMap) {
			return this.elementMap.size();
		}
	}
	
	public boolean isEmpty() {
		synchronized (this.elementMap) {
			return this.elementMap.isEmpty();
		}
	}

	/**
	 * Copies all values into an array on each call, so a loop over indexes pays for the whole copy
	 * on every step. An index outside 0 to size−1 throws ArrayIndexOutOfBoundsException.
	 */
	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) this.elementMap.values().toArray()[index];
	}

	/**
	 * The position of the element in the collection's order; -1 when it is not held.
	 */
	public int indexOf(T element) {
		synchronized (this.elementMap) {
			int index = 0;
			for (T value : this.elementMap.values()) {
				// Compares by identity, not equals, so an equal copy such as one made by clone
				// yields -1.
				if (value == element) {
					return index;
				}
				index++;
			}
			return -1;
		}
	}

	/**
	 * On an empty collection the iterator has no next entry, so this throws instead of returning
	 * null.
	 */
	public T first() {
		synchronized (this.elementMap) {
			return this.elementMap.entrySet().iterator().next().getValue();
		}
	}
	
	public void clear() {
		synchronized (this.elementMap) {
			this.elementMap.clear();
		}
	}
	
	public Set<String> keySet() {
		synchronized (this.elementMap) {
			return this.elementMap.keySet();
		}
	}
	
	@Override
	public void traversalCollectionObjects(IMetaEnv env, Object doc, Object node, Object param, int datasource)
			throws MetaException {

		Iterator<Map.Entry<String, T>> itElement = this.elementMap.entrySet().iterator();
		Map.Entry<String, T> entryElement = null;
		T tmp = null;
		Object childNode = null;
		while (itElement.hasNext()) {
			entryElement = itElement.next();
			tmp = entryElement.getValue();
			if (!tmp.isAutoGen()) {
				childNode = env.prepare(tmp, node);
				tmp.traversal(env, doc, childNode, param, datasource);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public AbstractMetaObject clone() {
		GenericKeyCollection<T> newObject = (GenericKeyCollection<T>) this.newInstance();

		Iterator<Map.Entry<String, T>> it = this.elementMap.entrySet().iterator();
		Map.Entry<String, T> entry = null;
		while (it.hasNext()) {
			entry = it.next();
			newObject.add((T) (entry.getValue().clone()));
		}
		return newObject;
	}

	@Override
	public void forEach(Consumer<? super T> action) {
		synchronized (this.elementMap) {
			this.elementMap.values().forEach(action);
		}
	}

}
