/*
 * Gives the active work a SQL-time card and an object-space card through their managers, and later
 * switches or releases them. The SQL-time path builds a service ID from prefix, postfix and extra
 * parameters, asks SqlTimeWeightConfig for that ID's limit and warn, then creates and registers a
 * card whose balance is the limit. Allocation is skipped when the manager already holds a card, so
 * a second allocation keeps the first card. Mode switches and release act on both managers
 * together.
 */
package com.vellelia.yes.mid.server.weight;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.server.weight.card.AbstractWeightCard;
import com.vellelia.yes.mid.server.weight.card.ObjectSpaceCard;
import com.vellelia.yes.mid.server.weight.card.SqlTimeCard;
import com.vellelia.yes.mid.server.weight.config.SqlTimeWeightConfig;
import com.vellelia.yes.mid.server.weight.manager.ObjectSpaceCardManager;
import com.vellelia.yes.mid.server.weight.manager.SqlTimeCardManager;
import com.vellelia.yes.mid.server.weight.utils.ServiceIDUtils;

public class WeightServiceCenter {

	private static final WeightServiceCenter instance = new WeightServiceCenter();

	/**
	 * 为当前线程分配通用的对象空间配额
	 * 
	 * @param space
	 * @throws Throwable
	 */
	public void allocObjectSpaceCard(String ticket, String name, long space) throws Throwable {
		// An existing card is kept, and the new space, ticket and name are ignored.
		if (ObjectSpaceCardManager.getInstace().hasCard()) {
			return;
		}

		ObjectSpaceCard card = ObjectSpaceCard.newCard(space, ticket, name);
		ObjectSpaceCardManager.getInstace().registerCard(card);
	}

	/**
	 * 为当前线程分配用时配额
	 * 
	 * @param ticketPrefix
	 *            用时凭证前缀
	 * @param ticketPostfix
	 *            用时凭证后缀
	 * @throws Throwable
	 */
	public void allocSqlTimeCard(String ticketPrefix, String ticketPostfix) throws Throwable {
		this.allocSqlTimeCard(ticketPrefix, ticketPostfix, null);
	}

	/**
	 * 为当前线程分配用时配额
	 * 
	 * @param ticketPrefix
	 *            用时凭证前缀
	 * @param ticketPostfix
	 *            用时凭证后缀
	 * @param extPara
	 * @throws Throwable
	 */
	public void allocSqlTimeCard(String ticketPrefix, String ticketPostfix, StringHashMap<Object> extPara) throws Throwable {
		String serviceId = ServiceIDUtils.newServiceID(ticketPrefix, ticketPostfix, extPara);
		// The service ID is the lookup key, so the config's Pattern keys and wildcards are matched
		// against it.
		long limit = SqlTimeWeightConfig.getInstance().getLimit(serviceId);
		long warn = SqlTimeWeightConfig.getInstance().getWarn(serviceId);
		// The arguments go in the order ticket, limit, warn to match this overload's maxTime and
		// warnValue parameters.
		this.allocSqlTimeCard(serviceId, limit, warn);
	}

	/**
	 * 为当前线程分配用时配额
	 * 
	 * @param ticket
	 *            用时凭证
	 * @param maxTime
	 *            用时最大值
	 * @throws Throwable
	 */
	public void allocSqlTimeCard(String ticket, long maxTime, long warnValue) throws Throwable {
		// Returns without registering a card whenever the SQL time manager reports a card for
		// this thread.
		if (SqlTimeCardManager.getInstace().hasCard()) {
			return;
		}

		SqlTimeCard card = SqlTimeCard.newCard(ticket);
		// Re-initialising overwrites the 0 balance and -1 warn that newCard set, giving balance =
		// maxTime; e.g. limit 20000 and warn 1000 yield a 20000 ms budget that warns once cost
		// passes 1000 ms.
		card.init(ticket, maxTime, warnValue);
		SqlTimeCardManager.getInstace().registerCard(card);
	}

	/**
	 * 释放当前线程拥有的所有配额（对象空间+SQL用时）
	 */
	public void releaseAllCard() {
		// Both managers are asked to release, whichever of them actually holds a card.
		ObjectSpaceCardManager.getInstace().release();
		SqlTimeCardManager.getInstace().release();
	}

	/**
	 * 获得当前线程持有的SQL用时配额
	 * 
	 * @return
	 */
	public SqlTimeCard getCurSqlTimeCard() {
		return SqlTimeCardManager.getInstace().getCard();
	}

	/**
	 * 将当前所有配额设置为0消耗模式
	 * 
	 * @throws Throwable
	 */
	public void setZeroDeductionMode() throws Throwable {
		// Either card may be absent; the private overloads skip nulls.
		this.setZeroDeductionMode(SqlTimeCardManager.getInstace().getCard());
		this.setZeroDeductionMode(ObjectSpaceCardManager.getInstace().getCard());
	}

	/**
	 * 将当前所有配额设置为正常消耗模式
	 * 
	 * @throws Throwable
	 */
	public void setNormalDeductionMode() throws Throwable {
		this.setNormalDeductionMode(SqlTimeCardManager.getInstace().getCard());
		this.setNormalDeductionMode(ObjectSpaceCardManager.getInstace().getCard());
	}

	/**
	 * 将指定配额设置为0消耗模式
	 * 
	 * @param card
	 */
	private void setZeroDeductionMode(AbstractWeightCard<?> card) {
		if (card == null) {
			return;
		}

		card.setZeroDeductionMode();
	}

	/**
	 * 将指定配额设置为正常消耗模式
	 * 
	 * @param card
	 */
	private void setNormalDeductionMode(AbstractWeightCard<?> card) {
		if (card == null) {
			return;
		}

		card.setNormalDeductionMode();
	}

	public static WeightServiceCenter getInstance() {
		return instance;
	}

	private WeightServiceCenter() {

	}
}
