/*
 * Compares the data element keys of a named solution with those of the primary solution and fails
 * on the first key found in both. The check is skipped when either definition is missing, when
 * both lookups return the same object, or when the named solution has no element collection.
 */
package com.vellelia.yigo.meta.checker;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * A solution loaded beside the primary one may not define again a data element key the primary
 * solution (key "") already defines.
 */
public class MetaDataElementKeyChecker implements IMetaSolutionChecker {

	@Override
	public void doCheck(IMetaFactory factory, String solutionName) throws Throwable {
		MetaDataElementDef def = factory.getDataElementDef(solutionName);
		MetaDataElementDef primaryDef = factory.getDataElementDef("");
		if (def == null || primaryDef == null || def == primaryDef || def.getDataElementCollection() == null) {
			return;
		}
		for (MetaDataElement element : def.getDataElementCollection()) {
			if (primaryDef.getDataElement(element.getKey()) != null) {
				// Stops at the first clash. The message is filled with the solution name and then
				// the clashing key, in that order.
				throw new MetaException(MetaException.REPEAT_KEY_DEFINED, SimpleStringFormat.format(
						StringTable.getString(null, "", StringTable.RepeatKeyDefined), new Object[] { solutionName, element.getKey() }));
			}
		}
	}
}
