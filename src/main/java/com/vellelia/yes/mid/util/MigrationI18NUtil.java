/*
 * Produces localized data-migration messages. getStrings looks the message key up in the
 * migration's project string table, then in the VE meta factory's table, using the VE locale or
 * the default locale. The two message builders fall back from there to the migration's own
 * error-info description and finally to the global StringTable, returning null when no source has
 * the text.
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
	
	/**
	 * 通过错误信息key取对应的错误信息描述
	 * @param dataMigration
	 * @param errorKey
	 * @return
	 */
	
	public static String getErrorInfoString(MetaDataMigration dataMigration, String errorKey) {
		String description = null;
		MetaDataMigrationErrorInfoCollection metaErrorInfoCollection = dataMigration.getErrorInfoCollection();
		if (metaErrorInfoCollection != null) {
			MetaDataMigrationErrorInfo metaDataMigrationErrorInfo = metaErrorInfoCollection.get(errorKey);
			if (metaDataMigrationErrorInfo != null) {
				description =  metaDataMigrationErrorInfo.getDescription();
			}
		}
		return description;
	}

	public static String getStrings(MetaDataMigration dataMigration, VE ve, String errorKey, String migrationKey) throws Throwable {
		// A missing VE, or a VE without an environment, falls back to the default locale.
		ILocale env = ve == null ? null : ve.getEnv();
		if (env == null) {  env = DefaultLocale.getDefaultLocale();  }
		String locale = env.getLocale();
		String errorString = null;
		MetaStringTable metaStringTable = ((MetaProject) dataMigration.getProject()).getDataMigrationStrings();
		if (metaStringTable != null) {
			String realDataMigrationKey = dataMigration.getKey();
			errorString = metaStringTable.getString(locale, realDataMigrationKey, migrationKey);
		}
		// The VE factory table is consulted only when the project table gave no string, and only
		// if a VE was passed.
		if (errorString == null && ve != null) {
			metaStringTable = ve.getMetaFactory().getDataMigrationStrings();
			if (metaStringTable != null) {
				errorString = metaStringTable.getString(locale, dataMigration.getKey(), migrationKey);
			}
		} 
		return errorString;
	}
	/**
	 * Checks three sources in order and returns the first non-null result. Strings from the string
	 * tables are formatted with args, but an error-info description is returned as stored, without
	 * args.
	 */
	public static String getStringWithArgs(MetaDataMigration dataMigration, VE ve, String errorKey, String errorInfoKey, Object... args) throws Throwable {
		//优先级0 数据迁移处已经配置的错误信息描述
		String error = getStrings(dataMigration, ve, errorKey, errorInfoKey);
		if (error != null) {
			return SimpleStringFormat.format(error, args);	
		} 
		//优先级1 错误信息描述之后在所使用的ErrorInfoKey中定义的信息描述
		error = getErrorInfoString(dataMigration,errorInfoKey);
		if (error != null) {
			return error;
		}
		//优先级2 错误信息描述之后在StringTable中定义的信息描述
		error = StringTable.getString(ve == null ? null : ve.getEnv(), "", errorInfoKey);
		if (error != null) {
			return SimpleStringFormat.format(error, args);
		}
		return null;
	}
	
	/**
	 * Same lookup order as getStringWithArgs, but every string is returned as stored.
	 */
	public static String getStringsWithoutArgs(MetaDataMigration dataMigration, VE ve, String errorKey, String errorInfoKey) throws Throwable {
		//优先级0 数据迁移处已经配置的错误信息描述
		String error = getStrings(dataMigration, ve, errorKey, errorInfoKey);
		if (error != null) {
			return error;	
		} 
		//优先级1 错误信息描述之后在所使用的ErrorInfoKey中定义的信息描述
		error = getErrorInfoString(dataMigration,errorInfoKey);
		if (error != null) {
			return error;
		}
		//优先级2 错误信息描述之后在StringTable中定义的信息描述
		error = StringTable.getString(ve == null ? null : ve.getEnv(), "", errorInfoKey);
		if (error != null) {
			return error;
		}
		return null;
	}
	
}
