/*
 * Object-space card, created only through newCard, which throws a plain Throwable when a balance
 * check fails.
 */
package com.vellelia.yes.mid.server.weight.card;

public class ObjectSpaceCard extends AbstractWeightCard<ObjectSpaceCard> {

	private ObjectSpaceCard(long balance, String ticket, String name) {
	}
	
	public static ObjectSpaceCard newCard(long balance, String ticket, String name) {
		return new ObjectSpaceCard(balance, ticket, name);
	}
	
	@Override
	protected void fireBalanceNotEnoughError() throws Throwable {
		throw new Throwable("Object space balance is not enough!");
	}
}
