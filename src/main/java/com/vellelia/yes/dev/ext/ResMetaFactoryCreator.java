/*
 * Builds a new ResMetaFactory on each call; nothing is cached or shared.
 */
package com.vellelia.yes.dev.ext;

import com.vellelia.yes.design.basis.meta.ResMetaFactory;

public class ResMetaFactoryCreator {
	
	public ResMetaFactory createResMetaFactory() {
		return new ResMetaFactory();
	}
	
}
