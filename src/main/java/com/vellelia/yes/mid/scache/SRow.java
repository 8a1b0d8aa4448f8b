/*
 * Row base whose rowState starts at 0, becomes 2 on modification only when it is 0, and becomes 3
 * on deletion.
 */
package com.vellelia.yes.mid.scache;

import com.vellelia.yes.struct.abstractdatatable.IRow;

public abstract class SRow extends IRow{
	
	public SRow(){
		rowState = 0;
	}
	
	protected final void setNormalAfterLoad(){
		rowState = 0;
	}
	
	protected void setModified(){
		if(rowState == 0){
			rowState = 2;
		}
	}
	
	public abstract SKey getKey();
	
	public void setDeleted(){
		rowState = 3;
	}

}
