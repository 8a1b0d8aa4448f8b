package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Tourist log-in: a guest log-in (the guest authenticator) of a visitor who gives no account of
 * his own.
 */
public class TouristLoginCmd extends GuestLoginCmd {

	/**
	 * The override makes the command factory build a TouristLoginCmd rather than a GuestLoginCmd.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new TouristLoginCmd();
	}
}
