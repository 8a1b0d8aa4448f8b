/*
 * Meta factory that only hands its project key to DefaultMetaFactory.
 */
package com.vellelia.yes.mid.meta;

import com.vellelia.yigo.meta.factory.DefaultMetaFactory;

public class MidMetaFactory extends DefaultMetaFactory {

	public MidMetaFactory(String projectKey) {
		super(projectKey);
	}

}
