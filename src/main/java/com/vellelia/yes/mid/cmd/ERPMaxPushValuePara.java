/*
 * Accumulates net pushed quantities per source row OID for one source document and map key;
 * selectRows stays null until the first addOID call.
 */
package com.vellelia.yes.mid.cmd;

import java.math.BigDecimal;
import java.util.TreeMap;

public class ERPMaxPushValuePara {
	private Long oid;
	private String mapKey;
	private TreeMap<Long, BigDecimal> selectRows = null;

	public ERPMaxPushValuePara(Long oid, String mapKey) {
		super();
		this.oid = oid;
		this.mapKey = mapKey;
	}

	/**
	 * Adds or subtracts value to the row's running total starting from zero, so adding 3 and then
	 * a negative 4 for the same OID leaves -1.
	 */
	public void addOID(Long oid, BigDecimal value, boolean nagtive) {
		if (this.selectRows == null) {
			this.selectRows = new TreeMap<Long, BigDecimal>();
		}
		BigDecimal OIDValue = this.selectRows.getOrDefault(oid, BigDecimal.ZERO);
		if (nagtive) {
			OIDValue = OIDValue.subtract(value);
		} else {
			OIDValue = OIDValue.add(value);
		}
		selectRows.put(oid, OIDValue);
	}

	public Long getOID() {
		return oid;
	}

	public String getMapKey() {
		return mapKey;
	}

	public TreeMap<Long, BigDecimal> getSelectRows() {
		return this.selectRows;
	}
}
