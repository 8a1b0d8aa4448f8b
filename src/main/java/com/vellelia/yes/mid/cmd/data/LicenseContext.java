package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yigo.mid.base.IServiceContext;

/**
 * The licence check of LoadDataCmd: validate hands the check on to its delegate. It also owns the
 * records of a LicenseInfo8 licence (its modules, hosts, keys and key/value pairs), which keep a
 * reference to it and use none of its members.
 */
final class LicenseContext {

	final LoadDataCmd cmd;

	/**
	 * Left null by the constructor; it must be set before validate runs, or validate throws
	 * NullPointerException.
	 */
	LoadDataCheckDelegate delegate;

	LicenseContext(LoadDataCmd cmd) {
		this.cmd = cmd;
	}

	final void validate(IServiceContext context) {
		delegate.validate(context);
	}
}
