package com.vellelia.yes.bpm.delegate;

/**
 * Parses a retreat type ignoring case; any other string, null included, falls back to RETREAT.
 */
enum RetreatType {
	RETREAT, REFUSE;

	public static RetreatType fromString(String strType) {
		if ("retreat".equalsIgnoreCase(strType)) {
			return RetreatType.RETREAT;
		} else if ("refuse".equalsIgnoreCase(strType)) {
			return RetreatType.REFUSE;
		}
		return RetreatType.RETREAT;
	}

}
