/*
 * Form model node for a body, keeping its items in a BodyItemCollection named "items" and
 * remembering which item is the block. Traversal reaches the items through that collection, which
 * getChildMetaObjects hands over.
 */
package com.vellelia.yes.mid.web.form;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.form.MetaBody;

import java.util.LinkedList;

public class Body extends AbstractModelObject {
	public final static String TAGNAME = "Body";
	
	private int indexOfBlock = -1;
	private BodyItemCollection childArray = null;
	
	private MetaBody metaBody = null;

	public void setMetaBody(MetaBody metaBody) {
		this.metaBody = metaBody;
	}
	
	public MetaBody getMetaBody() {
		return this.metaBody;
	}

	public Body() {
		this.childArray = new BodyItemCollection();
		this.childArray.setNameInParent("items");
	}

	public String getTagName() {
		return TAGNAME;
	}

	/**
	 * The index is taken before the add, so it is the position the block will occupy: adding an
	 * HtmlSection then a Block sets indexOfBlock to 1. A later Block overwrites the index.
	 */
	public void addChild(AbstractModelObject object) {
		if ((object instanceof Block)) {
			this.indexOfBlock = this.childArray.size();
		}

		this.childArray.add(object);
	}

	public AbstractModelObject getChild(int index) {
		return this.childArray.get(index);
	}

	public int getChildCount() {
		return this.childArray.size();
	}

	public int getIndexOfBlock() {
		return this.indexOfBlock;
	}

	/**
	 * Returns null when no Block has been added.
	 */
	public Block getBlock() {
		if (this.indexOfBlock == -1) {
			return null;
		}
		return (Block) this.childArray.get(this.indexOfBlock);
	}

	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(this.childArray);
	}

	@Override
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public String getNameInParent() {
		if (this.nameInParent != null && !this.nameInParent.isEmpty()) {
			return this.nameInParent;
		}
		return getTagName().toLowerCase();
	}

	private String nameInParent;
}
