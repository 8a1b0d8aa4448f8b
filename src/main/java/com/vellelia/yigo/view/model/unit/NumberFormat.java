package com.vellelia.yigo.view.model.unit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * The number format of a number editor or cell: a DecimalFormat whose separators are set through
 * getDecimalFormatSymbols() (setting a separator on the symbols it gives sets it on the format),
 * and whether a zero is shown (isShowZero; the callers leave the text empty otherwise).
 */
public class NumberFormat extends DecimalFormat {

	private static final long serialVersionUID = 1L;

	/**
	 * One Symbols instance per format, handed out as it is.
	 */
	private final Symbols symbols = new Symbols();

	/**
	 * Zero is shown unless set otherwise.
	 */
	private boolean showZero = true;

	public boolean isShowZero() {
		return showZero;
	}

	public void setShowZero(boolean showZero) {
		this.showZero = showZero;
	}

	@Override
	public DecimalFormatSymbols getDecimalFormatSymbols() {
		// DecimalFormat's own getter returns a copy, on which a change would not reach the format;
		// this returns the live Symbols.
		return symbols;
	}

	/** Symbols that put a changed separator into the format at once. */
	private final class Symbols extends DecimalFormatSymbols {

		private static final long serialVersionUID = 1L;

		@Override
		public void setDecimalSeparator(char decimalSeparator) {
			super.setDecimalSeparator(decimalSeparator);
			// DecimalFormat copies the symbols it is given, so they are set again after each
			// change. Only the two separator setters do this; other symbol setters change the
			// returned object, not the format.
			NumberFormat.this.setDecimalFormatSymbols(this);
		}

		@Override
		public void setGroupingSeparator(char groupingSeparator) {
			super.setGroupingSeparator(groupingSeparator);
			NumberFormat.this.setDecimalFormatSymbols(this);
		}
	}
}
