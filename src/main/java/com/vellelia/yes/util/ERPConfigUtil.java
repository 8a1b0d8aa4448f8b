package com.vellelia.yes.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

/**
 * Helpers over the solution's configuration (form metadata) for the ERP layer.
 */
public class ERPConfigUtil {

	/**
	 * Joins two comma separated dependency lists (IDLookup.mergeDependency).
	 */
	public static String mergeDependency(String dependency, String other) {
		// Only delegates; the merge rules are those of IDLookup.
		return IDLookup.mergeDependency(dependency, other);
	}

	/**
	 * The forms whose data source is the given data object.
	 */
	public static List<MetaForm> getMetaFormListByDataObjectKey(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
		// Only delegates; the list is as IDLookup returns it.
		return IDLookup.getMetaFormListByDataObjectKey(metaFactory, dataObjectKey);
	}
}
