/*
 * A single, eagerly created instance that tracks the current thread's ObjectSpaceCard through the
 * inherited per-thread card logic.
 */
package com.vellelia.yes.mid.server.weight.manager;

import com.vellelia.yes.mid.server.weight.card.ObjectSpaceCard;

public class ObjectSpaceCardManager extends AbstractWeightCardManager<ObjectSpaceCard> {

	private static final ObjectSpaceCardManager cardManager = new ObjectSpaceCardManager(true);

	protected ObjectSpaceCardManager(boolean flag) {
		super(flag);
	}

	public static ObjectSpaceCardManager getInstace() {
		return cardManager;
	}

}
