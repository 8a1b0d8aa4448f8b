/*
 * Holds the three parts of a variant prefix string: variant type, form key and component key.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import org.hsqldb.lib.StringUtil;

public class VariantPrefix {
	private EVariantType variantType;
	private String formKey;
	private String componentKey;

	public VariantPrefix(EVariantType variantType, String formKey, String componentKey) {
		super();
		this.variantType = variantType;
		this.formKey = formKey;
		this.componentKey = componentKey;
	}

	public EVariantType getVariantType() {
		return variantType;
	}

	public String getFormKey() {
		return formKey;
	}

	public String getComponentKey() {
		return componentKey;
	}

	/**
	 * Splits on dots and reads parts 0 to 2, so it throws unless there are at least three parts
	 * and the first names an EVariantType constant.
	 */
	public static VariantPrefix newInstance(String variantPrefix) {
		String[] vs = StringUtil.split(variantPrefix, ".");
		return new VariantPrefix(EVariantType.valueOf(vs[0]), vs[1], vs[2]);
	}
}
