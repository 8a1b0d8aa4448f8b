/*
 * Keeps elements in a LinkedHashMapKeyIgnoreCase under each element's getKey(), and offers
 * list-like access, lookup, iteration and XML reading and writing through XMLPropertyBag. Add
 * fills the map that every other member reads. The two-argument constructor creates the map and
 * records the element class and name that the three-argument ReadProperties passes on, so that
 * overload needs this constructor.
 */
package com.vellelia.yes.xml.dom;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.LinkedHashMapKeyIgnoreCase;

import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class GenericKeyCollection<T extends KeyPairBaseObject> extends KeyPairBaseObject implements Iterable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null after the no-argument constructor until Add creates it; Count, Remove, Item and the
	 * other members read it directly.
	 */
	public LinkedHashMapKeyIgnoreCase<T> Elements;
	private Collection<?> iteratorValues = null;
	
	private String name;
	
	private Class<T> elementClass;

	protected GenericKeyCollection() {
	}

	protected GenericKeyCollection(Class<T> elementClass, String name) {
		this.elementClass = elementClass;
		this.name = name;
		this.Elements = new LinkedHashMapKeyIgnoreCase<T>();
	}
	
	@Override
	public String getKey() {
		// The collection has no key of its own; KeyPairBaseObject.hashCode turns this null into
		// 31.
		return null;
	}

	public void Add(T e) {
		// Null elements are skipped, so add(collection) drops them as well.
		if (e == null) {
			return;
		}
		if (Elements == null) {
			Elements = new LinkedHashMapKeyIgnoreCase<T>();
		}
		Elements.put(e.getKey(), e);
	}
	
	@SuppressWarnings("unchecked")
	public void add(GenericKeyCollection<T> genericKeyCollection) {
		// Copies the other collection's elements one by one through Add.
		for (KeyPairBaseObject keyPairObject : genericKeyCollection.values()) {
			this.Add((T) keyPairObject);
		}
	}

	public int Count() {
		return Elements.size();
	}

	public void Remove(String key) {
		Elements.remove(key);
	}

	public T Item(int index) {
		// Builds an array of all values on every call and indexes it in the map's iteration order,
		// so index must lie between 0 and Count()-1.
		return (T) Elements.values().toArray()[index];
	}
	
	@SuppressWarnings("unchecked")
	public T Item(String key) {
		return Elements.get(key);
	}
	
	public T ItemNotNull(String key){
		T e = Elements.get(key);
		if(e == null){
			throw new RuntimeException("集合中不存在Key为" + key + "的对象,集合为" + this.toString() + ".");
		}
		return e;
	}

	public boolean exists(String key) {
		return Elements.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	public Iterator<T> iterator() {
		iteratorValues = Elements.values();
		return (Iterator<T>) iteratorValues.iterator();
	}

	public Collection<T> values() {
		return Elements.values();
	}

	public void Clear() {
		Elements.clear();
	}
	
	public void ReadProperties(Document doc, Element parent, HashMapKeyIgnoreCase<Class> propertyMapping, int version) throws Throwable{
		XMLPropertyBag.readProperties(doc, parent, propertyMapping, this, Elements, version);
	}

	public void ReadProperties(Document doc, Element parent, int version) throws Throwable{
		XMLPropertyBag.readProperties(doc, name, parent, elementClass, this, Elements, version);
	}
	public void WriteProperties(Document doc, Element parent, int version) throws Throwable {
		XMLPropertyBag.writeProperties(doc, parent, Elements, version);
		
	}
	
	public String toString(){
		return this.Elements.toString();
	}	
}
