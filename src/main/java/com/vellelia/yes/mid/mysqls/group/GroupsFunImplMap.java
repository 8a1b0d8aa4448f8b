/*
 * Lazily created singleton function map holding the GroupsFunImplCluster functions; init forces
 * its creation ahead of first use.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.parser.BaseFunImplMap;

public class GroupsFunImplMap extends BaseFunImplMap {
	public GroupsFunImplMap() {
		regFunctionImplCluster(new GroupsFunImplCluster());
	}

	private static class GroupsFunImplMapHolder {
		private static final GroupsFunImplMap instance = new GroupsFunImplMap();
	}

	public final static GroupsFunImplMap getInstance() {
		return GroupsFunImplMapHolder.instance;
	}

	public static void init() {
		GroupsFunImplMap.getInstance();
	}
}
