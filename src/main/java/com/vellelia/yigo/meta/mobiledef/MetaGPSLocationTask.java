/*
 * Describes one GPS location background task: the name of a receive service and a loop time,
 * stored under the GPSLocationTask tag. It has no child objects, so createChildMetaObject returns
 * null for every tag.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGPSLocationTask extends AbstractMetaObject {

	/**
	 * These defaults, an empty service and a loop time of 5, match those the DOM action uses, so a
	 * new instance holds the same values as one loaded from an element with neither attribute.
	 */
	private String receiveService = "";
	private int loopTime = 5;
	
	public static final String TAG_NAME = "GPSLocationTask";

	public String getReceiveService() {
		return receiveService;
	}

	public void setReceiveService(String receiveService) {
		this.receiveService = receiveService;
	}

	public int getLoopTime() {
		return loopTime;
	}

	public void setLoopTime(int loopTime) {
		this.loopTime = loopTime;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childObjects) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object parentEle, String tagName, Object ele, int options) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGPSLocationTask meta = new MetaGPSLocationTask();
		meta.setReceiveService(this.receiveService);
		meta.setLoopTime(this.loopTime);
		return meta;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGPSLocationTask();
	}
}
