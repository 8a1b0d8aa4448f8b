package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.factory.MetaResourceResolver;

/**
 * Resolver whose resource keys are file paths as they are (absolute, or relative to the working
 * folder), for copying meta files from one path to another.
 */
public class MetaWriteResolver extends MetaResourceResolver {

	public MetaWriteResolver() {
		super("");
	}
}
