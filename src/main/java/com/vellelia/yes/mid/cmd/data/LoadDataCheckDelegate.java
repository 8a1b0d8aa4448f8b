package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yigo.mid.base.IServiceContext;

/**
 * Runs the licence check of a LoadDataCmd: the server's check of the document load (LicenseChecker8
 * with its constants), which refuses when the work folder holds no valid licence.
 */
final class LoadDataCheckDelegate {

	private final LicenseChecker8 checker;

	LoadDataCheckDelegate(LoadDataCmd cmd) {
		checker = new LicenseChecker8(cmd);
		// The constants are set here, before any validate call, because checkLicense runs with
		// whatever the checker holds.
		checker.constants = new LicenseConstants7();
	}

	final void validate(IServiceContext context) {
		checker.checkLicense(context);
	}
}
