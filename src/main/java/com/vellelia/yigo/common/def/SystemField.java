package com.vellelia.yigo.common.def;

/**
 * The columns that the platform keeps in data object tables for its own use.
 */
public class SystemField {

	/**
	 * Matched ignoring case, so a column named "oid" or "status" also counts as a system column.
	 */
	private static final String[] SYSTEM_FIELDS = { "OID", "SOID", "POID", "VERID", "DVERID", "Sequence", "Status",
			"MapCount", "SelectField", "InstanceID", "ClusterID" };

	/** Whether the key names a system column (case ignored). */
	public static boolean isSystemField(String key) {
		if (key == null) {
			return false;
		}
		for (String field : SYSTEM_FIELDS) {
			if (field.equalsIgnoreCase(key)) {
				return true;
			}
		}
		return false;
	}
}
