/*
 * Error raised by the data-map UI, carrying one of three type codes together with the group code
 * from getGroupCode.
 */
package com.vellelia.yes.datamap;

import com.vellelia.yigo.common.exception.CoreException;

public class MapViewException extends CoreException{

	private static final long serialVersionUID = 1L;
	
	public static final int MISS_FORMKEY           = 1;
	/**
	 * DataMapProxy throws MAP_ROW_ZERO when a mapping yields nothing.
	 */
	public static final int MAP_ROW_ZERO           = 2;
	public static final int NO_SUPPORT_NEW_FORM    = 3;
	
	public MapViewException(int type, String msg){
		super(type, msg);
	}
	
	@Override
	protected int getGroupCode() {
		return 32784;
	}

}
