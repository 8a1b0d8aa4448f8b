package com.vellelia.yes.view.biz;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.IForm;

/**
 * The data processing services of the server (charging).
 */
public interface IDataProcessProxy {
	/**
	 * Runs the charging rule group over the charging object for the data the form's filters
	 * select; true when it succeeded.
	 */
	public boolean doCharging(IForm form, MetaForm metaForm, String chargingObjectKey, String groupKey, FilterMap filterMap, ConditionParas condParameters) throws Throwable;
}
