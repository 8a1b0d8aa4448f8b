/*
 * Groups the properties of a list of property objects by description key into PropertyCluster
 * entries that have one slot per object. Each method walks every object's property list in order,
 * building clusters through a key-to-position map, and then keeps only the clusters whose count
 * reaches the number of objects. With a single object, each property becomes its own one-slot
 * cluster. getIntersection1 reuses and records those single-object clusters in the caller's
 * collections and ignores them otherwise.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyCluster;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PropertyTableUtil {
	/**
	 * Stored as passed in and read on each call; it must hold at least one element, because the
	 * single-object branch reads index 0.
	 */
	private List<IPropertyObject> objects = null;
	
	public PropertyTableUtil(List<IPropertyObject> objects) {
		this.objects = objects;
	}
	
	// 计算所有属性的交集
	public ArrayList<PropertyCluster> getIntersection(){
		ArrayList<PropertyCluster> intersection = new ArrayList<>();
		int size = objects.size();
		if(size > 1){
			// Maps a key to its cluster's position in intersection, so that equal keys from
			// different objects share one cluster, kept in first-seen order.
			HashMap<String, Integer> lookup = new HashMap<>();
			String key = null;
			Integer index = null;
			PropertyCluster ps = null;
			for(int i=0;i<size;i++){
				IPropertyObject co = objects.get(i);
				List<Property> properties = co.getPropertyList().getProperties();
				Property p = null;
				PropertyDescription d = null;
				for(Iterator<Property> it = properties.iterator();it.hasNext();){
					p = it.next();
					d = p.getDescription();
					key = d.getKey();
					index = lookup.get(key);
					if(index == null){
						ps = new PropertyCluster(size);
						index = intersection.size();
						intersection.add(ps);
						lookup.put(key, index);
					}else{
						ps = intersection.get(index);
					}
					ps.set(i, p);
				}
			}
			// Pruning is a separate pass because lookup holds list positions that would shift if
			// clusters were removed during grouping. For example, with three objects a cluster
			// whose getCount() is 2 fails 2 < 3 and is dropped.
			for(Iterator<PropertyCluster> it = intersection.iterator();it.hasNext();){
				ps = it.next();
				if(ps.getCount() < size){
					it.remove();
				}
			}
		}else{
			// With one object there is nothing to intersect, so every property of object 0 is
			// wrapped in its own one-slot cluster.
			IPropertyObject co = objects.get(0);
			List<Property> properties = co.getPropertyList().getProperties();
			PropertyCluster ps = null;
			Property p = null;
			for(Iterator<Property> it = properties.iterator();it.hasNext();){
				p = it.next();
				ps = new PropertyCluster(1);
				ps.set(0, p);
				intersection.add(ps);
			}
		}
		return intersection;
	}
	
	// 计算所有属性的交集
	public ArrayList<PropertyCluster> getIntersection1(ArrayList<String> propertyKeys, HashMap<String, PropertyCluster> propClusteries){
		ArrayList<PropertyCluster> intersection = new ArrayList<>();
		int size = objects.size();
		if(size > 1){
			HashMap<String, Integer> lookup = new HashMap<>();
			String key = null;
			Integer index = null;
			PropertyCluster ps = null;
			for(int i=0;i<size;i++){
				IPropertyObject co = objects.get(i);
				List<Property> properties = co.getPropertyList().getProperties();
				Property p = null;
				PropertyDescription d = null;
				for(Iterator<Property> it = properties.iterator();it.hasNext();){
					p = it.next();
					d = p.getDescription();
					key = d.getKey();
					index = lookup.get(key);
					if(index == null){
						ps = new PropertyCluster(size);
						index = intersection.size();
						intersection.add(ps);
						lookup.put(key, index);
					}else{
						ps = intersection.get(index);
					}
					ps.set(i, p);
				}
			}
			for(Iterator<PropertyCluster> it = intersection.iterator();it.hasNext();){
				ps = it.next();
				if(ps.getCount() < size){
					it.remove();
				}
			}
		}else{
			IPropertyObject co = objects.get(0);
			List<Property> properties = co.getPropertyList().getProperties();
			PropertyCluster ps = null;
			String key = null;
			Property p = null;
			for(Iterator<Property> it = properties.iterator();it.hasNext();){
				p = it.next();
				key = p.getDescription().getKey();
				// A key already in propertyKeys reuses the caller's cluster and overwrites its
				// slot 0. A new key gets a fresh cluster that is recorded in both caller
				// collections, so later calls share it; both collections must therefore be
				// non-null.
				if (propertyKeys.contains(key)) {
					ps = propClusteries.get(key);
					ps.set(0, p);
					intersection.add(ps);
				} else {
					ps = new PropertyCluster(1);
					ps.set(0, p);
					intersection.add(ps);
					propertyKeys.add(key);
					propClusteries.put(key, ps);
				}
			}
		}
		return intersection;
	}
}
