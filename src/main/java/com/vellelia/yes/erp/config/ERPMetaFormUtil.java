/*
 * Static checks on form metadata: which key a form derives from, whether a field key ends in
 * "_NODB4Other", and which secondary type the form's data object has.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;

public class ERPMetaFormUtil {
	/**
	 * An extending form reports the key it extends; otherwise its own key.
	 */
	public static String getSourceKey(MetaForm form) {
		if (StringUtil.isBlankOrNull(form.getExtend()))
			return form.getKey();
		return form.getExtend();
	}

	public static boolean isOtherField(String key) {
		return key != null && key.endsWith("_NODB4Other");
	}

	/**
	 * Secondary type 5 or 3 counts. A form without a data source or data object gives false, and
	 * the two checks below treat those cases the same way.
	 */
	public static boolean isDict(MetaForm form) {
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource == null)
			return false;
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null)
			return false;
		int secondaryType = dataObject.getSecondaryType();
		return 5 == secondaryType || 3 == secondaryType;
	}
	
	public static boolean isCompDict(MetaForm form) {
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource == null)
			return false;
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null)
			return false;
		return 4 == dataObject.getSecondaryType();
	}

	public static boolean isChainDict(MetaForm form) {
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource == null)
			return false;
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null)
			return false;
		return 5 == dataObject.getSecondaryType();
	}

}
