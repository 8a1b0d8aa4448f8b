/*
 * Hands out a new ServiceRightChecker on every newChecker call; the checker keeps no per-instance
 * state, only a static logger.
 */
package com.vellelia.yes.mid.servicerights;

import com.vellelia.yigo.mid.service.IServiceRightChecker;
import com.vellelia.yigo.mid.service.IServiceRightCheckerFactory;

public class DefaultServiceRightCheckerFactory implements IServiceRightCheckerFactory {
	public DefaultServiceRightCheckerFactory() {

	}

	@Override
	public IServiceRightChecker newChecker() {
		return new ServiceRightChecker();
	}

}
