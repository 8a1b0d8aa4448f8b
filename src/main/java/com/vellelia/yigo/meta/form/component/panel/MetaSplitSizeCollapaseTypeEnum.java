package com.vellelia.yigo.meta.form.component.panel;

/**
 * The collapse type of a split size (MetaSplitSize.getType()): none, or collapsed towards the
 * forward or the reverse side.
 */
public enum MetaSplitSizeCollapaseTypeEnum {
	/**
	 * MetaSplitSize stores these ints, and 0 is also its default type.
	 */
	None(0), Forward(1), Reverse(2);

	private final int type;

	private MetaSplitSizeCollapaseTypeEnum(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
