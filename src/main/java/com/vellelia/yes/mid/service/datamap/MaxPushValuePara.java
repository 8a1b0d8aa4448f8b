/*
 * Carries a source OID and a map key, and accumulates signed amounts per row key in a sorted map.
 */
package com.vellelia.yes.mid.service.datamap;

import java.math.BigDecimal;
import java.util.TreeMap;

public class MaxPushValuePara {

	private Long OID;
	private String mapKey;
	/**
	 * Stays null until the first addOID, so getSelectRows can return null.
	 */
	private TreeMap<Long, BigDecimal> selectRows = null;

	public MaxPushValuePara(Long OID, String mapKey) {
		this.OID = OID;
		this.mapKey = mapKey;
	}

	public void addOID(Long key, BigDecimal value, boolean isNegitive) {
		if (selectRows == null) {
			selectRows = new TreeMap<>();
		}
		// A missing key starts from zero: adding 3 and then subtracting 1 for key 7 leaves 2.
		BigDecimal amount = selectRows.getOrDefault(key, BigDecimal.ZERO);
		if (isNegitive) {
			amount = amount.subtract(value);
		} else {
			amount = amount.add(value);
		}
		selectRows.put(key, amount);
	}

	public Long getOID() {
		return OID;
	}

	public String getMapKey() {
		return mapKey;
	}

	public TreeMap<Long, BigDecimal> getSelectRows() {
		return selectRows;
	}
}
