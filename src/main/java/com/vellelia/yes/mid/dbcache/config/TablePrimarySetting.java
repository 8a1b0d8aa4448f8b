/*
 * Gives the OID, SOID and POID column names, which are the same for every table and ignore the
 * tableKey argument. It also keeps a fixed, case-insensitive map from a few table keys to a second
 * field name used with SOID.
 */
package com.vellelia.yes.mid.dbcache.config;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

public class TablePrimarySetting {
	// same field name for every table
	public static String getOIDField(String tableKey) {
		return "OID";
	}

	// same field name for every table
	public static String getSOIDField(String tableKey) {
		return "SOID";
	}

	// same field name for every table
	public static String getPOIDField(String tableKey) {
		return "POID";
	}

	/**
	 * Keys ignore case, so "egs_material_plant" finds the "EGS_Material_Plant" entry.
	 */
	private static HashMapIgnoreCase<String> groupSOIDUniqueIndexSecondFields = new HashMapIgnoreCase<>();
	static {
		groupSOIDUniqueIndexSecondFields.put("EGS_Material_Plant", "PlantID");
		groupSOIDUniqueIndexSecondFields.put("BK_MaterialType_Valuation", "ValuationAreaID");
		groupSOIDUniqueIndexSecondFields.put("EFI_Vendor_CpyCodeDtl", "CompanyCodeID");
		groupSOIDUniqueIndexSecondFields.put("EFI_Account_CpyCodeDtl", "CompanyCodeID");
		groupSOIDUniqueIndexSecondFields.put("EMM_POHistory", "MSEGDtlID");
	}

	public static boolean hasGroupSOIDUniqueIndex(String tableKey) {
		return groupSOIDUniqueIndexSecondFields.containsKey(tableKey);
	}
	/**
	 * 获取对应主键索引第二列
	 */
	public static String getGroupSOIDUniqueIndexSecondField(String tableKey) {
		// Returns null for any table that is not listed above.
		return groupSOIDUniqueIndexSecondFields.get(tableKey);
	}
}
