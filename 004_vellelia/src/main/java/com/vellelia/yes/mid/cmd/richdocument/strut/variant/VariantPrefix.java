/*
 * Holds a variant type with form and component keys, built directly or parsed from a dot-separated
 * prefix string.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.variant;

import org.apache.commons.lang3.StringUtils;

public class VariantPrefix {
	private EVariantType variantType;

	private String formKey;

	private String componentKey;

	public VariantPrefix(EVariantType variantType, String formKey, String componentKey) {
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

	public static VariantPrefix newInstance(String prefix) {
		// Empty tokens are dropped, so "T..f.c" yields three parts; fewer than three parts throws,
		// and parts after the third are ignored.
		String[] split = StringUtils.split(prefix, ".");
		return new VariantPrefix(EVariantType.parse(split[0]), split[1], split[2]);
	}
}
