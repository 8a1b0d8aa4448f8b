/*
 * Narrows the checker to a String value, which the parameter name gives as the solution name.
 */
package com.vellelia.yigo.meta.checker;

import com.vellelia.yigo.meta.factory.IMetaFactory;

public interface IMetaSolutionChecker extends IMetaChecker<String> {
	
	@Override
	public void doCheck(IMetaFactory factory, String solutionName) throws Throwable;
	
}
