/*
 * Supplies the table that pairs numeric component type codes with the renderer object for that
 * type. Control types use the stub renderers of this package. Several layout panels have no stub
 * subclass, so their proxy renderers are listed directly. The renderer instances are created once,
 * when the class loads, and the table is returned through getRendererTable.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.portal.form.renderer.base.AbstractHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyColumnLayoutPanelRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyFlowLayoutPanelRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyFluidTableLayoutPanelRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyGridLayoutPanelRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyPanelRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxySplitPanelRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyTabPanelRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyTableLayoutPanelRenderer;

public class HtmlRenderer extends AbstractHtmlRenderer {
	public HtmlRenderer() {
	}

	// component type code -> renderer
	static Object[][] object = {
			{ 200, new ButtonRenderer() },
			{ 230, new ButtonGroupRenderer() },
			{ 8, new BorderLayoutPanelRenderer() },
			{ 201, new CheckBoxRenderer() },
			{ 204, new ComboBoxRenderer() },
			{ 202, new CheckListBoxRenderer() },
			{ 228, new ContainerRenderer() },
			{ 237, new DropdownButtonRenderer() },
			{ 205, new DatePickerRenderer() },
			{ 206, new DictRenderer() },
			{ 208, new HyperLinkRenderer() },
			{ 211, new ImageRenderer() },
			{ 209, new LabelRenderer() },
			{ 210, new NumberEditorRenderer() },
			{ 234, new PasswordEditorRenderer() },
			{ 212, new ProgressBarRenderer() },
			{ 213, new RadioButtonRenderer() },
			{ 236, new SplitButtonRenderer() },
			{ 215, new TextEditorRenderer() },
			{ 246, new TextAreaRenderer() },
			{ 214, new TextButtonRenderer() },
			{ 222, new TreeMenubarRenderer() },
			{ 220, new TreeViewRenderer() },
			{ 223, new ToolBarRenderer() },
			{ 216, new ListViewRenderer() },
			{ 0, new ProxyPanelRenderer() },
			{ 1, new ProxyColumnLayoutPanelRenderer() },
			{ 7, new ProxyFlowLayoutPanelRenderer() },
			{ 9, new FlexFlowLayoutPanelRenderer() },
			{ 2, new ProxyGridLayoutPanelRenderer() },
			{ 10, new ProxyPanelRenderer() },
			{ 3, new ProxySplitPanelRenderer() },
			{ 5, new ProxyTabPanelRenderer() },
			{ 10, new ProxyTableLayoutPanelRenderer() },
			{ 12, new ProxyFluidTableLayoutPanelRenderer() } };

	
	
	/**
	 * The same static array is returned every time. The renderers in it are therefore shared by
	 * all HtmlRenderer instances and all calls, and changes a caller makes to the array affect
	 * every later lookup.
	 */
	public Object[][] getRendererTable() {
		return object;
	}
}
