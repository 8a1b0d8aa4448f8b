/*
 * Holds the metadata of a Gantt control: a page size, a scale value and a MetaParas parameter set
 * parsed from a Paras child element. The constructor creates an empty parameter set, and parsing
 * replaces it when a Paras tag arrives. clone copies the parameter set so the copy never shares it
 * with the original. The parameter set is also reported to the dependency walk, after the parent
 * class's children.
 */
package com.vellelia.yigo.meta.form.component.control.gantt;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaParas;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaGantt extends MetaComponent {

	public final static String TAG_NAME = "Gantt";
	private int itemsPerPage = 10;
	private int scale = 0;
	private MetaParas paras = null;

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	@Override
	public int getControlType() {
		return 269;
	}

	public MetaGantt() {
		this.paras = new MetaParas();
	}

	public MetaParas getParas() {
		return paras;
	}

	public void setParas(MetaParas paras) {
		this.paras = paras;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaProjectDependTables) {
		super.getChildMetaObjects(metaProjectDependTables);

		addAll(metaProjectDependTables, new Object[] { this.paras });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGantt();
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object dom, Object domChild, String tagName,
			Object parentObj, int parseType) throws MetaException {
		AbstractMetaObject child = null;
		// Only a Paras tag yields a child. It discards any earlier parameter set and hands the
		// fresh one back so the parser fills it in place; any other tag returns null.
		if ("Paras".equals(tagName)) {
			this.paras = new MetaParas();
			child = this.paras;
		}
		return child;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGantt newObject = (MetaGantt) super.clone();

		newObject.setItemsPerPage(itemsPerPage);
		newObject.setScale(scale);

		newObject.setParas(this.paras == null ? null : (MetaParas) this.paras.clone());

		return newObject;
	}

}
