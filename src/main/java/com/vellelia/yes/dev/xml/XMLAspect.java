/*
 * A JavaFX pane hosting a DevXmlEditor as the XML view of a plugin. load serialises the plugin
 * into a new DOM document and hands it to the editor. update and check go the other way: they
 * parse the editor text and load the plugin from it. update4Vest first merges the editor text with
 * a cached form's base XML. saveXmlFile writes CRLF-normalised text as UTF-8 through a meta
 * resolver at the plugin's resource path, and one overload also bumps a Version attribute and
 * resets undo history. getCmdQueue signals unsaved edits to the container.
 */
package com.vellelia.yes.dev.xml;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.vestdesign.creator.ExtendedCreator;
import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;

public class XMLAspect extends StackPane implements IAspect {

	private DevXmlEditor editor = null;;
	private IPlugin uiPlugin = null;

	public XMLAspect(IPlugin uiPlugin) {
		this.uiPlugin = uiPlugin;
		this.editor = new DevXmlEditor(uiPlugin);
		// A maximum preferred height lets the editor grow to fill the pane.
		this.editor.setPrefHeight(Double.MAX_VALUE);

		this.getChildren().add(this.editor);
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		Document document = DomHelper.createDocument();

		// Passed to saveToDocument and not read afterwards here.
		ArrayList fdList = new ArrayList<>();
		uiPlugin.saveToDocument(document, fdList);

		this.editor.loadByDocument(document);
	}

	public void update() throws Throwable {
		Document document = this.editor.getDocument();
		this.uiPlugin.loadByDocument(document);
	}

	/**
	 * Does nothing when no cached form has this key or its resource reads as null. Otherwise the
	 * base XML and the editor text are combined into an extended document before loading the
	 * plugin.
	 */
	public void update4Vest(String formKey) throws Throwable {
		CacheForm form = Cache.getInstance().getFormList().getBy(formKey);
		String baseXml = null;
		if (form != null) {
			baseXml = FileUtil.File2String(form.getResource());
		}
		if (baseXml == null) {
			return;
		}
		ExtendedCreator creator = new ExtendedCreator(baseXml, this.editor.getText());
		Document document = DomHelper.createDocument(creator.createExtendXml());
		this.uiPlugin.loadByDocument(document);
	}

	/**
	 * Any exception from XmlParser.parse ends check before update reaches the plugin.
	 */
	public void check() throws Throwable {
		XmlParser.parse(this.editor.getText());
		this.update();
	}

	/**
	 * Same upward paragraph scan for a key value as in DevXmlEditor, applied to this aspect's
	 * editor.
	 */
	private String getSelectCompKey() {
		String result = "";
		Pattern pattern = Pattern.compile("([\\s]key\\h*)(=)(\\h*\"[^\"]+\")", Pattern.CASE_INSENSITIVE);
		int cRow = this.editor.getXmlArea().getCurrentParagraph();
		while (cRow >= 0) {
			String ecUnit = this.editor.getXmlArea().getText(cRow);
			Matcher matcher = pattern.matcher(ecUnit);
			if (matcher.find()) {
				result = ecUnit.substring(matcher.start(3) + 1, matcher.end(3) - 1);
				break;
			}
			cRow--;
		}
		return result;
	}

	/**
	 * Same Body-relative key search as DevXmlEditor.position, applied to this aspect's editor.
	 */
	public void position(String key) {
		String text = this.editor.getText();
		int startPos = 0;
		Pattern pattern = Pattern.compile("<Body>", Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(text);
		if (m.find()) {
			startPos = m.start();
		}
		pattern = Pattern.compile("[\\s]key[\\s]?=[\\s]?([\"]|['])".concat(key).concat("([\"]|['])"),
				Pattern.CASE_INSENSITIVE);
		m = pattern.matcher(text);
		if (m.find(startPos)) {
			int start = m.start();
			int end = m.end();
			this.editor.selectRange(start, end);
		}
	}

	public void saveXmlFile(IMetaResolver metaResolver) throws Throwable {
		XmlFileUtil.save(this.editor.getText4Format(), metaResolver, this.uiPlugin.getResource());
	}

	/**
	 * Returns the bumped number, for example 3 in, writes Version="4" and returns 4. Resetting
	 * text and undo history afterwards makes isModified false, so getCmdQueue returns null until
	 * the next edit.
	 */
	public int saveXmlFile(IMetaResolver metaResolver, String versionTag, int version) throws Throwable {
		version++;
		String xmlContent = this.editor.getText4Format();
		xmlContent = this.updateVersion(xmlContent, versionTag, version);
		XmlFileUtil.save(xmlContent, metaResolver, this.uiPlugin.getResource());
		// setText here does not raise the container's modified flag.
		this.editor.setText(xmlContent);
		this.editor.getXmlArea().getUndoManager().forgetHistory();
		return version;
	}

	/**
	 * The opening tag is taken from the first case-insensitive `<versionTag` up to the next '>'.
	 * With tag Form and version 3, `<Form Key="F" Version="2">` becomes `<Form Key="F"
	 * Version="3">`, and `<Form Key="F">` becomes `<Form Key="F" Version="3">`.
	 */
	private String updateVersion(String xmlContent, String versionTag, int version) {
		int startPos = 0;
		Pattern pattern = Pattern.compile("<".concat(String.valueOf(versionTag)), Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(xmlContent);
		if (m.find()) {
			startPos = m.start();
		}
		int endPos = 0;
		pattern = Pattern.compile(">", Pattern.CASE_INSENSITIVE);
		m = pattern.matcher(xmlContent);
		if (m.find(startPos)) {
			endPos = m.end();
		}
		if (endPos > startPos) {
			String verMetaStr = xmlContent.substring(startPos, endPos);
			pattern = Pattern.compile("Version[\\s]?=[\\s]?([\"]|['])(\\d+)([\"]|['])", Pattern.CASE_INSENSITIVE);
			m = pattern.matcher(verMetaStr);
			String newMetaStr = "";
			if (m.find()) {
				// Rewrites every Version attribute inside the tag and normalises its quotes to
				// double quotes.
				newMetaStr = m.replaceAll("Version=\"" + version + "\"");
			} else {
				// "/>" is tested before ">" because a self-closing tag also contains ">", and the
				// attribute must go before the slash, so `<Form/>` becomes `<Form Version="3"/>`.
				if (StringUtil.instr(verMetaStr, "/>", "")) {
					newMetaStr = verMetaStr.replace("/>", " Version=\"" + version + "\"/>");
				} else if (StringUtil.instr(verMetaStr, ">", "")) {
					newMetaStr = verMetaStr.replace(">", " Version=\"" + version + "\">");
				}
			}
			// String.replace swaps every identical occurrence of the tag text in the document.
			xmlContent = xmlContent.replace(verMetaStr, newMetaStr);
		}
		return xmlContent;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public void setMetaObject(Object imetaObject) {

	}

	@Override
	public void copy() {

	}

	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void showContainer() {

	}

	public void setDefaultContainer(IContainer container) {

	}

	/**
	 * Returns a queue holding one empty command while edits are undoable, and null otherwise.
	 */
	@Override
	public CmdQueue getCmdQueue() {
		if (this.editor.isModified()) {
			CmdQueue cq = new CmdQueue();
			cq.doCmd(new EmptyCmd());
			return cq;
		}
		return null;
	}

	public Node getEditorArea() {
		return this.editor.getXmlArea();
	}

	public boolean isModified() {
		return this.editor.isModified();
	}

	public String getText() {
		return this.editor.getText();
	}
}
