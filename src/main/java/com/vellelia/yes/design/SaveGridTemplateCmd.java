/*
 * Handles one save. dealArguments stores the key and xml, then doCmd writes the xml to the
 * template file, parses that file back into a form and registers it under the key. It builds
 * tables only when the form has a data object. The file is written first, so a failed write leaves
 * the meta factory untouched.
 */
package com.vellelia.yes.design;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.design.util.GridTemplateUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.schema.SchemaMaintance;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Saves a grid template (the form xml built by the grid designer) into the solution, puts the form
 * in the meta factory under its key, and builds the tables of its data object.
 */
public class SaveGridTemplateCmd extends DefaultServiceCmd {

	private String key = null;
	private String xml = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		key = TypeConvertor.toString(args.get("key"));
		xml = TypeConvertor.toString(args.get("xml"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// A key holding a path separator is refused before any file is touched; a null key passes
		// this check.
		if (key != null && (key.contains("/") || key.contains("\\"))) {
			throw new IllegalArgumentException("Invalid template key: " + key);
		}
		File file = GridTemplateUtil.getTemplateFile(metaFactory, key);
		// Creates any missing folders so that the stream below can open the file.
		file.getParentFile().mkdirs();
		// Try-with-resources closes the stream even when the write throws.
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		// The form is parsed from the file just written, so what gets registered matches what is
		// on disk.
		MetaForm metaForm = GridTemplateUtil.loadTemplate(file);
		metaFactory.replaceMetaForm(key, metaForm);
		// A form without a data source, or without a data object, is only registered; no schema
		// work runs for it.
		if (metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null) {
			new SchemaMaintance(new FormSchemaProvider(this, metaForm)).maintance(context.getDBManager());
		}
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveGridTemplateCmd();
	}

	@Override
	public String getCmd() {
		return "SaveGridTemplate";
	}
}
