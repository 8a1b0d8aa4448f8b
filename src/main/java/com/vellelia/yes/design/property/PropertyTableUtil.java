/*
 * Builds the PropertyCluster list shared by a selection of config objects. For two or more
 * objects, it gathers each object's properties through PropertyUtil.getProperties and groups them
 * by descriptor key into clusters with one slot per object. It then removes every cluster not
 * filled for all objects. For a single object, each property gets its own one-slot cluster.
 */
package com.vellelia.yes.design.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PropertyTableUtil {
	private List<IConfigObject> objects = null;
	
	public PropertyTableUtil(List<IConfigObject> objects) {
		super();
		this.objects = objects;
	}
	
	/**
	 * For example, A with keys x and y and B with keys y and z give clusters x (count 1), y (count
	 * 2) and z (count 1); only y survives, because its count equals 2.
	 */
	public ArrayList<PropertyCluster> getIntersection() {
		ArrayList<PropertyCluster> intersection = new ArrayList<PropertyCluster>();
		
		int size = objects.size();
		// At least one object is required: an empty list reaches objects.get(0) in the else
		// branch, which throws.
		if (size > 1) {
			HashMap<String, Integer> lookup = new HashMap<String, Integer>();
			
			String key = null;
			Integer index = null;
			PropertyCluster ps = null;
			IConfigObject co = null;
			IProperty p = null;
			PropertyDescriptor d = null;
			for (int i = 0; i < size; i++) {
				co = objects.get(i);
				List<IProperty> properties = PropertyUtil.getProperties(co);
				Iterator<IProperty> it = properties.iterator();
				while (it.hasNext()) {
					p = it.next();
					d = p.getDescriptor();
					key = d.getKey();
					
					// lookup maps a key to its cluster's position in intersection, so clusters
					// keep the order in which keys were first seen.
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
			
			//去掉数量不够的属性，表示图元之间的属性并没交集
			Iterator<PropertyCluster> itInter = intersection.iterator();
			while (itInter.hasNext()) {
				ps = itInter.next();
				if (ps.getCount() < size) {
					itInter.remove();
				}
			}
		} else {
			IConfigObject co = objects.get(0);
			List<IProperty> properties = PropertyUtil.getProperties(co);
			Iterator<IProperty> it = properties.iterator();
			IProperty p = null;
			while (it.hasNext()) {
				p = it.next();
				PropertyCluster ps = new PropertyCluster(1);
				ps.set(0, p);
				intersection.add(ps);
			}
		}
		
		return intersection;
	}
}
