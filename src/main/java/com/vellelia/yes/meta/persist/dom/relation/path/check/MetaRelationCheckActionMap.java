/*
 * Maps the four relation-check tag names, RelationCheck, Service, DataObject and Script, to their
 * actions, building a new table on each call, and supplies no host table.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaRelationCheckActionMap extends MetaActionMap {
	 protected Object[][] getActionLookupTable() {
         return new Object[][]{
             		{"RelationCheck", new MetaRelationCheckAction()}
                    ,{"Service", new MetaServiceAction()}
                    ,{"DataObject", new MetaDataObjectAction()}
                    ,{"Script", new MetaScriptAction()}
            };
     }

   	@Override
   	protected Object[][] getHostActionLookupTable() {
   		return null;
   	}
}
