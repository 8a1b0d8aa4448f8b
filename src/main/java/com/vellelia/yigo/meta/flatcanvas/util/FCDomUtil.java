package com.vellelia.yigo.meta.flatcanvas.util;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCObject;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCBoard;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Flat canvas objects to XML text and back (used for the clipboard of the designer).
 */
public class FCDomUtil {

	/**
	 * The XML text of the object and its children.
	 */
	public static String model2String(AbstractMetaFCObject model) {
		return save(model).getContent();
	}

	/**
	 * The object and its children as the document element of a new document.
	 */
	public static Element model2Element(AbstractMetaFCObject model) {
		// Each call saves into a fresh document, so the element is never shared with an earlier
		// call.
		return save(model).document.getDocumentElement();
	}

	private static DomContentHandler save(AbstractMetaFCObject model) {
		DomContentHandler handler;
		// Checked exceptions from document creation are rethrown unchecked.
		try {
			handler = new DomContentHandler(DomHelper.createDocument());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The object becomes the document element; children are built inside it by saveTo.
		model.saveTo(handler, handler.getRoot());
		return handler;
	}

	/**
	 * The object of an XML text made by model2String, by its root tag (Paper, Board, Section,
	 * Graph or Text); null for another tag.
	 */
	public static AbstractMetaFCObject string2Model(String text) {
		Document document;
		try {
			// Encoded as UTF-8 before parsing. A null text throws NullPointerException here.
			document = DomHelper.createDocument(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Element root = document.getDocumentElement();
		String tagName = root.getTagName();
		AbstractMetaFCObject model = null;
		// Tags are compared ignoring case. Collections, data binds and data sources have no branch
		// here, so their text gives null.
		if (MetaFCSection.TAG_NAME.equalsIgnoreCase(tagName)) {
			model = new MetaFCSection();
		} else if (MetaFCGraph.TAG_NAME.equalsIgnoreCase(tagName)) {
			model = new MetaFCGraph();
		} else if (MetaFCText.TAG_NAME.equalsIgnoreCase(tagName)) {
			model = new MetaFCText();
		} else if (MetaFCBoard.TAG_NAME.equalsIgnoreCase(tagName)) {
			model = new MetaFCBoard();
		} else if (MetaFCPaper.TAG_NAME.equalsIgnoreCase(tagName)) {
			model = new MetaFCPaper();
		}
		if (model != null) {
			model.loadFromElement(root);
		}
		return model;
	}

	/**
	 * Builds DOM elements; the first node saved under the root becomes the document element.
	 */
	private static class DomContentHandler implements IContentHandler {

		private Document document;

		private INode root = new INode() {
			@Override
			public void setAttribute(String key, Object value) {
			}

			@Override
			public void appendChild(INode node) {
				// A document holds only one element, so only the first node appended here can be
				// kept.
				document.appendChild((Element) node.getData());
			}

			@Override
			public Object getData() {
				return document;
			}

			@Override
			public String getTagName() {
				// The root has no tag of its own.
				return "";
			}
		};

		private DomContentHandler(Document document) {
			this.document = document;
		}

		@Override
		public INode createNode(String tagName, boolean isCollection) {
			final Element element = document.createElement(tagName);
			return new INode() {
				@Override
				public void setAttribute(String key, Object value) {
					// Every value is written as text; saveTo never passes a null here.
					element.setAttribute(key, String.valueOf(value));
				}

				@Override
				public void appendChild(INode node) {
					element.appendChild((Element) node.getData());
				}

				@Override
				public Object getData() {
					return element;
				}

				@Override
				public String getTagName() {
					return element.getTagName();
				}
			};
		}

		@Override
		public INode getRoot() {
			return root;
		}

		@Override
		public String getContent() {
			try {
				return DomHelper.toString(document);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
