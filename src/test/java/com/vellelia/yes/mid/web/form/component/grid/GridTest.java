/*
 * Builds the Customer form from the sample VE with WebPureUIBuilder, attaches a RowInsert script
 * to its Names grid, and checks that inserting a row sets the Code field through that script. View
 * functions, dict handler and cache proxy factories and the global meta factory are static, and
 * all are set before the build.
 */
package com.vellelia.yes.mid.web.form.component.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.control.handler.MidDictHandlerFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilderTest;
import com.vellelia.yes.view.function.ViewFunctionProvider;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.parser.ViewFunctionImplMap;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.model.FormSite;

import org.junit.jupiter.api.Test;

/**
 * A detail row inserted with events on runs the grid's row-insert script.
 */
public class GridTest {

	@Test
	public void insertingARowRunsTheRowInsertScript() throws Throwable {
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ViewFunctionProvider());
		// A dict cache proxy factory that always returns null is installed only for the build and
		// is cleared as soon as the form exists.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DictHandlerFactory.setInstance(new MidDictHandlerFactory());
		MidVE ve = UIJSONHandlerMapTest.sampleVE();
		// The client ID is set and the VE is passed to WebPureUIBuilderTest.administrator before
		// any context is made from it.
		ve.getEnv().setClientID("client1");
		WebPureUIBuilderTest.administrator(ve);
		DefaultContext context = new DefaultContext(ve);
		// The global meta factory is set to the VE's own factory, the same one that supplies the
		// Customer form below.
		MetaFactory.setGlobalInstance(context.getVE().getMetaFactory());
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(context.getVE().getMetaFactory().getMetaForm("Customer"));
		Form form = builder.build(builder.newEmpty());
		DictCacheProxyFactory.setInstance(null);
		Grid grid = (Grid) form.findComponent("Names");
		MetaBaseScript rowInsert = new MetaBaseScript("RowInsert");
		rowInsert.setContent("SetValue('Code', 'inserted')");
		// The script is attached after the build, on the grid's own meta object, so Code can only
		// become 'inserted' through the insert below.
		grid.getMetaObject().setRowInsert(rowInsert);
		// -1 is passed as the row index, and the assertion then reads Code to see that the script
		// ran.
		grid.insertRow(-1);
		assertEquals("inserted", form.findComponent("Code").getValue());
	}
}
