/*
 * Finds the grid template files in the solution's template folder, loads each one as a MetaForm
 * and lists their codes with their captions.
 */
package com.vellelia.yes.design.util;

import com.vellelia.yes.common.util.FileUtil;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Grid templates saved by the grid designer: each one a form file "Template/GridTemplates/<key>.xml"
 * of the solution.
 */
public class GridTemplateUtil {

	public static final String TEMPLATE_FOLDER = "Template" + File.separator + "GridTemplates";

	public static File getTemplateFolder(IMetaFactory metaFactory) {
		return new File(FileUtil.removeSlant(metaFactory.getSolutionPath()) + File.separator + TEMPLATE_FOLDER);
	}

	public static File getTemplateFile(IMetaFactory metaFactory, String key) {
		return new File(getTemplateFolder(metaFactory), key + ".xml");
	}

	/**
	 * The saved templates, code and caption, in the order of their keys.
	 */
	public static PairItemList queryGridTemplates(DefaultContext context) throws Throwable {
		PairItemList itemList = new PairItemList();
		File[] files = getTemplateFolder(context.getVE().getMetaFactory()).listFiles();
		// listFiles returns null when the folder is absent or is not a directory, and then the
		// list comes back empty.
		if (files == null) {
			return itemList;
		}
		// Files are sorted by path name, so "A.xml" is listed before "B.xml".
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			// Sub folders and other files are skipped. The extension check ignores letter case, so
			// "Grid.XML" counts.
			if (!file.isFile() || !name.toLowerCase().endsWith(".xml")) {
				continue;
			}
			// A template that fails to load throws, which ends the whole query.
			MetaForm metaForm = loadTemplate(file);
			// The code is the file name without its four-character ".xml", so "Order.xml" gives
			// "Order".
			String code = name.substring(0, name.length() - 4);
			itemList.add(code, metaForm.getCaption());
		}
		return itemList;
	}

	public static MetaForm loadTemplate(File file) throws Throwable {
		// try-with-resources closes the stream even when loading throws.
		try (InputStream in = new FileInputStream(file)) {
			MetaFormLoad load = new MetaFormLoad(1);
			load.load(in);
			return (MetaForm) load.getRootMetaObject();
		}
	}
}
