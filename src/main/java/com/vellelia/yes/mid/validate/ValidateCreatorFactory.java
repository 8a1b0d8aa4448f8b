/*
 * Holds one process-wide validate-code creator, built on first request. The class named by the
 * ValidateCreator server setting is loaded by name and created through its no-argument
 * constructor. A blank setting falls back to SimpleValidateCreator.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.validate.impl.IValidateCreator;
import com.vellelia.yes.mid.validate.impl.simple.SimpleValidateCreator;

public class ValidateCreatorFactory{
	private static IValidateCreator validateCreatorInstance = null;
	
	private ValidateCreatorFactory(){
		
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance. The setting is read only
	 * while the field is null, so later changes to it have no effect. A loading failure propagates
	 * and leaves the field null, so the next call tries again.
	 */
	public synchronized static IValidateCreator getValidateCreator() throws ClassNotFoundException, InstantiationException, IllegalAccessException{
		if(validateCreatorInstance == null){
			ServerSetting setting = ServerSetting.getInstance();
			String validateCreatorName = setting.getValidateCreator();
			if(!StringUtil.isBlankOrNull(validateCreatorName)){
				Class cls = java.lang.Class.forName(validateCreatorName);
				validateCreatorInstance = (IValidateCreator)cls.newInstance();
			}else{
				validateCreatorInstance = new SimpleValidateCreator();
			}
		}
		
		return validateCreatorInstance;
	}
}
