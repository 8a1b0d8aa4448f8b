/*
 * Root object of a flat canvas. Loading reads the root element's attributes, then passes its
 * DataSource and Board child elements (tag case ignored) to the two child objects made with the
 * paper, which are never replaced. Saving appends the data source node, then the board node, under
 * the paper node. Width and height are read from the board.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The root of a flat canvas file: key and caption, the data source it shows, and the board with
 * its size and sections.
 */
public class MetaFCPaper extends AbstractMetaFCObject {

	public static final String TAG_NAME = "Paper";

	private static final List<String> ATTRS_PAPER = Arrays.asList("key", "caption");

	private MetaFCDataSource dataSource = new MetaFCDataSource();

	private MetaFCBoard metaBoard = new MetaFCBoard();

	public MetaFCBoard getMetaBoard() {
		return metaBoard;
	}

	public MetaFCDataSource getDataSource() {
		return dataSource;
	}

	public int getWidth() {
		return metaBoard.getWidth();
	}

	public int getHeight() {
		return metaBoard.getHeight();
	}

	/**
	 * The document element's tag name is not checked; its attributes are taken whatever it is
	 * called.
	 */
	public void loadFromDocument(Document document) {
		loadFromElement(document.getDocumentElement());
	}

	/**
	 * The paper's own items followed by those of its board.
	 */
	@Override
	public List<AttributeItem> getPropItems() {
		List<AttributeItem> items = super.getPropItems();
		items.addAll(metaBoard.getPropItems());
		return items;
	}

	@Override
	public List<String> getPropItemKeys() {
		return ATTRS_PAPER;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected void loadChild(Element elem) {
		// Every matching element loads into the same object, so when an attribute is set twice the
		// later value stays; with no match the object keeps what it had.
		for (Element child : childElements(elem, MetaFCDataSource.TAG_NAME)) {
			dataSource.loadFromElement(child);
		}
		for (Element child : childElements(elem, MetaFCBoard.TAG_NAME)) {
			metaBoard.loadFromElement(child);
		}
	}

	@Override
	protected boolean isCollection() {
		return false;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		dataSource.saveTo(saveHandler, node);
		metaBoard.saveTo(saveHandler, node);
		return true;
	}
}
