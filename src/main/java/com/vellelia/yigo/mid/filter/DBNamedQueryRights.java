/*
 * Checks whether the current operator may run a named SQL statement, then applies the filters
 * configured for it. check reads the permission setting, and only names listed in its query
 * collection are checked; other names pass. For a listed name, the operator's named-SQL rights
 * must contain the name. Each script filter for the form and name then runs: a class-based filter
 * returns permissions that each check themselves, and a mapping filter is checked against the
 * stored arguments. The first failing step throws, and no later filter runs.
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

public class DBNamedQueryRights {
	private String formKey = "";
	private String name = "";
	/**
	 * Statement arguments, passed unchanged to class-based filters and to mapping filter
	 * processes.
	 */
	private List<Object> args;

	public DBNamedQueryRights(String formKey, String name, List<Object> args) {
		this.formKey = formKey;
		this.name = name;
		this.args = args;
	}

	public void check(BaseContext context) throws Throwable {
		MetaPermissionSetting setting = MetaHelpers.getMetaPermissionSetting(context);
		// Names missing from the query collection are not permission-controlled, so the method
		// returns without checking them.
		if (setting.getQueryCollection().containsKey(name)) {
			IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
			NamedSqlRights rights = rightprivider.getNamedSqlRights();
			// Rights come from a provider created fresh on each call, and a missing name throws
			// before any filter runs.
			if (!rights.containsRights(name)) {
				throw ExceptionHelpers.newNamedSqlException(context, name);
			}
			List<MetaFilter> list = FilterUtil.getScriptFilter(context, formKey, name);
			for (MetaFilter metaFilter : list) {
				switch (metaFilter.getStyle()) {
				// Style 0 names a filter class in metadata, loaded by reflection. It must
				// implement IExtServiceFilter and have a public no-argument constructor, or the
				// cast or instantiation throws. An empty class name skips the filter.
				case 0:
					if (!StringUtil.isEmptyStr(metaFilter.getImpl())) {
						IExtServiceFilter filter = (IExtServiceFilter) Class.forName(metaFilter.getImpl())
								.newInstance();
						List<GeneralPermission> l = filter.filter(context, metaFilter, args);
						// A null result means the filter adds no permission to check.
						if (l != null) {
							for (GeneralPermission dg : l) {
								dg.check(context);
							}
						}
					}
					break;
				// Style 1 checks the mapping filter, when present, against the statement
				// arguments.
				case 1:
					MetaMappingFilter mappingFilter = metaFilter.getMapFilter();
					if (mappingFilter != null) {
						MapFilterProcess process = new MapFilterProcess(mappingFilter);
						process.setArgs(this.args);
						process.check(context);
					}
					break;
				// Style 2 and any other style add no check.
				case 2:
				default:
					break;
				}
			}
		}
	}
}
