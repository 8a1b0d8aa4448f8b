/*
 * Checks whether the operator may invoke a named external service whose parameters arrive as a
 * name-to-value map. The document is set on the context first. Only services listed in the
 * permission setting's service collection are checked. For those, the operator's external-service
 * rights must contain the name, and then each filter configured for the service runs. Class-based
 * filters receive the parameter map and return permissions to check; mapping filters get the map
 * and, when present, the document.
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
import com.vellelia.yigo.mid.base.IExtServiceFilter2;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.mid.utils.MetaHelpers;
import com.vellelia.yigo.struct.document.Document;

import java.util.List;
import java.util.Map;

public class InvokeExtService2Rights {
	private String extSvrName;
	private Document document = null;
	private Map<String, Object> paras;
	private boolean safe = true;

	public InvokeExtService2Rights(String extSvrName, boolean issafe, Document document, Map<String, Object> paras) {
		this.extSvrName = extSvrName;
		this.safe = issafe;
		this.document = document;
		this.paras = paras;
	}

	public void check(DefaultContext context) throws Throwable {
		// This is set before anything else, even for unlisted services, so the context carries
		// this document, possibly null, for the rest of the call.
		context.setDocument(this.document);
		MetaPermissionSetting setting = MetaHelpers.getMetaPermissionSetting(context);
		// Unlisted services are not permission-controlled and pass.
		if (setting.getServiceCollection().containsKey(extSvrName)) {
			IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
			ExServiceRights rights = rightprivider.getExServiceRights();
			// A service missing from the operator's rights throws before any filter runs.
			if (!rights.containsRights(extSvrName)) {
				throw ExceptionHelpers.newExServiceException(context, extSvrName);
			}
			List<MetaFilter> list = FilterUtil.getInvokeServiceFilter(context, extSvrName);
			for (MetaFilter metaFilter : list) {
				switch (metaFilter.getStyle()) {
				case 0:
					if (!StringUtil.isEmptyStr(metaFilter.getImpl())) {
						// Reflection requires an IExtServiceFilter2 with a public no-argument
						// constructor. An empty class name skips the filter.
						IExtServiceFilter2 filter = (IExtServiceFilter2) Class.forName(metaFilter.getImpl()).newInstance();
						List<GeneralPermission> l = filter.filter(context, metaFilter, paras);
						if (l != null) {
							// Every returned permission must pass; the first failure throws.
							for (GeneralPermission dg : l)
								dg.check(context);
						}
					}
					break;
				case 1:
					MetaMappingFilter mappingFilter = metaFilter.getMapFilter();
					if (mappingFilter != null) {
						MapFilterProcess process = new MapFilterProcess(mappingFilter);
						// Parameters go in as a map here, keyed by name.
						process.setArgsMap(paras);
						// Only a non-null document is handed to the process.
						if (this.document != null) {
							process.setDocument(this.document);
						}
						process.check(context);
					}
					break;
				// Style 2 adds no check, and with no default branch any other style is skipped
				// too.
				case 2:
					break;
				}
			}
		}
	}
}
