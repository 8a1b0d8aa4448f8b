/*
 * Opens a ChartDataSourceDialog and shows the localized "HasSet" text once the chart data source
 * has a binding key. Unlike its sibling factories, it offers no getInstance accessor and has no
 * shared instance.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.ChartDataSourceDialog;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;

public class ChartDataSourceDialogFactory implements IPropertyDialogFactory {

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new ChartDataSourceDialog();
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if(null != value){
			MetaChartDataSource meta = (MetaChartDataSource)value;
			// A null binding key and an empty one are treated alike, so either leaves the text
			// blank.
			boolean bingdingKeyIsNull = ((meta.getBindingKey() == null) || meta.getBindingKey().isEmpty());
			if(!bingdingKeyIsNull){
				showText = StringTable.getString("General", "HasSet");
			}
		}
		return showText;
	}

	@Override
	public Object toObject(Object value, String text) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}

}
