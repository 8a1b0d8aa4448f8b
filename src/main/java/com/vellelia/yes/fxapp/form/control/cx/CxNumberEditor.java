/*
 * Republishes the number-field settings and value: each override passes its argument straight to
 * CxNumberField, so editing, validation and parsing are unchanged. The formatting setters only
 * matter before the parent's number format is first built, because that format is cached.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.math.BigDecimal;

public class CxNumberEditor extends CxNumberField{

	@Override
	public void setPrecision(int presion){
		super.setPrecision(presion);
	}
	
	@Override
	public void setScale(int scale){
		super.setScale(scale);
	}
	
	@Override
	public void setUseGroupingSeparator(boolean use){
		super.setUseGroupingSeparator(use);
	}
	
	@Override
	public void setGroupingSize(int size){
		super.setGroupingSize(size);
	}
	
	@Override
	public BigDecimal getValue(){
		return  super.getValue();
	}
	
	@Override
	public void setGroupingSeparator(String groupingSeparator){
		super.setGroupingSeparator(groupingSeparator);
	}
	
	@Override
	public void setScaleSeparator(String scaleSeparator){
		super.setScaleSeparator(scaleSeparator);
	}
	
	@Override
	public void setIntegerValue(boolean integerValue) {
		super.setIntegerValue(integerValue);
	}
}
