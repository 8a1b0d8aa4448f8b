/*
 * Data source of a flat canvas that carries only a "RefObjectKey" attribute. It has no child
 * elements, so loadChild is empty and saveChild adds nothing and returns false.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class MetaFCDataSource extends AbstractMetaFCObject {
	public static final String TAG_NAME = "DataSource";
	/**
	 * getPropItemKeys returns this list, and its one key is the same key that setRefObjectKey and
	 * getRefObjectKey use.
	 */
	public static final List<String> ATTRS_DATASOURCE = Arrays.asList("RefObjectKey");

	public MetaFCDataSource() {
		
	}
	
	public void setRefObjectKey(String refkey) {
		set("RefObjectKey", refkey);
	}
	
	public String getRefObjectKey() {
		return get("RefObjectKey");
	}
		
	@Override
	public List<String> getPropItemKeys() {
		return ATTRS_DATASOURCE;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected void loadChild(Element elem) {

	}

	@Override
	protected boolean isCollection() {
		return false;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		return false;
	}

}
