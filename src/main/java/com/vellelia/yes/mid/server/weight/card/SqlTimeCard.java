/*
 * SQL-time card obtained from ObjectRecycler rather than a constructor. Every newCard path
 * initialises it with balance 0 and warn -1, so callers must call init again with the real limit
 * and warn, as WeightServiceCenter does. A prefix and postfix pair is first turned into a service
 * ID.
 */
package com.vellelia.yes.mid.server.weight.card;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.server.weight.recycle.ObjectRecycler;
import com.vellelia.yes.mid.server.weight.utils.ServiceIDUtils;

public class SqlTimeCard extends AbstractWeightCard<SqlTimeCard> {

	public static SqlTimeCard newCard(String ticketPrefix, String ticketPostfix) throws Throwable {
		return newCard(ticketPrefix, ticketPostfix, null);
	}

	public static SqlTimeCard newCard(String ticketPrefix, String ticketPostfix, StringHashMap<Object> extPara) throws Throwable {
		String ticket = ServiceIDUtils.newServiceID(ticketPrefix, ticketPostfix, extPara);
		return newCard(ticket);
	}

	public static SqlTimeCard newCard(String ticket) throws Throwable {
		SqlTimeCard card = ObjectRecycler.getInstance().newObject(SqlTimeCard.class);
		card.init(ticket, 0, -1l);
		return card;
	}

	@Override
	protected void fireBalanceNotEnoughError() throws Throwable {
		throw new Throwable("Sqltime is not enough!");
	}

}
