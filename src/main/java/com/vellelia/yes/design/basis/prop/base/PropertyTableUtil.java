/*
 * Groups the properties of a list of property objects into clusters, one cluster per description
 * key, with one slot per object. With more than one object, only keys that every object has
 * survive. With a single object, every property is kept. getIntersection returns fresh clusters.
 * getIntersection1 does the same for several objects, but for one object it reuses and records
 * clusters through the key list and map the caller passes in. Both methods read the object list
 * given at construction, which must be non-empty.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PropertyTableUtil {

	private List<IPropertyObject> objects = null;

	public PropertyTableUtil(List<IPropertyObject> objects) {
		this.objects = objects;
	}

	public ArrayList<PropertyCluster> getIntersection() {
		ArrayList<PropertyCluster> intersection = new ArrayList<PropertyCluster>();
		int size = objects.size();
		if (size > 1) {
			// Maps a key to its cluster's index in intersection, so a key met again on a later
			// object fills the cluster made for its first occurrence. For example, A{x,y} and
			// B{y,z} create x, y and z, but only y gets both slots.
			HashMap<String, Integer> lookup = new HashMap<String, Integer>();
			String key = null;
			Integer index = null;
			PropertyCluster ps = null;
			for (int i = 0; i < size; i++) {
				IPropertyObject co = objects.get(i);
				List<Property> properties = co.getPropertyList().getProperties();
				Property p = null;
				PropertyDescription d = null;
				Iterator<Property> it = properties.iterator();
				while (it.hasNext()) {
					p = it.next();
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
					// Slot i belongs to object i, so every cluster stays aligned with the objects
					// list.
					ps.set(i, p);
				}
			}
			// Iterator.remove prunes in place without a ConcurrentModificationException, and
			// survivors keep first-seen key order. In the A/B example, x and z have a count of 1,
			// which is below 2, so only y is returned.
			Iterator<PropertyCluster> itInter = intersection.iterator();
			while (itInter.hasNext()) {
				ps = itInter.next();
				if (ps.getCount() < size) {
					itInter.remove();
				}
			}
		} else {
			// A single object needs no intersection: each property becomes its own one-slot
			// cluster.
			IPropertyObject co = objects.get(0);
			List<Property> properties = co.getPropertyList().getProperties();
			Property p = null;
			Iterator<Property> it = properties.iterator();
			while (it.hasNext()) {
				p = it.next();
				PropertyCluster ps = new PropertyCluster(1);
				ps.set(0, p);
				intersection.add(ps);
			}
		}

		return intersection;
	}
	
	public ArrayList<PropertyCluster> getIntersection1(ArrayList<String> propertyKeys,HashMap<String, PropertyCluster> propClusteries) {
		ArrayList<PropertyCluster> intersection = new ArrayList<PropertyCluster>();
		int size = objects.size();
		if (size > 1) {
			HashMap<String, Integer> lookup = new HashMap<String, Integer>();
			String key = null;
			Integer index = null;
			PropertyCluster ps = null;
			for (int i = 0; i < size; i++) {
				IPropertyObject co = objects.get(i);
				List<Property> properties = co.getPropertyList().getProperties();
				Property p = null;
				PropertyDescription d = null;
				Iterator<Property> it = properties.iterator();
				while (it.hasNext()) {
					p = it.next();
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
			Iterator<PropertyCluster> itInter = intersection.iterator();
			while (itInter.hasNext()) {
				ps = itInter.next();
				if (ps.getCount() < size) {
					itInter.remove();
				}
			}
		} else {
			IPropertyObject co = objects.get(0);
			List<Property> properties = co.getPropertyList().getProperties();
			Property p = null;
			Iterator<Property> it = properties.iterator();
			while (it.hasNext()) {
				p = it.next();
				String key = p.getDescription().getKey();
				// For one object, a key already recorded by the caller has its stored cluster
				// refilled in slot 0 and returned again. A new key gets a new cluster and is added
				// to both propertyKeys and propClusteries, so repeated calls share cluster
				// instances. This relies on every key in propertyKeys also being in the map.
				if(propertyKeys.contains(key)){
					PropertyCluster ps =  propClusteries.get(key);
					ps.set(0, p);
					intersection.add(ps);
				}else{
					PropertyCluster ps = new PropertyCluster(1);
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
