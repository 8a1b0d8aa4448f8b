/*
 * Checks that the flat canvas evaluates a field reference to the row's text as it stands. A Form
 * is built whose VE returns a global env, which returns a meta factory, which returns a canvas
 * list holding one profile keyed Board. The canvas meta names Board as its source. Evaluating
 * {BillDate} against a row that returns a dashed value must give that same string back, not the
 * result of treating the dashes as minus signs.
 */
package com.vellelia.yes.fxapp.form.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDataGetter;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaFlatCanvas;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

class FlatCanvasTest {

	@Test
	void dataValueWithAMinusStaysText() throws Throwable {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		MetaFlatCanvasProfile profile = new MetaFlatCanvasProfile();
		profile.setKey("Board");
		profile.setMetaPaper(new MetaFCPaper());
		MetaFlatCanvasList papers = new MetaFlatCanvasList();
		papers.add(profile);
		// The proxy answers only getFlatCanvasList; every other method returns null.
		IMetaFactory factory = (IMetaFactory) Proxy.newProxyInstance(IMetaFactory.class.getClassLoader(),
				new Class<?>[] { IMetaFactory.class }, (p, m, a) -> m.getName().equals("getFlatCanvasList") ? papers : null);
		// The global env proxy answers only getMetaFactory, so the canvas reaches the list through
		// this chain.
		VE ve = new FxVE((IGlobalEnv) Proxy.newProxyInstance(IGlobalEnv.class.getClassLoader(),
				new Class<?>[] { IGlobalEnv.class }, (p, m, a) -> m.getName().equals("getMetaFactory") ? factory : null));
		// The host always returns the VE above; setVE does nothing.
		Form form = new Form(new IVEHost() {
			public VE getVE() {
				return ve;
			}

			public void setVE(VE other) {
			}
		}, new FormSite(), new MetaForm());
		MetaFlatCanvas meta = new MetaFlatCanvas();
		// Matches the profile key Board, so the canvas finds its profile in the list.
		meta.setSource("Board");
		FlatCanvas canvas = new FlatCanvas(form, null, meta);

		// Returns the same value for any key and ignores the row position.
		IDataGetter row = new IDataGetter() {
			public Object getValue(String key) {
				return "2020-01-05";
			}

			public void setPos(int pos) {
			}

			public int getPos() {
				return 0;
			}
		};
		assertEquals("2020-01-05", canvas.eval("{BillDate}", row));
	}
}
