/*
 * Property handler for a report grid that feeds two places. addProperty fills a chain by first
 * delegating to the section chosen in the report context, which may delegate in turn to the chosen
 * row and column. It then appends top and left padding under the report-grid group.
 * getPropertyList lazily builds its own list of the same two paddings. All four padding objects
 * edit the shared design grid field.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ReportDescription;
import com.vellelia.yes.dev.report.ReportContext;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class ReportGridProperty implements IPropertyHandler, IReportComponent {
	public static final String STR_GROUP = "report-grid";
	/**
	 * Package-private so that the padding property classes in this package can get and set the
	 * grid's top and left values.
	 */
	DesignReportGrid designGrid = null;
	private ReportCommonProperty commonProp = null;
	private ReportContext context = null;

	private PropertyList propertyList = null;

	public ReportGridProperty(DesignReportGrid designGrid, ReportContext context) {
		this.designGrid = designGrid;
		this.context = context;
		this.commonProp = new ReportCommonProperty(this);
	}

	@Override
	public void addProperty(IPropertyChain chain) {

		// The context's current section decides which section contributes. Section, row and cell
		// entries therefore reach the chain before the grid's own padding entries.
		DesignReportSection section = designGrid.getSection(context.getSection());
		ReportSectionProperty sectionProperty = new ReportSectionProperty(section, context);
		sectionProperty.addProperty(chain);
		
		this.addGridProperty(chain);

	}

	private void addGridProperty(IPropertyChain chain) {

		// Spinners run from 0 to Integer.MAX_VALUE in steps of 1. New objects are made on each
		// call, so calling addProperty twice on a ReportPropertyChain appends the pair twice.
		chain.addProperty(STR_GROUP, new Property(ReportDescription.cellFormatTopPadding(),
				new GridTopPaddingChainProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)));
		chain.addProperty(STR_GROUP, new Property(ReportDescription.cellFormatLeftPadding(),
				new GridLeftPaddingChainProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1), this)));

	}

	@Override
	public PropertyList getPropertyList() {
		// The list is built on the first call and returned unchanged afterwards. Its padding
		// objects are separate from the chain ones but write to the same grid.
		if (propertyList == null) {
			propertyList = new PropertyList();

			Property[] propertys = new Property[] {
					new Property(ReportDescription.cellFormatTopPadding(),
							new GridTopPaddingListProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1),
									this)),
					new Property(ReportDescription.cellFormatLeftPadding(),
							new GridLeftPaddingListProperty(this, new SpinnerPropEditorFactory(0, Integer.MAX_VALUE, 1),
									this)) };

			propertyList.getProperties().addAll(PropertyUtil.newProperties(propertys));
		}
		return propertyList;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		// do nothing

	}

	public AbstractMetaObject getMetaObject() {
		return null;
	}

	public String getKey() {
		return "";
	}

	@Override
	public void updatePropertyValue(IPropertyValue pv, String Key, Object newValue) {
		pv.setValue(newValue);
	}

	@Override
	public Object getPropertyValue(IPropertyValue pv) {
		return pv.getValue();
	}

}
