/*
 * Registers the schema index and column meta classes, each with its collection, in one lazily
 * built ElementMap. Every caller of getInstance shares it, and the nested holder's static block
 * fills it once.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;

public class SchemaElementMap {

	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			 
			mapMetaElem.put("Index", new MetaIndex());
			mapMetaElem.put("IndexCollection", new MetaIndexCollection());
			mapMetaElem.put("Column", new MetaSchemaColumn());
			mapMetaElem.put("ColumnCollection", new MetaSchemaColumnCollection());	
		}
	}


}
