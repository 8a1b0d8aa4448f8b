/*
 * Group field that carries only a key and a group field type; caption and conversion return null
 * and default values are ignored, so getGroupType is the one method holding data.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.mid.mysqls.route.meta.type.EGroupFieldType;

public class NormalGroupField extends GroupField {
	
	private EGroupFieldType type;

	public NormalGroupField(String key, EGroupFieldType type) {
		super(key);
		this.type = type;
	}
	
	@Override
	public String getCaption(Object object) throws Throwable {
		
		return null;
	}

	@Override
	public Object convertType(Object object) throws Throwable {
		
		return null;
	}

	@Override
	public void setDefaultValues(String values) {
		
	}

	public EGroupFieldType getGroupType() {
		return this.type;
	}

}
