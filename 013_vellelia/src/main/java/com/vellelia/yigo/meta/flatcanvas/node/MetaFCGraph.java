/*
 * Models one canvas shape as an attribute node whose property keys depend on its "type" value. The
 * rect, circle, text, polygon and polyline types each add their own keys in front of a shared
 * common set. Typed getters convert stored values through TypeConvertor, and the colour setters
 * turn RGB components into a string through FCUtil. getPropItemKeys builds the key list that
 * getPropItems walks, filling any absent entry with an empty string. Nested text items live in a
 * separate collection that loadChild fills from a TextCollection child element and saveChild
 * writes back.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetaFCGraph extends AbstractMetaFCNode {
	public static final String TAG_NAME = "Graph";
	/**
	 * Keys offered for every graph whatever its type; getPropItemKeys passes them second to
	 * FCUtil.concatList, after the type-specific list.
	 */
	private static final List<String> ATTRS_COMMON = Arrays.asList("type", "fill", "stroke", "strokewidth", "strokeopacity", "ondblclick", "showcaption",
			"statusfill");
	// Shape-specific attribute keys, looked up by graph type
	private static HashMap<String, List<String>> ATTRS_GRAPH_MAP = new HashMap<String, List<String>>();

	static {
		ATTRS_GRAPH_MAP.put("rect", Arrays.asList("x", "y", "width", "height"));
		ATTRS_GRAPH_MAP.put("circle", Arrays.asList("x", "y", "r"));
		ATTRS_GRAPH_MAP.put("text", Arrays.asList("x", "y", "text"));
		ATTRS_GRAPH_MAP.put("polygon", Arrays.asList("points"));
		ATTRS_GRAPH_MAP.put("polyline", Arrays.asList("from", "to", "points"));
	}

	/**
	 * Created with the node and never reassigned, so every load and every addText goes into this
	 * same instance.
	 */
	private MetaFCTextCollection textCollection = new MetaFCTextCollection();

	public String getPoints() {
		return get("points");
	}

	public void setPoints(String points) {
		set("points", points);
	}

	public void setFrom(String start) {
		set("from", start);
	}

	public String getFrom() {
		return get("from");
	}

	public void setTo(String end) {
		set("to", end);
	}

	public String getTo() {
		return get("to");
	}

	public Integer getR() {
		return TypeConvertor.toInteger(get("r"));
	}

	public void setR(int r) {
		set("r", r);
	}

	public Integer getWidth() {
		return TypeConvertor.toInteger(get("width"));
	}

	public void setWidth(int width) {
		set("width", width);
	}

	public Integer getHeight() {
		return TypeConvertor.toInteger(get("height"));
	}

	public void setHeight(int height) {
		set("height", height);
	}

	@Override
	public String getType() {
		return (String) get("type");
	}

	@Override
	public void setType(String type) {
		set("type", type);
	}

	public String getText() {
		return (String) get("text");
	}

	public void setText(String text) {
		set("text", text);
	}

	public void setStroke(double red, double green, double blue) {
		// Stores the string that FCUtil.colorValueToHex builds from the three components rather
		// than the numbers, so getStroke returns that string.
		this.set("stroke", FCUtil.colorValueToHex(red, green, blue));
	}

	public Object getStroke() {
		return get("stroke");
	}

	public void setStrokeWidth(double width) {
		this.set("strokewidth", width);
	}

	public double getStrokeWidth() {
		return TypeConvertor.toDouble(get("strokewidth"));
	}

	public double getStrokeOpacity() {
		return TypeConvertor.toDouble(get("strokeopacity"));
	}

	public void setStrokeOpacity(double opacity) {
		this.set("strokeopacity", opacity);
	}

	public void setFill(double red, double green, double blue) {
		this.set("fill", FCUtil.colorValueToHex(red, green, blue));
	}

	public Object getFill() {
		return get("fill");
	}

	public String getStatusFill() {
		return (String) get("statusfill");
	}

	public void setOnDblClick(String sFormula) {
		set("ondblclick", sFormula);
	}

	public String getOnDblClick() {
		return (String) get("ondblclick");
	}
	
	@Override
	public List<String> getPropItemKeys() {
		// The type selects the shape-specific list from the map. A type not in the map, including
		// null, contributes no keys, which leaves only the eight common ones. Example: type
		// "circle" gives x, y and r plus the eight common keys, eleven in all.
		String type = this.getType();
		List<String> listGraphAttr = ATTRS_GRAPH_MAP.get(type);
		if (listGraphAttr == null) {
			listGraphAttr = new ArrayList<String>();
		}
		List<String> list = FCUtil.concatList(listGraphAttr, ATTRS_COMMON);
		return list;
	}
	
	@Override
	public List<AttributeItem> getPropItems() {
		List<AttributeItem> items = new ArrayList<AttributeItem>();
		List<String> list = this.getPropItemKeys();
		for (String attrName : list) {
			// A key with no entry yet is first set to an empty string, so the second lookup below
			// finds an item and each key yields one entry. As a side effect, calling this method
			// writes those empty attributes into the node.
			AttributeItem item = this.getAttrItem(attrName);
			if (item == null) {
				this.set(attrName, "");
			}
			items.add(this.getAttrItem(attrName));
		}
		return items;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected void loadChild(Element elem) {
		Element child;
		NodeList childNodes = elem.getChildNodes();
		// Only direct element children are examined, and the tag match ignores case. Each matching
		// child loads into the one text collection, so several TextCollection elements all feed
		// the same set.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				child = (Element) node;
				if ("TextCollection".equalsIgnoreCase(child.getTagName())) {
					this.textCollection.loadFromElement(child);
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
		// The text collection does all the writing, and its result becomes this node's result.
		return this.textCollection.saveTo(saveHandler, node);
	}

	public Collection<MetaFCText> texts() {
		return this.textCollection.values();
	}

	public void addText(MetaFCText text) {
		this.textCollection.addItem(text);
	}

	public void removeText(MetaFCText text) {
		this.textCollection.remove(text);
	}
}
