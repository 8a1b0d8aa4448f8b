/*
 * Checks whether the operator may invoke a named external service whose parameters arrive as an
 * ordered list. The document is set on the context first. Only services listed in the permission
 * setting's service collection are checked. For those, the operator's external-service rights must
 * contain the name, and then each configured filter runs. Class-based filters receive the
 * parameter list and return permissions to check; mapping filters get the list and, when present,
 * the document.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.filter.MapFilterProcess;
import com.vellelia.yes.mid.util.FilterUtil;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.GeneralPermission;
import com.vellelia.yigo.mid.base.IExtServiceFilter;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.mid.utils.MetaHelpers;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.List;

public class InvokeExtServiceRights {
	private String extSvrName;
	private Document document = null;
	private ArrayList<Object> paras;
	private boolean safe = true;

	public InvokeExtServiceRights(String extSvrName, boolean issafe, Document document, ArrayList<Object> paras) {
		this.extSvrName = extSvrName;
		this.safe = issafe;
		this.document = document;
		this.paras = paras;
	}

	public void check(DefaultContext context) throws Throwable {
		// Set before the lookup, for listed and unlisted services alike, so later code on this
		// context sees this document, even if it is null.
		context.setDocument(this.document);
		MetaPermissionSetting setting = MetaHelpers.getMetaPermissionSetting(context);
		// Services missing from the service collection are not enforced.
		if (setting.getServiceCollection().containsKey(extSvrName)) {
			IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
			ExServiceRights rights = rightprivider.getExServiceRights();
			// A missing right throws before any filter is applied.
			if (!rights.containsRights(extSvrName)) {
				throw ExceptionHelpers.newExServiceException(context, extSvrName);
			}
			List<MetaFilter> list = FilterUtil.getInvokeServiceFilter(context, extSvrName);
			for (MetaFilter metaFilter : list) {
				switch (metaFilter.getStyle()) {
				case 0:
					if (!StringUtil.isEmptyStr(metaFilter.getImpl())) {
						// The class named in metadata must implement IExtServiceFilter and have a
						// public no-argument constructor; an empty name skips it.
						IExtServiceFilter filter = (IExtServiceFilter) Class.forName(metaFilter.getImpl()).newInstance();
						List<GeneralPermission> l = filter.filter(context, metaFilter, paras);
						if (l != null) {
							// Each returned permission checks itself; the first failure throws.
							for (GeneralPermission dg : l)
								dg.check(context);
						}
					}
					break;
				case 1:
					MetaMappingFilter mappingFilter = metaFilter.getMapFilter();
					if (mappingFilter != null) {
						MapFilterProcess process = new MapFilterProcess(mappingFilter);
						// Parameters go in as a positional list, matching the list passed to
						// class-based filters.
						process.setArgs(paras);
						// Only a non-null document is handed to the process.
						if (this.document != null) {
							process.setDocument(this.document);
						}
						process.check(context);
					}
					break;
				// Style 2 adds no check, and with no default branch other styles are skipped.
				case 2:
					break;
				}
			}
		}
	}
}
