/*
 * Mutable holder that pairs a base MetaComponent with optional companion metadata: two query
 * labels, two query components and a list-view column. The base is fixed by the constructor, and
 * each companion stays null until its setter is called. No field is derived from another.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class MetaViewComponent {
	
	private MetaComponent baseComponent = null;
	private MetaLabel queryLabel1 = null;
	private MetaLabel queryLabel2 = null;
	private MetaComponent queryComponent1 = null;
	private MetaComponent queryComponent2 = null;
	
	private MetaListViewColumn listViewColumn = null;
	
	/**
	 * The base component has no setter, so it stays as given here for the holder's lifetime.
	 */
	public MetaViewComponent(MetaComponent baseComponent) {
		this.baseComponent = baseComponent;
	}
	
	public MetaComponent getBaseComponent() {
		return baseComponent;
	}

	public MetaLabel getQueryLabel1() {
		return queryLabel1;
	}

	public void setQueryLabel1(MetaLabel queryLabel1) {
		this.queryLabel1 = queryLabel1;
	}

	public MetaLabel getQueryLabel2() {
		return queryLabel2;
	}

	public void setQueryLabel2(MetaLabel queryLabel2) {
		this.queryLabel2 = queryLabel2;
	}

	public MetaComponent getQueryComponent1() {
		return queryComponent1;
	}

	public void setQueryComponent1(MetaComponent queryComponent1) {
		this.queryComponent1 = queryComponent1;
	}

	public MetaComponent getQueryComponent2() {
		return queryComponent2;
	}

	public void setQueryComponent2(MetaComponent queryComponent2) {
		this.queryComponent2 = queryComponent2;
	}

	/**
	 * Null unless setListViewColumn was called.
	 */
	public MetaListViewColumn getListViewColumn() {
		return listViewColumn;
	}

	public void setListViewColumn(MetaListViewColumn listViewColumn) {
		this.listViewColumn = listViewColumn;
	}

}
