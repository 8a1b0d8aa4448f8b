/*
 * Lazily creates one shared validation code creator. It uses the class named in the server
 * settings, loaded by reflection through its no-argument constructor, or SimpleValidateCreator
 * when no class is named.
 */
package com.vellelia.yes.mid.validate;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yigo.validate.IValidateCreator;
import com.vellelia.yigo.validate.simple.SimpleValidateCreator;

public class ValidateCreatorFactory {
	
	private static IValidateCreator instance = null;
	
	private ValidateCreatorFactory(){}
	
	public static IValidateCreator getValidateCreator(){
		try {
			if(instance == null){
				synchronized (ValidateCreatorFactory.class) {
					if(instance == null){
						String className = ServerSetting.getInstance().getValidateCreator();
						if(!StringUtil.isBlankOrNull(className)){
							instance = (IValidateCreator)Class.forName(className).newInstance();
						}else{
							instance = new SimpleValidateCreator();
						}
					}	
				}
			}
		}catch (Exception e) {
			instance = null;
			e.printStackTrace();
		}
		return instance;
	}
}
