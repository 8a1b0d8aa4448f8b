/*
 * Runs a charging command for a form on the middle tier. doCharging refreshes the form's
 * parameters, opens a DefaultContext from a clone of the stored VE and copies the form's
 * parameters into it. It then runs ChargingCmd keyed by the form's metadata key and returns the
 * command's boolean after commit. Any Throwable rolls back, closes the context and rethrows.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.batch.service.ChargingCmd;
import com.vellelia.yes.view.biz.IDataProcessProxy;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

/**
 * 计费处理实现类
 *
 */
public class MidDataProcessProxy implements IDataProcessProxy {

	private VE ve = null;

	public MidDataProcessProxy(VE ve) {
		super();
		this.ve = ve;
	}

	/**
	 * Does nothing for a null form.
	 */
	private void processPara(IForm form) throws Throwable {
		if (form != null) {
			form.refreshParameter();
		}
	}

	public boolean doCharging(IForm form, MetaForm metaForm, String chargingObjectKey, String groupKey, FilterMap filterMap, ConditionParas condParameters) throws Throwable {
		processPara(form);
		DefaultContext newContext = new DefaultContext((MidVE) ve.clone());
		boolean result = false;
		try {
			newContext.setParas(form.getParas());
			String formKey = metaForm.getKey();
			ChargingCmd cmd = new ChargingCmd(formKey, chargingObjectKey, groupKey, filterMap, condParameters);
			Object o = cmd.doCmd(newContext);
			// Unboxing needs doCmd to return a Boolean; a null throws NullPointerException and is
			// rolled back.
			result = (boolean) o;
			newContext.commit();
		} catch (Throwable e) {
			if (newContext != null) {
				newContext.rollback();
			}
			throw e;
		} finally {
			if (newContext != null) {
				newContext.close();
			}
		}
		return result;
	}
}
