/*
 * Dictionary behavior that forwards root, item-key, filter and dynamic queries to the inherited
 * handler. getRoot, getItemKey and getDictFilter pass the stored unit context, which stays null
 * until setUnitContext is called. refreshFilter takes its context as an argument instead.
 */
package com.vellelia.yes.fxapp.form.control.behavior;

import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

public class FxDictBehavior extends DictBaseBehavior {

	protected IUnitContext unitContext = null;

	public FxDictBehavior(VE parent) {
		super(parent);
	}

	@Override
	public boolean checkAndSet(String cellKey, int rowID, int startRowID, IUnitData rowDatas, Object value) throws Throwable {
		// Adds nothing to the superclass check; it only delegates.
		return super.checkAndSet(cellKey, rowID, startRowID, rowDatas, value);
	}

	public void refreshFilter(IUnitContext us, IDictFilter filter) throws Throwable {
		this.handler.refreshFilter(us, filter);
	}

	public ItemData getRoot() throws Throwable {
		return this.handler.getRoot(this.unitContext);
	}

	public String getItemKey() throws Throwable {
		return this.handler.getItemKey(this.unitContext);
	}

	public IDictFilter getDictFilter(String key) throws Throwable {
		return this.handler.getDictFilter(this.unitContext, key);
	}

	public IUnitContext getUnitContext() {
		return this.unitContext;
	}

	public void setUnitContext(IUnitContext unitContext) {
		this.unitContext = unitContext;
	}

	public boolean isDynamic() {
		return this.handler.isDynamic();
	}
}
