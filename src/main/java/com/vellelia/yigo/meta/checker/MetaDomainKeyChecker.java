/*
 * Compares the domain keys of a named solution with those of the primary solution and fails on the
 * first key found in both. The check is skipped when either definition is missing, when both
 * lookups return the same object, or when the named solution has no domain collection.
 */
package com.vellelia.yigo.meta.checker;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.meta.domain.MetaDomainDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * A solution loaded beside the primary one may not define again a domain key the primary
 * solution (key "") already defines.
 */
public class MetaDomainKeyChecker implements IMetaSolutionChecker {

	@Override
	public void doCheck(IMetaFactory factory, String solutionName) throws Throwable {
		MetaDomainDef def = factory.getDomainDef(solutionName);
		MetaDomainDef primaryDef = factory.getDomainDef("");
		if (def == null || primaryDef == null || def == primaryDef || def.getDomainCollection() == null) {
			return;
		}
		for (MetaDomain domain : def.getDomainCollection()) {
			if (primaryDef.getDomain(domain.getKey()) != null) {
				// Stops at the first clash. The message is filled with the solution name and then
				// the clashing domain key.
				throw new MetaException(MetaException.REPEAT_KEY_DEFINED, SimpleStringFormat.format(
						StringTable.getString(null, "", StringTable.RepeatKeyDefined), new Object[] { solutionName, domain.getKey() }));
			}
		}
	}
}
