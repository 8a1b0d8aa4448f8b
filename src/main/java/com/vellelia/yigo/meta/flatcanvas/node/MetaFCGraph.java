/*
 * Holds one canvas graph shape as a keyed attribute store inherited from AbstractMetaFCNode, with
 * typed accessors reading and writing named entries through get and set. The "type" entry picks
 * which shape-specific keys getPropItemKeys reports ahead of the common ones, and getPropItems
 * builds an AttributeItem for each of those keys. Nested text items live in a separate collection
 * that loadChild fills from TextCollection child elements and saveChild writes back. The texts,
 * addText and removeText methods act on that same collection.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;

import java.awt.Color;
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
	 * Keys reported for every graph type whatever its "type" value, always placed after the
	 * shape-specific keys.
	 */
	private static final List<String> ATTRS_COMMON = Arrays.asList("type", "fill", "stroke", "strokewidth", "strokeopacity", "ondblclick", "showcaption", "statusfill");
	/**
	 * Maps each graph type to its shape-specific attributes; for example, "circle" adds x, y and
	 * r.
	 */
	private static HashMap<String, List<String>> ATTRS_GRAPH_MAP = new HashMap<String, List<String>>();

	/**
	 * Created with the object and never reassigned, so loadChild, saveChild and the text methods
	 * all share this one instance.
	 */
	private MetaFCTextCollection textCollection = new MetaFCTextCollection();

	static {
		ATTRS_GRAPH_MAP.put("rect", Arrays.asList("x", "y", "width", "height"));
		ATTRS_GRAPH_MAP.put("circle", Arrays.asList("x", "y", "r"));
		ATTRS_GRAPH_MAP.put("text", Arrays.asList("x", "y", "text"));
		ATTRS_GRAPH_MAP.put("polygon", Arrays.asList("points"));
		ATTRS_GRAPH_MAP.put("polyline", Arrays.asList("from", "to", "points"));
	}

	public MetaFCGraph() {

	}

	public String getPoints() {
		return get("points");
	}

	public void setPoints(String points) {
		this.set("points", points);
	}

	public void setFrom(String start) {
		this.set("from", start);
	}

	public String getFrom() {
		return (String) get("from");
	}

	public void setTo(String end) {
		this.set("to", end);
	}

	public String getTo() {
		return get("to");
	}

	public int getR() {
		// getPropItems can store an empty string under this key, and setR stores an int, so the
		// value goes through TypeConvertor rather than a cast.
		return TypeConvertor.toInteger(get("r"));
	}

	public void setR(int r) {
		this.set("r", r);
	}

	public int getWidth() {
		return TypeConvertor.toInteger(get("width"));
	}

	public void setWidth(int width) {
		this.set("width", width);
	}

	public int getHeight() {
		return TypeConvertor.toInteger(get("height"));
	}

	public void setHeight(int height) {
		this.set("height", height);
	}

	@Override
	public String getType() {
		return (String) get("type");
	}

	@Override
	public void setType(String type) {
		this.set("type", type);
	}

	public String getText() {
		return (String) get("text");
	}

	public void setText(String text) {
		this.set("text", text);
	}

	public void setStroke(Color stroke) {
		// The color is stored as FCUtil's hex form, so getStroke afterwards returns that hex value
		// rather than a Color object.
		this.set("stroke", FCUtil.colorValueToHex(stroke));
	}

	/**
	 * The JavaFX overload stores the same hex form as the AWT one, so callers using either toolkit
	 * share one stored representation.
	 */
	public void setStroke(javafx.scene.paint.Color stroke) {
		this.set("stroke", FCUtil.colorValueToHex(stroke));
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

	public void setFill(Color fill) {
		// Stored as hex like the stroke colors, so getFill returns the converted value rather than
		// the Color passed in.
		this.set("fill", FCUtil.colorValueToHex(fill));
	}

	public void setFill(javafx.scene.paint.Color fill) {
		this.set("fill", FCUtil.colorValueToHex(fill));
	}

	public Object getFill() {
		return get("fill");
	}

	public String getStatusFill() {
		return get("statusfill");
	}

	public void setOnDblClick(String sFormula) {
		this.set("ondblclick", sFormula);
	}

	public String getOnDblClick() {
		return get("ondblclick");
	}

	@Override
	public List<String> getPropItemKeys() {
		// Shape attributes come first and common ones follow; an unknown or null type gives only
		// the common list.
		String type = getType();
		List<String> listGraphAttr = ATTRS_GRAPH_MAP.get(type);
		if (listGraphAttr == null) {
			listGraphAttr = new ArrayList<String>();
		}
		// For type "circle" this yields x, y, r followed by the eight common keys, eleven keys in
		// all; for type "polygon" it yields points plus the eight, nine keys.
		List<String> list = FCUtil.concatList(listGraphAttr, ATTRS_COMMON);
		return list;
	}

	@Override
	public List<AttributeItem> getPropItems() {
		List<AttributeItem> items = new ArrayList<AttributeItem>();
		List<String> list = getPropItemKeys();

		for (String attrName : list) {
			AttributeItem item = getAttrItem(attrName);
			// Missing attributes are created as empty strings, so every listed key yields an item,
			// and the object gains those attributes as a side effect.
			if (item == null) {
				set(attrName, "");
			}

			// The item is fetched again after the set so that the item just created is added,
			// rather than the null found before.
			items.add(getAttrItem(attrName));
		}
		return items;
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

			// Only element nodes are checked, which skips whitespace text and comments; tag names
			// match without regard to case.
			if (node.getNodeType() == Element.ELEMENT_NODE) {
				Element element = (Element) node;
				// Every matching child goes to the one shared collection, so more than one
				// TextCollection element feeds the same instance.
				if ("TextCollection".equalsIgnoreCase(element.getTagName())) {
					this.textCollection.loadFromElement(element);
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
		// Text children are the only children a graph saves.
		return this.textCollection.saveTo(saveHandler, node);
	}

	/*-------------graph text---------------*/
	public Collection<MetaFCText> texts() {
		return this.textCollection.values();
	}

	public void addText(MetaFCText text) {
		// Adds to the collection that saveChild writes, so an added text is saved along with the
		// graph on the next save.
		this.textCollection.addItem(text);
	}

	public void removeText(MetaFCText text) {
		this.textCollection.remove(text);
	}

}
