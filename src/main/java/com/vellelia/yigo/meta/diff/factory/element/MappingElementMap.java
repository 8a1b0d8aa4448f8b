/*
 * Builds a lazily created ElementMap for the mapping meta classes and shares it with every caller.
 * The nested holder's static block fills it once, when getInstance is first called.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.mapping.MetaBegin;
import com.vellelia.yigo.meta.mapping.MetaComplexJoin;
import com.vellelia.yigo.meta.mapping.MetaEnd;
import com.vellelia.yigo.meta.mapping.MetaJoin;
import com.vellelia.yigo.meta.mapping.MetaMapping;
import com.vellelia.yigo.meta.mapping.MetaMappingProfile;
import com.vellelia.yigo.meta.mapping.MetaNormalNode;
import com.vellelia.yigo.meta.mapping.MetaRelationCollection;
import com.vellelia.yigo.meta.mapping.MetaRelationItem;

public class MappingElementMap {
	
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			 
			mapMetaElem.put("Mapping", new MetaMapping());
			// This put reuses the key Mapping from the line above. Which instance a Mapping lookup
			// returns therefore depends on how ElementMap.put treats an existing key, and so on
			// the order of these two lines.
			mapMetaElem.put("Mapping", new MetaMappingProfile());
			mapMetaElem.put("Node", new MetaNormalNode());
			mapMetaElem.put("Begin", new MetaBegin());
			mapMetaElem.put("ComplexJoin", new MetaComplexJoin());
			mapMetaElem.put("End", new MetaEnd());
			mapMetaElem.put("Join", new MetaJoin());
			mapMetaElem.put("RelationItem", new MetaRelationItem());
			mapMetaElem.put("RelationCollection", new MetaRelationCollection());
		}
	}

}
