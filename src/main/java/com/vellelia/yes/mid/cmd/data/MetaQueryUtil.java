/*
 * Finds a MetaQuery by key for a form. The search order is the form's own query collection, then
 * the common definition of the form's project, then the solution-level common definition for that
 * project, and last the common definition fetched with an empty key. The first match wins, and
 * null is returned when none of them holds the key.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yigo.meta.common.MetaQuery;
import com.vellelia.yigo.meta.common.MetaQueryCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.tools.ve.VE;

public class MetaQueryUtil {

	public static final MetaQuery getQuery(VE ve, String formKey, String key) throws Throwable {
		MetaQuery mQuery = null;
		IMetaFactory metaFactory = ve.getMetaFactory();

		MetaForm form = metaFactory.getMetaForm(formKey);
		MetaQueryCollection queryCollection = form.getQueryCollection();
		if (queryCollection != null) {
			mQuery = queryCollection.get(key);
		}

		// Each later lookup runs only while mQuery is still null, so a query defined on the form
		// shadows one with the same key in any common definition.
		if (mQuery == null) {
			MetaProject metaProject = form.getProject();
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
			if (metaCommonDef != null) {
				queryCollection = metaCommonDef.getQueryCollection();
				if (queryCollection != null) {
					mQuery = queryCollection.get(key);
				}
			}
		}
		
		if (mQuery == null) {
			MetaProject metaProject = form.getProject();
			MetaCommonDef metaCommonDef = metaFactory.getSolutionCommondDef(metaProject.getKey());
			if (metaCommonDef != null) {
				queryCollection = metaCommonDef.getQueryCollection();
				if (queryCollection != null) {
					mQuery = queryCollection.get(key);
				}
			}
		}

		if (mQuery == null) {
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef("");
			if (metaCommonDef != null) {
				queryCollection = metaCommonDef.getQueryCollection();
				if (queryCollection != null) {
					mQuery = queryCollection.get(key);
				}
			}
		}
		return mQuery;
	}
}
