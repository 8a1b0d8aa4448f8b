/*
 * Registers four permission meta classes, custom group and operation plus filter and item, in a
 * lazily built ElementMap. Every caller of getInstance shares it, and the holder's static block
 * fills it once.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.permission.custom.MetaGroup;
import com.vellelia.yigo.meta.permission.custom.MetaOperation;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaItem;

public class PermissionElementMap {

	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			 
			mapMetaElem.put("Group", new MetaGroup());
			mapMetaElem.put("Operation", new MetaOperation());
			mapMetaElem.put("Filter", new MetaFilter());
			mapMetaElem.put("Item", new MetaItem());
		}
	}


}
