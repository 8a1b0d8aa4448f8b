/*
 * Looks up a query definition by key in three places, in order: the form's own query collection,
 * the common definition of the form's project, and then the common definition fetched with an
 * empty key. The first non-null match is returned, and null comes back when no place has the key.
 * Every later step runs only while query is still null.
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
	public static final MetaQuery getQuery(VE ve, String formKey, String queryKey) throws Throwable {
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaQueryCollection queryCollection = metaForm.getQueryCollection();
		MetaQuery query = null;
		if (queryCollection != null) {
			query = queryCollection.get(queryKey);
		}
		if (query == null) {
			// The project is cast to MetaProject to read its key, which selects the project-level
			// common definition.
			MetaCommonDef commondDef = metaFactory.getCommondDef(((MetaProject) metaForm.getProject()).getKey());
			if (commondDef != null && commondDef.getQueryCollection() != null) {
				query = commondDef.getQueryCollection().get(queryKey);
			}
		}
		if (query == null) {
			MetaCommonDef commondDef = metaFactory.getCommondDef("");
			if (commondDef != null && commondDef.getQueryCollection() != null) {
				query = commondDef.getQueryCollection().get(queryKey);
			}
		}
		return query;
	}
}
