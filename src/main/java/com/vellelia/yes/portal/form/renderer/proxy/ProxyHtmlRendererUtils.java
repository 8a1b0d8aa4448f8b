/*
 * Holds the template text for each component tag, read once into a static map when the class is
 * first used. Renderers fetch their template by passing a model's tag name to rendererFiles and
 * parse the returned text with FreeMarker. The map keys are tag names and the values are whole
 * template sources, not file names.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.portal.form.renderer.template.TemplateReader;

import java.util.HashMap;

public class ProxyHtmlRendererUtils {
	/**
	 * The map is package-private and mutable; a tag with no entry yields null from get.
	 */
	static HashMap<String, String> rendererFiles = new HashMap<>();

	static {
		try {
			// All reads sit in one try block. The first read that throws stops the remaining
			// entries from loading, while the entries already put stay available.
			rendererFiles.put("Button", TemplateReader.read("Button.txt"));
			rendererFiles.put("ButtonGroup", TemplateReader.read("ButtonGroup.txt"));
			rendererFiles.put("BorderLayoutPanel", TemplateReader.read("BorderLayoutPanel.txt"));
			rendererFiles.put("CheckBox", TemplateReader.read("CheckBox.txt"));
			rendererFiles.put("ColumnLayoutPanel", TemplateReader.read("ColumnLayoutPanel.txt"));
			rendererFiles.put("Container", TemplateReader.read("Container.txt"));
			rendererFiles.put("ComboBox", TemplateReader.read("ComboBox.txt"));
			rendererFiles.put("CheckListBox", TemplateReader.read("CheckListBox.txt"));
			// Keys and file names need not match: the TabExContainer tag is served by the
			// TabExPanel template.
			rendererFiles.put("TabExContainer", TemplateReader.read("TabExPanel.txt"));
			rendererFiles.put("TabPanel", TemplateReader.read("TabPanel.txt"));
			rendererFiles.put("DatePicker", TemplateReader.read("DatePicker.txt"));
			rendererFiles.put("Dict", TemplateReader.read("Dict.txt"));
			rendererFiles.put("DefaultElement", TemplateReader.read("DefaultElement.txt"));
			rendererFiles.put("DropdownButton", TemplateReader.read("DropdownButton.txt"));
			rendererFiles.put("FlowLayoutPanel", TemplateReader.read("FlowLayoutPanel.txt"));
			rendererFiles.put("FlexFlowLayoutPanel", TemplateReader.read("FlexFlowLayoutPanel.txt"));
			rendererFiles.put("GridLayoutPanel", TemplateReader.read("GridlayoutPanel.txt"));
			rendererFiles.put("HyperLink", TemplateReader.read("HyperLink.txt"));
			rendererFiles.put("Label", TemplateReader.read("Label.txt"));
			rendererFiles.put("ListView", TemplateReader.read("ListView.txt"));
			rendererFiles.put("NumberEditor", TemplateReader.read("NumberEditor.txt"));
			rendererFiles.put("RadioButton", TemplateReader.read("RadioButton.txt"));
			rendererFiles.put("Image", TemplateReader.read("Image.txt"));
			rendererFiles.put("PasswordEditor", TemplateReader.read("PasswordEditor.txt"));
			rendererFiles.put("Panel", TemplateReader.read("Panel.txt"));
			rendererFiles.put("ProgressBar", TemplateReader.read("ProgressBar.txt"));
			rendererFiles.put("SplitButton", TemplateReader.read("SplitButton.txt"));
			rendererFiles.put("SplitPanel", TemplateReader.read("SplitPanel.txt"));
			rendererFiles.put("TextEditor", TemplateReader.read("TextEditor.txt"));
			rendererFiles.put("TextArea", TemplateReader.read("TextArea.txt"));
			rendererFiles.put("TextButton", TemplateReader.read("TextButton.txt"));
			rendererFiles.put("TreeMenu", TemplateReader.read("TreeMenu.txt"));
			rendererFiles.put("ToolBar", TemplateReader.read("ToolBar.txt"));
			rendererFiles.put("TreeView", TemplateReader.read("TreeView.txt"));
			rendererFiles.put("TreeMenuBar", TemplateReader.read("TreeMenuBar.txt"));
			rendererFiles.put("TableLayoutPanel", TemplateReader.read("TableLayoutPanel.txt"));
			rendererFiles.put("FluidTableLayoutPanel", TemplateReader.read("FluidTableLayoutPanel.txt"));

		} catch (Exception e) {
			// The failure is only printed and class initialisation still completes, so templates
			// that were not read show up later as null lookups.
			e.printStackTrace();
		}
	}

}
