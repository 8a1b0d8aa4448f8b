/*
 * Callback that applies a timeout, given as an int, to pending work.
 */
package com.vellelia.yes.mid.server.weight.action;

import java.sql.SQLException;

public interface ISetTimeoutAction {
	public void setTimeOut(int timeout) throws SQLException;
}
