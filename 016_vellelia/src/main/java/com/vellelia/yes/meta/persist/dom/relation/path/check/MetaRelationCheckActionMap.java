/*
 * Tells the relation check loader and saver which DOM action handles each element tag, pairing a
 * tag name with an action instance.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public class MetaRelationCheckActionMap extends MetaActionMap {

	protected Object[][] getActionLookupTable() {
		// Each call builds new action objects for the four tags, so no action instance is shared
		// between calls.
		return new Object[][] { { "RelationCheck", new MetaRelationCheckAction() },
				{ "Service", new MetaServiceAction() }, { "DataObject", new MetaDataObjectAction() },
				{ "Script", new MetaScriptAction() } };
	}

	protected Object[][] getHostActionLookupTable() {
		return null;
	}
}
