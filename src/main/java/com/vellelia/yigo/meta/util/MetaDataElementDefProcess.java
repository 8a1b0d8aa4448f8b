/*
 * Callback that attaches a domain to each data element, looking up its domain key first in the
 * solution's domain definitions and then in those fetched with an empty solution key. Other
 * objects pass through unchanged, and every call that does not throw returns true.
 */
package com.vellelia.yigo.meta.util;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.meta.domain.MetaDomainDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;

public class MetaDataElementDefProcess implements Callback<AbstractMetaObject, Boolean> {

	private IMetaFactory metaFactory;

	private String solutionKey;

	public MetaDataElementDefProcess(IMetaFactory metaFactory, String solutionKey) {
		this.metaFactory = metaFactory;
		this.solutionKey = solutionKey;
	}

	@Override
	public Boolean call(AbstractMetaObject param) throws Throwable {
		if (param instanceof MetaDataElement) {
			String domainKey = ((MetaDataElement) param).getDomainKey();
			MetaDomainDef domainDef = null;
			MetaDomain domain = null;
			domainDef = metaFactory.getDomainDef(this.solutionKey);
			if (domainDef != null) {
				domain = domainDef.getDomain(domainKey);
			}
			// The fallback lookup runs both when the solution has no domain definitions and when
			// its definitions lack this key. A domain found in the solution is never replaced.
			if (domain == null) {
				domainDef = this.metaFactory.getDomainDef("");
				if (domainDef != null) {
					domain = domainDef.getDomain(domainKey);
				}
			}
			// If both lookups fail, a MetaException with code 4215 is thrown, with the missing
			// domain key formatted into the NoDomainDefined message.
			if (domain == null) {
				throw new MetaException(4215,
						SimpleStringFormat.format(StringTable.getString(null, "", "NoDomainDefined"), new Object[]{domainKey}));
			}
			((MetaDataElement) param).setDomain(domain);
		}
		return true;
	}

}
