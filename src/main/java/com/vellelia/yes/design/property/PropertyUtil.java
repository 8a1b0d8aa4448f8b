/*
 * Collects a config object's properties together with those of its linked objects, depth-first:
 * first its own primary properties, then, for each linked object, that object's primary properties
 * followed by those of its own links, recursively.
 */
package com.vellelia.yes.design.property;

import java.util.ArrayList;
import java.util.List;

public class PropertyUtil {
	/**
	 * 包含关联属性在内的所有属性
	 */
	public static List<IProperty> getProperties(IConfigObject configObject) {
		// A fresh list is filled each call; for example, A[a1] linked to B[b1], which is linked to
		// C[c1], yields [a1, b1, c1].
		List<IProperty> allLinkedProperties = new ArrayList<IProperty>();
		List<IProperty> listProperties = configObject.getPrimaryProperties();
		if (listProperties != null) {
			for (IProperty p : listProperties) {
				allLinkedProperties.add(p);
			}
		}
		List<IConfigObject> listConfigObject = configObject.getLinkedConfigObjects();
		
		calcLinkedProperties(listConfigObject, allLinkedProperties);
		
		return allLinkedProperties;
	}
	
	private static void calcLinkedProperties(List<IConfigObject> listConfigObject, List<IProperty> allLinkedProperties) {
		// A null link list or a null primary list is skipped at every level.
		if (listConfigObject == null) {
			return;
		}
		for (IConfigObject obj : listConfigObject) {
			List<IProperty> listProperties = obj.getPrimaryProperties();
			if (listProperties != null) {
				for (IProperty p : listProperties) {
					allLinkedProperties.add(p);
				}
			}
			calcLinkedProperties(obj.getLinkedConfigObjects(), allLinkedProperties);
		}
	}
}
