package com.vellelia.yigo.meta.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The file resolver the solution scans go through: listing puts folders first, and a profile
 * holds the root tag and attributes of an XML file.
 */
public class MetaResourceResolverTest {

	/**
	 * Resolves the folder that holds the sample's Solution.xml on the classpath. Going through
	 * toURI keeps escaped characters such as spaces out of the file path.
	 */
	private static String samplePath() throws Exception {
		return new File(MetaResourceResolverTest.class.getClassLoader().getResource("solutions/sample/Solution.xml").toURI())
				.getParent();
	}

	@Test
	public void listsFoldersBeforeXmlFiles() throws Throwable {
		IMetaResolver resolver = new DefaultMetaResolverFactory(samplePath()).newMetaResolver("/basic");
		List<String> keys = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		List<Boolean> folders = new ArrayList<Boolean>();
		resolver.listResource("", ".xml", keys, names, folders);
		// Folders first, each group by name; other helpers add folders to the sample, so only the
		// order and the entries this area ships are checked.
		int firstFile = folders.indexOf(Boolean.FALSE);
		// Needs at least one folder before the first file, and no folder after it. A listing with
		// no files gives -1 and fails too.
		assertTrue(firstFile > 0 && !folders.subList(firstFile, folders.size()).contains(Boolean.TRUE));
		assertTrue(names.indexOf("DataObject") < names.indexOf("Form"));
		assertTrue(names.indexOf("Project.xml") >= firstFile);
		assertEquals(keys.size(), names.size());
	}

	@Test
	public void readsProfileOfListedFile() throws Throwable {
		IMetaResolver resolver = new DefaultMetaResolverFactory(samplePath()).newMetaResolver("/basic");
		List<String> keys = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		resolver.listResource("DataObject", ".xml", keys, names, new ArrayList<Boolean>());
		// The profile is read by the key the listing reported for the file, not by a path built
		// here.
		JSONObject profile = resolver.readProfile(keys.get(names.indexOf("Customer.xml")), 0);
		assertEquals("DataObject", profile.getString("TagName"));
		assertEquals("Customer", profile.getString("Key"));
		assertEquals("Normal", profile.getString("SecondaryType"));
		// A key with no file behind it answers null rather than throwing.
		assertNull(resolver.readProfile("DataObject/Missing.xml", 0));
	}
}
