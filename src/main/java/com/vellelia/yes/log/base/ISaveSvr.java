/*
 * Contract for a save service that picks a save type, starts with sn, sends time-stamped messages
 * and clears up.
 */
package com.vellelia.yes.log.base;

public interface ISaveSvr {
	void start(String sn);

	void send(String time, String message);

	void clearUp();

	void chooseType(String saveType);
}
