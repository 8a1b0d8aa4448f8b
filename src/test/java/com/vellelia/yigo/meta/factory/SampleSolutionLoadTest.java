/*
 * Tests the sample solution under solutions/sample as the program's meta factory loads it, found
 * on disk as the folder that holds the classpath resource Solution.xml. One test loads the
 * solution, makes the factory the global instance and reads a project, the Customer and Country
 * data objects and their columns through it. Another copies the sample to a temporary folder,
 * deletes setting.xml and still opens a form. A third shows that an unknown data object key gives
 * null.
 */
package com.vellelia.yigo.meta.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the sample solution shipped with the main resources (solutions/sample) through the
 * program's meta factory and looks its metadata up.
 */
public class SampleSolutionLoadTest {

	/**
	 * File(URI) accepts only file URIs, so the sample must sit on the file system as plain files
	 * and not inside a jar.
	 */
	static String samplePath() throws Exception {
		return new File(SampleSolutionLoadTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI())
				.getParent();
	}

	@Test
	public void loadsSampleSolutionThroughMetaFactory() throws Throwable {
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(samplePath()));
		// The solution is read here, before the factory becomes the global instance that the
		// lookups below go through.
		factory.getSolution();
		MetaFactory.setGlobalInstance(factory);

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaProject project = metaFactory.getMetaProject("basic");
		assertEquals("Basic", project.getCaption());
		assertEquals("sample", metaFactory.getSolution().getKey());

		MetaDataObject customer = metaFactory.getDataObject("Customer");
		MetaTable table = customer.getMetaTable("Customer");
		// the 8 declared columns, plus MapCount, which the data object's post-processing adds to
		// every persisted table of an entity
		assertEquals(9, table.size());
		// MapCount is checked by name because the sample file does not declare it.
		assertNotNull(table.get("MapCount"));
		MetaColumn code = table.get("Code");
		// These values are compared with what the sample Customer data object declares for its
		// Code column.
		assertEquals(1002, code.getDataType().intValue());
		assertEquals(50, code.getLength().intValue());
		assertEquals("Country", table.get("CountryID").getItemKey());
		assertEquals("basic", customer.getProject().getKey());

		MetaDataObject country = metaFactory.getDataObject("Country");
		assertNotNull(country.getMetaTable("Country").get("ParentID"));
	}

	@Test
	public void solutionWithoutSettingLoadsAndOpensForms(@TempDir Path dir) throws Throwable {
		// The copy keeps the shared sample resources untouched when setting.xml is deleted from
		// the temporary folder.
		FileUtils.copyDirectory(new File(samplePath()), dir.toFile());
		Files.delete(dir.resolve("setting.xml"));
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(dir.toString()));
		assertEquals("sample", factory.getSolution().getKey());
		assertEquals("Customer", factory.getMetaForm("Customer").getKey());
	}

	@Test
	public void unknownDataObjectIsNull() throws Throwable {
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(samplePath()));
		// The solution is loaded first, so the null comes from the key lookup on a loaded sample.
		factory.getSolution();
		assertNull(factory.getDataObject("NoSuchObject"));
	}
}
