/*
 * A single, eagerly created instance that tracks the current thread's SqlTimeCard through the
 * inherited register, get and release logic.
 */
package com.vellelia.yes.mid.server.weight.manager;

import com.vellelia.yes.mid.server.weight.card.SqlTimeCard;

public class SqlTimeCardManager extends AbstractWeightCardManager<SqlTimeCard> {

	private static final SqlTimeCardManager cardManager = new SqlTimeCardManager(true);

	protected SqlTimeCardManager(boolean flag) {
		super(flag);
	}

	public static SqlTimeCardManager getInstace() {
		return cardManager;
	}

}
