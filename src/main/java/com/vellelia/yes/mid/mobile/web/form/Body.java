/*
 * Models a form body whose children live in one BodyItemCollection named "items". addChild appends
 * to that collection and remembers where a Block was placed, so getBlock can return it directly. A
 * blank name defaults to "body".
 */
package com.vellelia.yes.mid.mobile.web.form;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.form.MetaBody;

import java.util.LinkedList;

public class Body extends AbstractModelObject {
	public static final String TAGNAME = "Body";
	private int indexOfBlock = -1;
	private BodyItemCollection childArray = null;
	private MetaBody metaBody = null;
	//属性
	private String nameInParent;
	
	public void setMetaBody(MetaBody metaBody) {
		this.metaBody = metaBody;
	}
	public MetaBody getMetaBody() {
		return metaBody;
	}

	public Body() {
		childArray = new BodyItemCollection();
		childArray.setNameInParent("items");
	}
	public String getTagName() {
		return TAGNAME;
	}

	public void addChild(AbstractModelObject b) {
		if( b instanceof Block ){
			// The size before the add is the new element's index. If several Blocks are added,
			// only the index of the last one is kept.
			indexOfBlock = childArray.size();
		}
		childArray.add(b);
	}

	public AbstractModelObject getChild(int i) {
		return childArray.get(i);
	}
	public int getChildCount() {
		return childArray.size();
	}
	public int getIndexOfBlock(){
		return indexOfBlock;
	}
	public Block getBlock(){
		// -1 means no Block has been added yet.
		if( indexOfBlock == -1){
			return null;
		}
		return (Block )childArray.get(indexOfBlock);
	}
	public void getChildMetaObjects(LinkedList<Object> items) {
		// The collection itself is the only child reported; its elements are not listed here.
		items.add(childArray);
	}
	
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	public String getNameInParent() {
		if (nameInParent == null|| nameInParent.isEmpty() ) {
			return getTagName().toLowerCase();
		}
		return nameInParent;
	}

}
