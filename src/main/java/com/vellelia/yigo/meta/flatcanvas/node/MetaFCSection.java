/*
 * A nestable canvas section that holds a graph model (type, stroke and fill), a data-bind model
 * and its own collection of child sections. On load it reads its Graph, DataBind and
 * SectionCollection child elements and makes itself the parent of each loaded child. On save it
 * writes the graph, then the data bind, then the sections. The parent links let getTableKey climb
 * the tree to the nearest table key, and getPropItems uses that to tell the data-bind model
 * whether the section sits inside a table.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Observer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetaFCSection extends AbstractMetaFCObject {
	public static final String TAG_NAME = "Section";	
	/**
	 * The type is not among these keys because setType stores it in the graph model, not in this
	 * object's attributes.
	 */
	public static final List<String> ATTRS_SECTION = Arrays.asList("id", "key", "caption", "visible");

	private MetaFCDataBind dataBindModel = new MetaFCDataBind();
	private MetaFCGraph graphModel = new MetaFCGraph();
	private MetaFCSectionCollection sectionCollection = new MetaFCSectionCollection();
	private MetaFCSection parent = null;

	
	public MetaFCSection() {
	
	}
	
	/**
	 * Field initializers run before this body, so graphModel already exists when setType writes to
	 * it.
	 */
	public MetaFCSection(String type) {
		setType(type);
	}
		
	public void setId(String id) {
		super.set("id", id);
	}
	
	public String getId() {		
		return super.get("id");
	}
	
	@Override
	public void setKey(String key) {
		super.set("key", key);
	}
	
	@Override
	public String getKey() {
		return super.get("key");
	}
	
	@Override
	public void setCaption(String caption) {
		super.set("caption", caption);
	}
	
	@Override
	public String getCaption() {
		return super.get("caption");
	}
	
	public void setStroke(Color color) {
		this.graphModel.setStroke(color);
	}
	
	public void setFillColor(Color color) {
		this.graphModel.setFill(color);
	}
		
	public void setType(String type) {
		this.graphModel.set("type", type);
	}
	
	public String getType() {
		return TypeConvertor.toString(this.graphModel.get("type"));
	}
	
	public String getVisible() {
		return TypeConvertor.toString(super.get("visible"));
	}
	
	public void addSection(MetaFCSection metaSection) {
		this.sectionCollection.addItem(metaSection);
	}
	
	public void removeSection(MetaFCSection section) {
		this.sectionCollection.remove(section);
	}
	
	public void setParent(MetaFCSection parent) {
		this.parent = parent;
	}
	
	public MetaFCSection getParent() {
		return this.parent;
	}
	
	public MetaFCGraph getGraph() {
		return this.graphModel;
	}
	
	public MetaFCDataBind getDataBind() {
		return this.dataBindModel;
	}
	
	public MetaFCSection getSection(String key) {
		return this.sectionCollection.getSection(key);
	}
	
	public MetaFCSection getSection(int index) {
		return this.sectionCollection.get(index);
	}
	
	public Collection<MetaFCSection> sections() {
		return this.sectionCollection.values();
	}

	public String getCurTableKey() {
		return this.dataBindModel.getCurTableKey();
	}
	
	/**
	 * Walks from this section up the parent chain and returns the first non-blank table key, or
	 * null if none is found. For example, a section with no key whose parent binds "T1" returns
	 * "T1".
	 */
	public String getTableKey() {
		MetaFCSection tmp = this;
		while (tmp != null) {
			String curTableKey = tmp.getCurTableKey();
			if(!StringUtil.isBlankOrNull(curTableKey))
				return tmp.getCurTableKey();
			
			tmp = tmp.getParent();
		}

		return null;
	}
	
	/**
	 * True only when the section has no table key of its own but an ancestor has one. A section
	 * that binds "T1" itself gives false, and its unbound child gives true.
	 */
	public boolean isSectionInTable() {
		String tableKey = getCurTableKey();
		if (!StringUtil.isBlankOrNull(tableKey))
			return false;
		else {
			return !StringUtil.isBlankOrNull(getTableKey());
		}
	}
	
	@Override
	public List<String> getPropItemKeys() {
		return ATTRS_SECTION;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	protected void loadChild(Element elem) {		
		NodeList childNodes = elem.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);

			// Only element children are handled, tag names match in any letter case, and any other
			// elements are ignored.
			if (node.getNodeType() == Element.ELEMENT_NODE) {
				Element element = (Element) node;
				if (MetaFCGraph.TAG_NAME.equalsIgnoreCase(element.getTagName())) {
					this.graphModel.loadFromElement(element);
				} else if("DataBind".equalsIgnoreCase(element.getTagName())) {
					this.dataBindModel.loadFromElement(element);
				} else if("SectionCollection".equalsIgnoreCase(element.getTagName())) {
					this.sectionCollection.loadFromElement(element);
					
					// Parents are set after loading so that getTableKey and isSectionInTable can
					// climb from each child to this section.
					for(MetaFCSection section : this.sectionCollection.values()) {
						section.setParent(this);
					}
				}	
			}
		}
	}

	@Override
	protected boolean isCollection() {
		return false;
	}
	
	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		this.graphModel.saveTo(saveHandler, node);
		this.dataBindModel.saveTo(saveHandler, node);
		this.sectionCollection.saveTo(saveHandler, node);
		return true;
	}
	
	@Override
	public void addAttrObserver(Observer observer) {
		super.addAttrObserver(observer);
		this.graphModel.addAttrObserver(observer);
	}
	
	@Override
	public List<AttributeItem> getPropItems() {
		// Items come out in a fixed order: section attributes, then graph attributes, then
		// data-bind attributes.
		List<AttributeItem> items = new ArrayList<AttributeItem>();
		
		List<AttributeItem> sectionPropItems = super.getPropItems();
		for(AttributeItem item : sectionPropItems) {
			items.add(item);
		}
		
		List<AttributeItem> graphPropItems = this.graphModel.getPropItems();
		for(AttributeItem item : graphPropItems) {
			items.add(item);
		}
		
		// The in-table flag is recomputed from the current parent chain on every call, before the
		// data-bind items are read.
		this.dataBindModel.setIsSectionInTable(isSectionInTable());
		List<AttributeItem> dataPropItems = this.dataBindModel.getPropItems();
		for(AttributeItem item : dataPropItems) {
			items.add(item);
		}
		
		return items;
	}
}
