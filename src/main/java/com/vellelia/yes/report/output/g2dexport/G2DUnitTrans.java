package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.report.output.transform.IUnitTrans;

/**
 * Identity unit translation: sizes and font sizes pass through unchanged.
 */
public class G2DUnitTrans implements IUnitTrans {

	@Override
	public int transSize(int size) {
		return size;
	}
	@Override
	public int transFontSize(int fontSize){
		return fontSize;
	}

}
