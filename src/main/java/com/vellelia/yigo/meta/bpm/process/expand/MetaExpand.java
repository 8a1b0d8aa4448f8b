/*
 * Holds two path strings, a graph info path and a workflow hook path, as a leaf element tagged
 * Expand with no children.
 */
package com.vellelia.yigo.meta.bpm.process.expand;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExpand extends AbstractMetaObject {
	
	 public static final String TAG_NAME = "Expand";
	 
	 /**
	  * Both paths default to "", so the getters return "" until a setter is called.
	  */
	 private String BPMGraphInfoPath = "";
	 
	 private String WorkFlowHookPath = "";

	public void setBPMGraphInfoPath(String bPMGraphInfoPath) {
		BPMGraphInfoPath = bPMGraphInfoPath;
	}

	public String getBPMGraphInfoPath() {
		return BPMGraphInfoPath;
	}

	public void setWorkFlowHookPath(String workFlowHookPath) {
		WorkFlowHookPath = workFlowHookPath;
	}

	public String getWorkFlowHookPath() {
		return WorkFlowHookPath;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> dependencies) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// No nested tag produces a child, so loading goes no deeper than this element.
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// The copy is constructed directly rather than through newInstance, and then both paths
		// are copied. A subclass of MetaExpand would therefore clone into a plain MetaExpand.
		MetaExpand newExpand = new MetaExpand();
		newExpand.setBPMGraphInfoPath(this.BPMGraphInfoPath);
		newExpand.setWorkFlowHookPath(this.WorkFlowHookPath);
		return newExpand;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExpand();
	}

}
