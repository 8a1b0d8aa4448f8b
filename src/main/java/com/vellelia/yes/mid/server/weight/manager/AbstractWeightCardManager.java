/*
 * Keeps one card per thread in an inheritable thread-local, so threads started from a registering
 * thread see its card; release returns the card to ObjectRecycler's shared pool and then clears
 * the slot.
 */
package com.vellelia.yes.mid.server.weight.manager;

import com.vellelia.yes.mid.server.weight.card.AbstractWeightCard;
import com.vellelia.yes.mid.server.weight.recycle.ObjectRecycler;

public class AbstractWeightCardManager<T extends AbstractWeightCard<?>> {

	private InheritableThreadLocal<T> localVar = new InheritableThreadLocal<T>();

	protected AbstractWeightCardManager(boolean flag) {
	}

	public T getCard() {
		return this.localVar.get();
	}

	public void registerCard(T card) throws Throwable {
		this.localVar.set(card);
	}

	public boolean hasCard() {
		if (this.getCard() == null) {
			return false;
		}
		return true;
	}

	public void release() {
		T card;
		if ((card = this.localVar.get()) != null) {
			ObjectRecycler.getInstance().recycle(card);
		}
		this.localVar.set(null);
	}

}
