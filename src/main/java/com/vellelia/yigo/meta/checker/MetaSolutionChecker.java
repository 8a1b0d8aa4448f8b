/*
 * Factory hook that checks data element keys and then domain keys once a solution finishes
 * loading, but only for non-primary solutions.
 */
package com.vellelia.yigo.meta.checker;

import com.vellelia.yigo.meta.factory.AbstractMetaFactoryHook;
import com.vellelia.yigo.meta.factory.IMetaFactory;

public class MetaSolutionChecker extends AbstractMetaFactoryHook {
	
	@Override
	public void postLoadSolution(IMetaFactory metaFactory, String solutionKey, boolean isPrimary) throws Throwable {
		// A throw from the data element check escapes before the domain check runs, so the second
		// check runs only after the first passes.
		if (!isPrimary) {
			MetaDataElementKeyChecker dataElementChecker = new MetaDataElementKeyChecker();
			dataElementChecker.doCheck(metaFactory, solutionKey);
			
			MetaDomainKeyChecker domainChecker = new MetaDomainKeyChecker();
			domainChecker.doCheck(metaFactory, solutionKey);
		}
	}
}
