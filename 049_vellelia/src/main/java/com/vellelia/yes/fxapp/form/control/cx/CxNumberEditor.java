/*
 * Extends CxNumberField, and each override only calls the superclass method, so behaviour is
 * unchanged. The setters shown here feed the same lazily built format.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.math.BigDecimal;

public class CxNumberEditor extends CxNumberField {
	
	
	@Override
	public void setPrecision(int p){
		super.setPrecision(p);
	}

	@Override
	public void setScale(int s){
		super.setScale(s);
	}
	
	
	@Override
	public void setUseGroupingSeparator(boolean b){
		super.setUseGroupingSeparator(b);
	}
	
	@Override
	public void setGroupingSize(int size){
		super.setGroupingSize(size);
	}
	
	@Override
	public BigDecimal getValue(){
		return super.getValue();
	}
	
	@Override
	public void setGroupingSeparator(String sp){
		super.setGroupingSeparator(sp);
	}
	
	@Override
	public void setScaleSeparator(String sp){
		super.setScaleSeparator(sp);
	}
}
