/*
 * Holds an ordered, unkeyed collection of child meta objects plus an integer type. When a parser
 * hands it a child tag, createChildMetaObject builds a MetaSplitGroup or MetaSplitProcess, appends
 * it and returns it for further loading.
 */
package com.vellelia.yigo.meta.datamap.split;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSplit extends GenericNoKeyCollection<AbstractMetaObject>{
	
	/**
	 * Defaults to -1 until setType is called; clone carries this value over to the new object.
	 */
	private Integer type = -1;
	
	//序列化属性
	public static final String TAG_NAME = "Split";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
	public Integer getType() {
		return type;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Tags are matched case-sensitively; any other tag yields null and adds nothing, so
		// unknown children are skipped.
		if ("SplitGroup".equals(tagName)) {
			resultMetaObject = new MetaSplitGroup();
			this.add(resultMetaObject);
		} else if ("SplitProcess".equals(tagName)) {
			resultMetaObject = new MetaSplitProcess();
			this.add(resultMetaObject);
		}
		return resultMetaObject;
		
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSplit newObject = new MetaSplit();
		
		newObject.setType(this.type);
		
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplit();
	}

}
