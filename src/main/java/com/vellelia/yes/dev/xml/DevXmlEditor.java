/*
 * An XML text editor bound to a plugin that marks the plugin's editor container as modified on
 * each text change and then opens popup and attribute choices. Text set through setText skips that
 * marking, because a flag is cleared around the superclass call. loadByDocument rebuilds the text
 * from a DOM document together with the current text, or with the plugin resource when the text is
 * blank, and then clears undo history. Because isModified reports undo availability, a load resets
 * it.
 */
package com.vellelia.yes.dev.xml;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.editor.xmleditor.XmlEditor;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public class DevXmlEditor extends XmlEditor {

	/**
	 * Stays true except while setText runs, so the change subscriber only flags edits not made
	 * through setText.
	 */
	private boolean needSetModifiedFlag = true;
	private IPlugin uiPlugin = null;
	private boolean uiModified = false;
	private boolean isFirstChange = true;

	public DevXmlEditor(IPlugin uiPlugin) {
		this.uiPlugin = uiPlugin;

		// Fires once per plain text change in the area.
		getXmlArea().plainTextChanges().subscribe((plainTextChange) -> {
			if (needSetModifiedFlag) {
				this.uiPlugin.getEditorContainer().setModifiedFlag(this.uiPlugin, true);
				this.showPopupChoice();
				this.showAttrChoice();
			}
		});
	}

	/**
	 * Matches case-insensitively, with at most one whitespace character on each side of '=' and
	 * either quote style on each side, so ` Key='A1"` also matches for key A1.
	 */
	public void position(String key) {
		String text = this.getText();
		int startPos = 0;
		Pattern pattern = Pattern.compile("<Body>", Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(text);
		// With no Body tag, startPos stays 0 and the whole text is searched.
		if (m.find()) {
			startPos = m.start();
		}
		pattern = Pattern.compile("[\\s]key[\\s]?=[\\s]?([\"]|['])".concat(key).concat("([\"]|['])"),
				Pattern.CASE_INSENSITIVE);
		m = pattern.matcher(text);
		// find(int) resets the matcher and searches from startPos. Without a match the selection
		// is left unchanged.
		if (m.find(startPos)) {
			int start = m.start();
			int end = m.end();
			this.selectRange(start, end);
		}
	}

	public Document getDocument() throws Exception {
		return DomHelper.createDocument(this.getText());
	}

	/**
	 * Scans paragraphs upward from the caret paragraph and returns the first double-quoted key
	 * value found, or "" if none. For `Key="A1"`, group 3 is `"A1"`, and trimming one character
	 * from each end gives A1.
	 */
	private String getSelectCompKey() {
		String result = "";
		Pattern pattern = Pattern.compile("([\\s]key\\h*)(=)(\\h*\"[^\"]+\")", Pattern.CASE_INSENSITIVE);
		int cRow = this.getXmlArea().getCurrentParagraph();
		while (cRow >= 0) {
			String ecUnit = this.getXmlArea().getText(cRow);
			Matcher matcher = pattern.matcher(ecUnit);
			if (matcher.find()) {
				result = ecUnit.substring(matcher.start(3) + 1, matcher.end(3) - 1);
				break;
			}
			cRow--;
		}
		return result;
	}

	public void loadByDocument(Document doc) throws Throwable {
		String xmlContent = this.getText();
		if (StringUtil.isBlankOrNull(xmlContent)) {
			xmlContent = FileUtil.File2String(this.uiPlugin.getResource());
		}

		XmlTree tree = XmlParser.parse(xmlContent);
		XmlCreator creator = new XmlCreator(doc, tree);

		// The creator merges the text-derived tree with the DOM document.
		this.setText(creator.createXml());
		// Clears undo history so the load itself cannot be undone and isModified reads false.
		this.getXmlArea().getUndoManager().forgetHistory();
	}

	@Override
	public void setText(String newText) {
		this.needSetModifiedFlag = false;
		super.setText(newText);
		this.needSetModifiedFlag = true;
	}

	public String getText4Format() {
		// A blank or null text is returned unchanged.
		String xmlContent = super.getText();
		if (!StringUtil.isBlankOrNull(xmlContent)) {
			//xml格式化（搜索替换，\n替换）
			xmlContent = xmlContent.replaceAll("\r\n", "\n");
			xmlContent = xmlContent.replaceAll("\n", "\r\n");
		}
		return xmlContent;
	}

	/**
	 * Any undoable edit since the last history reset counts as a modification.
	 */
	public boolean isModified() {
		return this.isUndoAvailable();
	}
}
