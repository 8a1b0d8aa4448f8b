/*
 * Guards a named SQL statement by name before it runs. check looks the name up in the permission
 * setting's query collection, and unlisted names pass unchecked. For a listed name, the operator's
 * named-SQL rights must contain it. Each script filter for the form and name then runs:
 * class-based filters yield permissions that check themselves, and mapping filters are checked
 * with the stored arguments. Any failure throws and stops the remaining filters.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.filter.MapFilterProcess;
import com.vellelia.yes.mid.util.FilterUtil;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.GeneralPermission;
import com.vellelia.yigo.mid.base.IExtServiceFilter;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.mid.utils.MetaHelpers;

import java.util.List;

public class DBNamedUpdateRights {
	private String formKey = "";
	private String name = "";
	/**
	 * Arguments forwarded to both kinds of filter.
	 */
	private List<Object> args;

	public DBNamedUpdateRights(String formKey, String name, List<Object> args) {
		this.formKey = formKey;
		this.name = name;
		this.args = args;
	}

	public void check(BaseContext context) throws Throwable {
		MetaPermissionSetting setting = MetaHelpers.getMetaPermissionSetting(context);
		// Only names in the setting's query collection are enforced.
		if (setting.getQueryCollection().containsKey(name)) {
			IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
			NamedSqlRights rights = rightprivider.getNamedSqlRights();
			// The rights check comes before the filters, so a missing right fails without running
			// any of them.
			if (!rights.containsRights(name)) {
				throw ExceptionHelpers.newNamedSqlException(context, name);
			}
			List<MetaFilter> list = FilterUtil.getScriptFilter(context, formKey, name);
			for (MetaFilter metaFilter : list) {
				switch (metaFilter.getStyle()) {
				// Style 0 loads the named class by reflection as an IExtServiceFilter. An empty
				// name skips it, and a class that cannot be loaded or cast throws.
				case 0:
					if (!StringUtil.isEmptyStr(metaFilter.getImpl())) {
						IExtServiceFilter filter = (IExtServiceFilter) Class.forName(metaFilter.getImpl())
								.newInstance();
						List<GeneralPermission> l = filter.filter(context, metaFilter, args);
						// Each returned permission must pass its own check, and a null list adds
						// none.
						if (l != null) {
							for (GeneralPermission dg : l) {
								dg.check(context);
							}
						}
					}
					break;
				// Style 1 processes the mapping filter, if present, with the stored arguments.
				case 1:
					MetaMappingFilter mappingFilter = metaFilter.getMapFilter();
					if (mappingFilter != null) {
						MapFilterProcess process = new MapFilterProcess(mappingFilter);
						process.setArgs(this.args);
						process.check(context);
					}
					break;
				// Style 2 and other styles are ignored.
				case 2:
				default:
					break;
				}
			}
		}
	}
}
