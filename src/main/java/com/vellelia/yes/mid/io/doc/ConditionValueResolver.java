package com.vellelia.yes.mid.io.doc;

import com.vellelia.yigo.common.util.IStringParaTable;

/**
 * Turns each parameter of a custom condition's filter text into a placeholder; the builder binds
 * the values in the order of the parameters.
 */
final class ConditionValueResolver implements IStringParaTable {

	private final ConditionSqlBuilder builder;

	ConditionValueResolver(ConditionSqlBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Every name yields the same "?", so the filter text gets one placeholder per parameter,
	 * whatever the parameter's name.
	 */
	@Override
	public Object getPara(String name) {
		return "?";
	}
}
