/*
 * Resolves a data migration's messages by error key from several sources in turn: the project's
 * data-migration string table, then the solution's data-map string table, then the migration's own
 * error-info descriptions, and finally the global StringTable. getStrings covers the first two
 * sources; the two public wrappers add the rest, one formatting the text with arguments and one
 * returning it unchanged. The locale comes from the VE environment or, failing that, the default
 * locale.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfo;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfoCollection;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.tools.ve.VE;

public class MigrationI18NUtil {

	public static String getErrorInfoString(MetaDataMigration migration, String errorKey) {
		String errorInfo = null;
		MetaDataMigrationErrorInfoCollection infoCollection = migration.getErrorInfoCollection();
		if (infoCollection != null) {
			// Returns null when the migration has no error-info collection or no entry for the
			// key.
			MetaDataMigrationErrorInfo dataMigrationErrorInfo = (MetaDataMigrationErrorInfo) infoCollection.get(errorKey);
			if (dataMigrationErrorInfo != null) {
				errorInfo = dataMigrationErrorInfo.getDescription();
			}
		}
		return errorInfo;
	}

	public static String getStrings(MetaDataMigration migration, VE ve, String errorInfoTable, String errorKey) throws Throwable {
		// A null ve or environment falls back to the default locale.
		ILocale locale = ve == null ? null : ve.getEnv();
		if (locale == null) {
			locale = DefaultLocale.getDefaultLocale();
		}
		String $locale = locale.getLocale();
		String errMsg = null;
		MetaProject metaProject = (MetaProject) migration.getProject();
		MetaStringTable stringTable = metaProject.getDataMigrationStrings();
		if (stringTable != null) {
			errMsg = stringTable.getString($locale, migration.getKey(), errorKey);
		}		
		//从数据映射那边读取字符串		
		if (errMsg == null && ve != null) {
			MetaStringTable mapStringTable = ve.getMetaFactory().getSolution().getDataMapStrings();
			if (mapStringTable != null) {
				errMsg = mapStringTable.getString($locale, migration.getKey(), errorKey);
			}
		}	

		return errMsg;
	}

	public static String getStringWithArgs(MetaDataMigration migration, VE ve, String errorInfoTable, String errorKey, Object... pArgs)
			throws Throwable {
		String errMsg = getStrings(migration, ve, errorInfoTable, errorKey);
		if (errMsg != null) {
			// Arguments are substituted into string-table text and into the global StringTable
			// text, but an error-info description is returned as written.
			return SimpleStringFormat.format(errMsg, pArgs);
		} else {
			String errorInfo = getErrorInfoString(migration, errorKey);
			if (errorInfo != null) {
				return errorInfo;
			} else {
				String s = StringTable.getString(ve.getEnv(), "", errorKey);
				if (s != null) {
					return SimpleStringFormat.format(s, pArgs);
				}
			}
		}
		return null;
	}

	/**
	 * Same fallback chain as getStringWithArgs, returning the first non-null text without
	 * formatting.
	 */
	public static String getStringsWithoutArgs(MetaDataMigration migration, VE ve, String errorInfoTable, String errorKey) throws Throwable {

		String result = getStrings(migration, ve, errorInfoTable, errorKey);
		if (result == null) {
			result = getErrorInfoString(migration, errorKey);
		}
		if (result == null) {
			result = StringTable.getString(ve.getEnv(), "", errorKey);
		}
		return result;
	}

}
