/*
 * sampleVE builds a DefaultMetaFactory over the sample solution's directory on the test classpath
 * and wraps it in a minimal IGlobalEnv. It returns a MidVE with a DSN whose database type is 1.
 * The tests send the Customer form and a hand-built data object through UIJSONHandlerUtil.build
 * and unbuild. A third test expects a fixed error for a tag name that has no handler.
 */
package com.vellelia.yes.meta.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.File;
import java.net.URLClassLoader;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The sample solution's Customer form written to JSON through the UI handler map (with a serialize
 * context of the form) and read back through the same map.
 */
public class UIJSONHandlerMapTest {

	/**
	 * Each call builds a new factory and reloads the solution. The Solution.xml resource must be a
	 * file on disk for its parent directory to be found.
	 */
	public static MidVE sampleVE() throws Throwable {
		String sample = new File(UIJSONHandlerMapTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		IGlobalEnv env = new IGlobalEnv() {
			public DefaultMetaFactory getMetaFactory() {
				return factory;
			}

			public URLClassLoader getPluginsClassLoader() {
				return null;
			}

			public ExtReportFuncImplMap getExtReportFuncImplMap() {
				return null;
			}

			public void unload() {
			}
		};
		// The anonymous DSNItem overrides only getDBType.
		return new MidVE(env, "", new DSNItem() {
			public int getDBType() {
				return 1;
			}
		});
	}

	@Test
	public void sampleFormComesBackFromItsJSON() throws Throwable {
		MidVE ve = sampleVE();
		MetaForm form = ve.getMetaFactory().getMetaForm("Customer");

		// The serialize context is made from the form itself and the sample VE.
		JSONObject json = UIJSONHandlerUtil.build(form, new DefaultSerializeContext(form, ve));
		assertEquals("Customer", json.getString("key"));

		// unbuild takes the expected result class, here MetaForm.
		MetaForm back = UIJSONHandlerUtil.unbuild(MetaForm.class, json);
		assertEquals(form.getKey(), back.getKey());
		assertEquals(form.getCaption(), back.getCaption());
		// The first body's root must be a grid layout panel, Main, with three components, and its
		// third component (index 2) must be the Names grid with two columns.
		assertTrue(back.getMetaBody().get(0).getRoot() instanceof MetaGridLayoutPanel);
		MetaGridLayoutPanel panel = (MetaGridLayoutPanel) back.getMetaBody().get(0).getRoot();
		assertEquals("Main", panel.getKey());
		assertEquals(3, panel.getComponentCount());
		MetaGrid grid = (MetaGrid) panel.getComponent(2);
		assertEquals("Names", grid.getKey());
		assertEquals(2, grid.getColumnCount());
	}

	@Test
	public void dataObjectKeepsZeroPrefixAndUpdateStrategy() throws Throwable {
		MidVE ve = sampleVE();
		MetaForm form = ve.getMetaFactory().getMetaForm("Customer");
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setKey("Customer");
		// The two fields get distinct values, 8 and 4, so swapping them in the JSON would fail the
		// asserts.
		dataObject.setZeroPrefix(8);
		dataObject.setMigrationUpdateStrategy(4);

		JSONObject json = UIJSONHandlerUtil.build(dataObject, new DefaultSerializeContext(form, ve));
		MetaDataObject back = UIJSONHandlerUtil.unbuild(MetaDataObject.class, json);
		// The getters return Integer, so the expected values are boxed to match.
		assertEquals(Integer.valueOf(8), back.getZeroPrefix());
		assertEquals(Integer.valueOf(4), back.getMigrationUpdateStrategy());
	}

	@Test
	public void componentOfUnknownTypeHasNoHandler() {
		// tagName selects the handler during unbuild, and NoSuchControl has none.
		JSONObject json = new JSONObject().put("tagName", "NoSuchControl").put("key", "X");
		RuntimeException e = assertThrows(RuntimeException.class, () -> UIJSONHandlerUtil.unbuild(MetaComponent.class, json));
		// The message embeds the tag name after the type label.
		assertEquals("类型: NoSuchControl 未定义json处理类", e.getMessage());
	}
}
