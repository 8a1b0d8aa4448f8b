/*
 * Charges SQL execution time against the current SQL-time card. start freezes the card's whole
 * balance, passes it to the timeout action in seconds and records the start instant. end consumes
 * the elapsed milliseconds and, once cumulative cost passes the warn value, logs the ticket, the
 * costs and a short stack trace. start and end must run on the same instance in that order, since
 * startTime is per instance; with no card both return at once.
 */
package com.vellelia.yes.mid.server.weight.action;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.server.weight.WeightServiceCenter;
import com.vellelia.yes.mid.server.weight.card.SqlTimeCard;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.sql.SQLException;
import java.time.LocalDateTime;

public class SqlTimePOS implements IConsumeAction<ISetTimeoutAction, String> {

	private long startTime = 0;

	@Override
	public void start(ISetTimeoutAction timeoutAction) throws SQLException {
		try {
			SqlTimeCard card = WeightServiceCenter.getInstance().getCurSqlTimeCard();
			if (card == null) {
				return;
			}

			// frozen caps the budget at the balance and throws through checkState when the balance
			// is already at or below zero, which reaches the caller as an SQLException.
			long budget = card.frozen(card.getBalance());
			// The millisecond budget becomes whole seconds by truncation; e.g. 4500 ms gives 4 and
			// 800 ms gives 0.
			int pms = TypeConvertor.toInteger(budget / 1000);
			timeoutAction.setTimeOut(pms);
			startTime = System.currentTimeMillis();
		} catch (Throwable e) {
			logger.error(e.getMessage());
			throw new SQLException(e);
		}
	}

	@Override
	public String end(Object result) throws SQLException {
		SqlTimeCard card = WeightServiceCenter.getInstance().getCurSqlTimeCard();
		if (card == null) {
			return null;
		}

		long sqlTime = System.currentTimeMillis() - startTime;
		// Read before consume, so the logged history excludes this statement's time.
		long costTotal = card.getTotalCosted();
		long balance = card.getBalance();
		try {
			balance = card.consume(sqlTime);
			if (card.isWarnMode()) {
				String warnMsg = StringUtil.strcat(Thread.currentThread().getName(), "【", LocalDateTime.now(), "】 ticket:", card.getTicket(), "; sql time costs:", sqlTime, "ms; history accumulate costs:", costTotal, "ms; balance:", balance, "ms;", " -> ", result);
				logger.warn(warnMsg);
				this.logStackTrack();
			}
		} catch (Throwable e) {
			String errorMsg = StringUtil.strcat(Thread.currentThread().getName(), "【", LocalDateTime.now(), "】 ticket:", card.getTicket(), "; error:", e.getMessage(), "; history accumulate costs:", costTotal, "ms; balance:", balance, "ms;", " -> ", result);
			logger.error(errorMsg);
			this.logStackTrack();
			throw new SQLException(e);
		}

		return null;
	}

	private void logStackTrack() {
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		if (traces != null && traces.length > 1) {
			// Skips frame 0 and logs at most 14 frames.
			for (int i = 1; i < traces.length && i<15; i++) {
				if (traces[i] != null) {
					logger.warn(traces[i].toString());
				}
			}
		}
		logger.warn("##############################################################");
	}
}
