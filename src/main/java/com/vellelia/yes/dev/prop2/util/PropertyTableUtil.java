/*
 * Groups the properties of several property objects into clusters keyed by description key, with
 * one slot per object. With more than one object, a key is kept only if its cluster's count
 * reaches the object count. With one object, each property becomes a one-slot cluster. The second
 * method also reuses and records single-object clusters through a key list and map supplied by the
 * caller.
 */
package com.vellelia.yes.dev.prop2.util;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.base.PropertyCluster;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableList;

public class PropertyTableUtil {

	private List<IPropertyObject> objects = null;

	/**
	 * The list is stored by reference; both methods call get(0) when it holds one object or fewer,
	 * so an empty list throws IndexOutOfBoundsException.
	 */
	public PropertyTableUtil(List<IPropertyObject> objects) {
		this.objects = objects;
	}

	public ArrayList<PropertyCluster> getIntersection() {
		ArrayList<PropertyCluster> intersection = new ArrayList<PropertyCluster>();
		int size = this.objects.size();
		if (size > 1) {
			// Maps each key to its cluster's index in intersection, so the same key on a later
			// object fills the same cluster.
			HashMap<String, Integer> lookup = new HashMap<String, Integer>();
			IPropertyObject co;
			ObservableList<Property> properties;
			Property p = null;
			PropertyDescription d = null;
			PropertyCluster ps = null;
			String key = null;
			Integer index = null;
			for (int i = 0; i < size; i++) {
				co = this.objects.get(i);
				properties = co.getPropertyList().getProperties();
				for (Property property : properties) {
					p = property;
					d = p.getDescription();
					key = d.getKey();
					index = lookup.get(key);
					if (index == null) {
						ps = new PropertyCluster(size);
						index = intersection.size();
						intersection.add(ps);
						lookup.put(key, index);
					} else {
						ps = intersection.get(index);
					}
					// Slot i holds object i's property for this key.
					ps.set(i, p);
				}
			}

			// Remove the property item whose appearance in all objects is not
			// equal
			Iterator<PropertyCluster> itInter = intersection.iterator();
			while (itInter.hasNext()) {
				ps = itInter.next();
				// With three objects, a cluster whose count is 2 is removed, leaving only keys
				// common to all objects in first-seen order.
				if (ps.getCount() < size) {
					itInter.remove();
				}
			}
		} else {
			// Each property gets its own one-slot cluster in list order, with no filtering.
			IPropertyObject co = this.objects.get(0);
			ObservableList<Property> properties = co.getPropertyList().getProperties();
			Property p = null;
			for(Iterator<Property> it = properties.iterator();it.hasNext();){
				p = it.next();
				PropertyCluster ps = new PropertyCluster(1);
				ps.set(0, p);
				intersection.add(ps);
			}
		}
		return intersection;
	}
	
	/**
	 * With more than one object the arguments are ignored and the result matches getIntersection;
	 * they are read and extended only in the single-object branch.
	 */
	public ArrayList<PropertyCluster> getIntersection1(ArrayList<String> propertyKeys, HashMap<String, PropertyCluster> propClusteries) {
		ArrayList<PropertyCluster> intersection = new ArrayList<PropertyCluster>();
		int size = this.objects.size();
		if (size > 1) {
			HashMap<String, Integer> lookup = new HashMap<String, Integer>();
			IPropertyObject co;
			ObservableList<Property> properties;
			Property p = null;
			PropertyDescription d = null;
			PropertyCluster ps = null;
			String key = null;
			Integer index = null;
			for (int i = 0; i < size; i++) {
				co = this.objects.get(i);
				properties = co.getPropertyList().getProperties();
				for (Property property : properties) {
					p = property;
					d = p.getDescription();
					key = d.getKey();
					index = lookup.get(key);
					if (index == null) {
						ps = new PropertyCluster(size);
						index = intersection.size();
						intersection.add(ps);
						lookup.put(key, index);
					} else {
						ps = intersection.get(index);
					}
					ps.set(i, p);
				}
			}

			// Remove the property item whose appearance in all objects is not
			// equal
			Iterator<PropertyCluster> itInter = intersection.iterator();
			while (itInter.hasNext()) {
				ps = itInter.next();
				if (ps.getCount() < size) {
					itInter.remove();
				}
			}
		} else {
			IPropertyObject co = this.objects.get(0);
			ObservableList<Property> properties = co.getPropertyList().getProperties();
			Property p = null;
			String key;
			PropertyCluster ps;
			for(Iterator<Property> it = properties.iterator();it.hasNext();){
				p = it.next();
				key = p.getDescription().getKey();
				// Every key in propertyKeys needs an entry in propClusteries, or ps is null here;
				// the cached cluster has slot 0 overwritten, so callers passing the same list and
				// map get the same cluster instances back.
				if(propertyKeys.contains(key)){
					ps = propClusteries.get(key);
					ps.set(0, p);
					intersection.add(ps);
				}else{
					ps = new PropertyCluster(1);
					ps.set(0, p);
					intersection.add(ps);
					// A new key is recorded in both the list and the map so later single-object
					// calls reuse this cluster.
					propertyKeys.add(key);
					propClusteries.put(key, ps);
				}
			}
		}
		return intersection;
	}
}
