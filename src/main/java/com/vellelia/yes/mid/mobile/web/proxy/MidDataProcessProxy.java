/*
 * Runs a charging command for a form. It refreshes the form's parameters, copies them into a new
 * DefaultContext built on a clone of the stored VE, and runs ChargingCmd with the form's key, the
 * charging object, group key, filter map and condition parameters in one committed transaction.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.batch.service.ChargingCmd;
import com.vellelia.yes.view.biz.IDataProcessProxy;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.IForm;

public class MidDataProcessProxy implements IDataProcessProxy {

	private VE ve;
	
	public MidDataProcessProxy(VE ve) {
		this.ve = ve;
	}
	
	/**
	 * A null form is skipped, leaving parameters as they are.
	 */
	private void processPara(IForm form) throws Throwable {
		if (form != null) {
			 form.refreshParameter();	
		}
	}

	public boolean doCharging(IForm form, MetaForm metaForm, String chargingObjectKey, String groupKey,
			FilterMap filterMap, ConditionParas condParameters) throws Throwable {
		
		this.processPara(form);
		DefaultContext newContext = new DefaultContext((MidVE)this.ve.clone());
		boolean result = false;
		try {

			newContext.setParas(form.getParas());
			String formKey = metaForm.getKey();
        	ChargingCmd cmd = new ChargingCmd(formKey, chargingObjectKey, groupKey, filterMap, condParameters);
        	// The command must return a non-null Boolean, since the cast result is unboxed into
        	// result.
        	result = (Boolean) cmd.doCmd(newContext);
            newContext.commit();

        } catch(Throwable e) {
        	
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
