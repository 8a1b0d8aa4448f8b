/*
 * Builds a template form for the grid designer and finds its grid. loadTemplateMetaForm first asks
 * the VE's meta factory for the template resource, falls back to a copy next to ResReader, and
 * parses whichever stream it gets into a MetaForm. findGrid then walks the first block's root
 * panel depth-first to the first component keyed "grid".
 */
package com.vellelia.yes.design.persist;

import com.vellelia.yes.design.res.ResReader;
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
	public static MetaForm loadTemplateMetaForm(VE ve) {
		MetaForm metaForm = new MetaForm();
		IMetaFactory metaFactory = ve.getMetaFactory();
		/*
		 * 尝试从元数据中获取模板的meta
		 */
		InputStream in = null;
		// A throw from the factory is swallowed and leaves in null, so the bundled copy is tried
		// next.
		try {
			in = metaFactory.loadResource("Template/GridTemplate.xml");
		} catch (Throwable e) {
			// 元数据中没有模板时改用内置模板
		}
		/*
		 * 尝试从设计插件内部获取模板的meta
		 */
		if (in == null) {
			in = ResReader.getInputStream("GridTemplate.xml");
		}
		// If no stream is found, or parsing throws before the assignment, the empty MetaForm
		// created above is returned.
		if (in != null) {
			try {
				MetaFormLoad load = new MetaFormLoad(1);
				load.load(in);
				metaForm = (MetaForm) load.getRootMetaObject();
				in.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return metaForm;
	}

	/**
	 * Only the first block is searched, and its root must be a MetaPanel or the cast throws.
	 */
	public static MetaGrid findGrid(MetaForm metaForm) {
		MetaBody body = metaForm.getMetaBody();
		MetaBlock block = body.get(0);
		MetaPanel rootPanel = (MetaPanel) block.getRoot();
		return findGridInPanel(rootPanel);
	}

	private static MetaGrid findGridInPanel(MetaPanel panel) {
		MetaGrid grid = null;
		int size = panel.getComponentCount();
		// A nested panel is searched fully before later siblings, so with duplicate "grid" keys
		// the first one in that order wins; null means none was found.
		for (int i = 0; i < size; i++) {
			MetaComponent c = panel.getComponent(i);
			if ("grid".equals(c.getKey())) {
				grid = (MetaGrid) c;
				break;
			}
			if (c.isPanel()) {
				grid = findGridInPanel((MetaPanel) c);
			}
			if (grid != null) {
				break;
			}
		}
		return grid;
	}
}
