/*
 * Loads the grid template form, preferring the solution's Template/GridTemplate.xml and falling
 * back to a bundled copy beside ResReader, then finds the component keyed "grid" by searching the
 * first block's panel tree.
 */
package com.vellelia.yes.design.template.excel.persist;

import com.vellelia.yes.design.template.excel.i18n.res.ResReader;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.tools.ve.VE;

import java.io.InputStream;

public class GridTemplateMetaUtil {
	
	public static MetaForm loadTemplateMetaForm(VE ve){
		MetaForm mf = new MetaForm();
		IMetaFactory metaFactory = ve.getMetaFactory();
		InputStream in = null;
		// Any failure from the meta factory is swallowed so the bundled copy is tried instead.
		try{
			in = metaFactory.loadResource("Template/GridTemplate.xml");
		}catch(Throwable e){}
		if(in == null){
			in = ResReader.getInputStream("GridTemplate.xml");
		}
		// If no source is found, or loading throws before the assignment, the empty MetaForm
		// created at the start is returned.
		try{
			if(in != null){
				MetaFormLoad load = new MetaFormLoad(1);
				load.load(in);
				mf = (MetaForm) load.getRootMetaObject();
				in.close();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return mf;
	}
	
	public static MetaGrid findGrid(MetaForm metaForm) {
		MetaBody body = metaForm.getMetaBody();
		MetaBlock block = body.get(0);
		MetaPanel rootPanel = (MetaPanel) block.getRoot();
		return findGridInPanel(rootPanel);
	}
	
	/**
	 * Depth-first in component order: a child keyed "grid" wins at once, otherwise each nested
	 * panel is searched fully before the next sibling, and the first hit ends the loop; null if
	 * none is found.
	 */
	private static MetaGrid findGridInPanel(MetaPanel panel) {
		MetaGrid grid = null;
		int size = panel.getComponentCount();
		for (int i = 0; i < size; i++) {
			MetaComponent component = panel.getComponent(i);
			if ("grid".equals(component.getKey())) {
				grid = (MetaGrid) component;
				break;
			}
			if (component.isPanel()) {
				grid = findGridInPanel((MetaPanel) component);
			}
			if (grid != null) {
				break;
			}
		}
		return grid;
	}

}
