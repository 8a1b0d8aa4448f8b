/*
 * Supplies the base renderer with a fixed table that pairs integer codes with the renderer
 * instance for each component kind. getRendererTable hands back one shared static array, so every
 * ProxyHtmlRenderer uses the same renderer objects.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.portal.form.renderer.base.AbstractHtmlRenderer;

public class ProxyHtmlRenderer extends AbstractHtmlRenderer {

	/**
	 * Each entry is a two-element array: an Integer code, then the renderer for it. The renderers
	 * are created once, when the class loads, and are shared by all renders.
	 */
	static Object[][] object = { { 200, new ProxyButtonRenderer() }, { 230, new ProxyButtonGroupRenderer() }, { 201, new ProxyCheckBoxRenderer() },
			{ 204, new ProxyComboBoxRenderer() }, { 202, new ProxyCheckListBoxRenderer() }, { 228, new ProxyContainerRenderer() },
			{ 237, new ProxyDropdownButtonRenderer() }, { 205, new ProxyDatePickerRenderer() }, { 206, new ProxyDictRenderer() },
			{ 208, new ProxyHyperLinkRenderer() }, { 209, new ProxyLabelRenderer() }, { 210, new ProxyNumberEditorRenderer() },
			{ 213, new ProxyRadioButtonRenderer() }, { 234, new ProxyPasswordEditorRenderer() }, { 211, new ProxyImageRenderer() },
			{ 212, new ProxyProgressBarRenderer() }, { 236, new ProxySplitButtonRenderer() }, { 223, new ProxyToolBarRenderer() },
			{ 215, new ProxyTextEditorRenderer() }, { 246, new ProxyTextAreaRenderer() }, { 214, new ProxyTextButtonRenderer() },
			{ 222, new ProxyTreeMenubarRenderer() }, { 220, new ProxyTreeViewRenderer() }, { 216, new ProxyListViewRenderer() },
			{ 0, new ProxyPanelRenderer() }, { 1, new ProxyColumnLayoutPanelRenderer() }, { 7, new ProxyFlowLayoutPanelRenderer() },
			{ 9, new ProxyFlexFlowLayoutPanelRenderer() }, { 2, new ProxyGridLayoutPanelRenderer() }, { 3, new ProxySplitPanelRenderer() },
			{ 10, new ProxyPanelRenderer() }, { 5, new ProxyTabPanelRenderer() }, { 228, new ProxyContainerRenderer() },
			{ 10, new ProxyTableLayoutPanelRenderer() }, { 12, new ProxyFluidTableLayoutPanelRenderer() } };

	@Override
	public Object[][] getRendererTable() {
		// The array itself is returned, not a copy, so any change a caller makes to it affects all
		// later lookups.
		return object;
	}

}
