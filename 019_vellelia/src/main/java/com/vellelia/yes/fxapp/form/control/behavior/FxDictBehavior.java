/*
 * Adapts the inherited dictionary behaviour for the FX layer by forwarding the root, item-key,
 * filter and dynamic queries to the inherited handler. getRoot, getItemKey and getDictFilter pass
 * the unit context held here as it stands. That context is null until setUnitContext is called, so
 * it should be set before those lookups run.
 */
package com.vellelia.yes.fxapp.form.control.behavior;

import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

public class FxDictBehavior extends DictBaseBehavior {

	public FxDictBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int start, int location, IUnitData data, Object needToRemove) throws Throwable {
		return super.checkAndSet(key, start, location, data, needToRemove);
	}

	/**
	 * Unlike the other lookups, this takes the context as an argument instead of using the stored
	 * one.
	 */
	public void refreshFilter(IUnitContext parent, IDictFilter filter) throws Throwable {
		this.handler.refreshFilter(parent, filter);
	}

	public ItemData getRoot() throws Throwable {
		return this.handler.getRoot(this.unitContext);
	}

	public String getItemKey() throws Throwable {
		return this.handler.getItemKey(this.unitContext);
	}

	public IDictFilter getDictFilter(String itemKey) throws Throwable {
		return this.handler.getDictFilter(this.unitContext, itemKey);
	}

	protected IUnitContext unitContext = null;

	public IUnitContext getUnitContext() {
		return unitContext;
	}

	public void setUnitContext(IUnitContext unitContext) {
		this.unitContext = unitContext;
	}
	
	public boolean isDynamic(){
		return this.handler.isDynamic();
	}


}
