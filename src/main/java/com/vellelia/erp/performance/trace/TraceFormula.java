/*
 * Immutable description of one traced formula. Its content joins the type caption, the key, 的, the
 * property caption and the formula text, with no separators.
 */
package com.vellelia.erp.performance.trace;

public class TraceFormula extends ITraceObject {

	public final MetaObjectType metaObjectType;
	public final String key;
	public final Property property;
	public final String formula;

	public TraceFormula(MetaObjectType metaObjectType, String key, Property property, String formula) {
		this.metaObjectType = metaObjectType;
		this.key = key;
		this.property = property;
		this.formula = formula;
	}

	@Override
	public String getContent() {
		return new StringBuilder(128).append(metaObjectType.caption).append(key).
				append("的").append(property.caption).append(formula)
				.toString();
	}
}
