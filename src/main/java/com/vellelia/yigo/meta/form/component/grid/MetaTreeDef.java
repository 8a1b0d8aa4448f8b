/*
 * Holds a grid's tree definition: an int tree-type code, an expand flag, and foreign and parent
 * strings, under the XML tag "TreeDef". It is a leaf meta object, so it neither reports nor
 * creates children. clone copies all four fields into a new instance, and MetaTreeDefAction fills
 * and saves the same fields.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTreeDef extends AbstractMetaObject {
	
	/**
	 * Stays -1 after the no-arg constructor until a setter or the load action sets a code.
	 */
	private int treeType = -1;
	
	private boolean expand = false;
	
	/**
	 * Both strings start as "" instead of null, which matches the "" defaults the load action
	 * uses.
	 */
	private String foreign = "";
	private String parent = "";
	
	public static final String TAG_NAME = "TreeDef";
	
	public MetaTreeDef() {
	}
	
	public MetaTreeDef(int type){
		this.treeType = type;
	}
	
	public int getTreeType() {
		return this.treeType;
	}
	
	public void setTreeType(int treeType) {
		this.treeType = treeType;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
	
	public String getForeign() {
		return foreign;
	}

	public void setForeign(String foreign) {
		this.foreign = foreign;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * Adds nothing to the list because this object has no nested meta objects.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public String getTagName() {
		return MetaTreeDef.TAG_NAME;
	}

	/**
	 * Returns null for every child tag, so no nested element is ever built under a TreeDef.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parent, Object self, String childTagName, Object childParam, int runType) throws MetaException
	{
		AbstractMetaObject childMetaObj = null;
		return childMetaObj;
	}

	@Override
	public AbstractMetaObject clone() {
		// Any field added to this class must also be copied here, or clones will silently keep its
		// default value.
		MetaTreeDef newObject = new MetaTreeDef();
		newObject.setTreeType(this.treeType);
		newObject.setExpand(this.expand);
		newObject.setParent(this.parent);
		newObject.setForeign(this.foreign);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeDef();
	}

}
