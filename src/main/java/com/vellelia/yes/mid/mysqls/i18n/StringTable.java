/*
 * Holds the message keys for this module and looks them up in a locale string table. Every key
 * constant's value equals its own name, so callers pass a constant to getString, which resolves it
 * within the MDB group for the given locale. The table is built from this class on the first
 * lookup and reused afterwards.
 */
package com.vellelia.yes.mid.mysqls.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {
	/**
	 * Group name passed on every lookup, so all keys here resolve inside the MDB group of the
	 * table.
	 */
	public final static String GROUP_MDB = "MDB";

	public final static String SystemError = "SystemError";
	public final static String SQLString = "SQLString";
	
	/**
	 * The Err_ keys carry a three-digit number followed by a summary of the unsupported SQL form:
	 * select items, joins, where subqueries, group by, order by, limit, union and locking.
	 */
	public final static String NotSupportSQL = "NotSupportSQL";
	public final static String Err_001_SelectItemNotSupportFunction = "Err_001_SelectItemNotSupportFunction";	
	public final static String Err_002_SelectItemNotSupportJDBCParameter = "Err_002_SelectItemNotSupportJDBCParameter";
	public final static String Err_003_NotSupportSystemTable = "Err_003_NotSupportSystemTable";
	public final static String Err_004_NotSupportRightOrFullJoin = "Err_004_NotSupportRightOrFullJoin";
	public final static String Err_005_NotSupportSubJoin = "Err_005_NotSupportSubJoin";
	public final static String Err_006_JoinMustHasEqualsTo = "Err_006_JoinMustHasEqualsTo";
	public final static String Err_007_NotSupportAllColumnWithJoin = "Err_007_NotSupportAllColumnWithJoin";
	public final static String Err_008_SelectItemExpressionNoAliasName = "Err_008_SelectItemExpressionNoAliasName";
	public final static String Err_009_WhereOnSubSelectInExistsBinarySameNoGroupTable = "Err_009_WhereOnSubSelectInExistsBinarySameNoGroupTable";
	public final static String Err_010_NotSupportNotExists = "Err_010_NotSupportNotExists";
	public final static String Err_011_NotSupportMultiInSubSelect = "Err_011_NotSupportMultiInSubSelect";
	public final static String Err_013_GroupByNotSupportConstant = "Err_013_GroupByNotSupportConstant";
	public final static String Err_014_GroupByNotSupportNonColumnExpression = "Err_014_GroupByNotSupportNonColumnExpression";
	public final static String Err_015_GroupBySelectItemAliasAmbiguous = "Err_015_GroupBySelectItemAliasAmbiguous";
	public final static String Err_016_GroupBySelectItemSupportOneFunctionExceptMultiSum = "Err_016_GroupBySelectItemSupportOneFunctionExceptMultiSum";
	public final static String Err_018_OrderByNotSupportConstant = "Err_018_OrderByNotSupportConstant";
	public final static String Err_019_OrderByNotSupportNonColumnExpression = "Err_019_OrderByNotSupportNonColumnExpression";
	
	/**
	 * Keys numbered 020 to 027 cover the limits placed on LIMIT queries, such as no grouping,
	 * distinct or union, and rules for the tables that follow the first one.
	 */
	public final static String Err_020_LimitNotSupportGroup = "Err_020_LimitNotSupportGroup";
	public final static String Err_021_LimitNotSupportDistinct = "Err_021_LimitNotSupportDistinct";
	public final static String Err_022_LimitNotSupportUnion = "Err_022_LimitNotSupportUnion";
	public final static String Err_023_LimitSubsequentTableNotOneRecord = "Err_023_LimitSubsequentTableNotOneRecord"; 
	public final static String Err_024_LimitSubsequentTableHasWhereExpression = "Err_024_LimitSubsequentTableHasWhereExpression";
	public final static String Err_025_LimitSubsequentTableGroupByOneField = "Err_025_LimitSubsequentTableGroupByOneField";
	public final static String Err_026_LimitSubsequentTableOnlySupportLeftJoin = "Err_026_LimitSubsequentTableOnlySupportLeftJoin";
	public final static String Err_027_LimitOnlySupportOuterLimit = "Err_027_LimitOnlySupportOuterLimit";
	public final static String Err_028_GroupByNotSupportNest = "Err_028_GroupByNotSupportNest";
	public final static String Err_029_UnionNonSupportInSubSelect = "Err_029_UnionNonSupportInSubSelect";

	public final static String Err_030_NotSupportLock = "Err_030_NotSupportLock";

	/**
	 * Starts null and is filled on the first getString call; every later call reuses the same
	 * instance.
	 */
	private static LocaleStringTable stringTable = null;

	public static String getString(ILocale locale, String key) {
		String string = null;
		if(stringTable == null) {
			// The table is keyed by this class, which is how LocaleStringTable finds the resources
			// for these messages.
			stringTable = new LocaleStringTable(StringTable.class);
		}
		// Returns whatever the table holds for the locale, group and key; this method adds no
		// fallback of its own.
		string = stringTable.getString(locale, GROUP_MDB, key);

		return string;
	}
}
