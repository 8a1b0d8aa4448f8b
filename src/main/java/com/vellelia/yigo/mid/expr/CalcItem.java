package com.vellelia.yigo.mid.expr;

/**
 * A server-side calculation: the target it writes, its formula and the items it depends on.
 */
public class CalcItem implements IExprItem {
	private String target;
	private String formula;
	private String depend;

	/**
	 * The texts are kept as given. Nothing here parses or checks them for null.
	 */
	public CalcItem(String target, String formula, String depend) {
		this.target = target;
		this.formula = formula;
		this.depend = depend;
	}

	@Override
	public String getTarget() {
		return this.target;
	}

	@Override
	public String getFormula() {
		return this.formula;
	}

	@Override
	public String getDepend() {
		return this.depend;
	}
}
