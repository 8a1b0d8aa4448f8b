/*
 * Extends DecimalFormat so that its pattern can be rebuilt from its own fraction-digit limit, with
 * a flag choosing whether trailing fraction zeros are kept. applyPattern() builds that pattern and
 * applies it while preserving the grouping and integer-digit settings.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.text.DecimalFormat;

public class CxNumberFormat extends DecimalFormat{
	
	private static final long serialVersionUID = 1L;

	public boolean isCutZero() {
		return _cutZero;
	}


	public void setCutZero(boolean cutZero) {
		this._cutZero = cutZero;
	}
	
	private String getPattern(){
		String pattern="0";
		int maximumFractionDigits = this.getMaximumFractionDigits();
		if(maximumFractionDigits>0){
			pattern+=".";
			for(int i=0;i<maximumFractionDigits;i++){
				// With 2 fraction digits, this gives "0.##" when cutting zeros and "0.00"
				// otherwise; with 0 fraction digits, it is just "0".
				if(_cutZero){
					pattern+="#";
				}else{
					pattern+="0";
				}
			}
		}
		return pattern;
	}
	
	public void applyPattern(){
		String pattern = getPattern();
		
		boolean useGrouping = isGroupingUsed();
		int groupSize = getGroupingSize();
		
		int maximumIntegerDigits = this.getMaximumIntegerDigits();
		int minimumIntegerDigits = this.getMinimumIntegerDigits();
		
		// Applying a pattern resets the grouping and integer-digit limits, so the values saved
		// above are restored after it.
		applyPattern(pattern);
		setMinimumIntegerDigits(minimumIntegerDigits);
		setMaximumIntegerDigits(maximumIntegerDigits);
		setGroupingUsed(useGrouping);
		setGroupingSize(groupSize);
	}
	
	public void setMaxIntegers(int digits){
		this._maximumIntegerDigits=digits;
	}
	
	public int getMaxIntegers(){
		return this._maximumIntegerDigits;
	}
	
	private boolean _cutZero = false;
	private int _maximumIntegerDigits=16;
}
