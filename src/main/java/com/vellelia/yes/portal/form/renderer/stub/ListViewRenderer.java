/*
 * Builds the attribute text for a list view. It adds the xtype and key, a page row count unless it
 * equals 50, a total row count when it is positive, and the table key when it is non-empty.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyListViewRenderer;

public class ListViewRenderer extends ProxyListViewRenderer
{

	@Override
	public String getAttributes(BaseComponent model)
	{
		ListView lvModel = (ListView) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(lvModel));
		attributes.append("xtype = 'listview' ");

		if (!lvModel.getKey().isEmpty())
			attributes.append("data-key = '" + lvModel.getKey() + "' ");

		// A missing page range counts as 0. Because 0 is not 50, data-page-row-count = '0' is then
		// written. A page size of exactly 50 leaves the attribute out entirely.
		int count = lvModel.getPageRange() == null ? 0 : lvModel.getPageRange().getPageRowcount();
		if (count != 50)
			attributes.append("data-page-row-count = '" + count + "' ");
		// A total row count of zero or less is not written.
		if (lvModel.getTotalRowCount() > 0)
			attributes.append("data-total-row-count = '" + lvModel.getTotalRowCount() + "' ");
		if (!lvModel.getTableKey().isEmpty())
			attributes.append("data-table-key = '" + lvModel.getTableKey() + "' ");

		return attributes.toString();
	}
}
