package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.yes.design.basis.meta.ResBaseItem;

import org.junit.jupiter.api.Test;

/**
 * The template designer's resource pane reads the sample solution: each scan puts the project's
 * forms, data objects and data maps under their folders, keyed and captioned from the files.
 */
class ResMetaFactoryTest {

	/**
	 * Maps key to caption. A repeated key overwrites the earlier one, and the map ignores order.
	 */
	private static Map<String, String> items(ResFold fold) {
		Map<String, String> items = new HashMap<>();
		for (int i = 0; i < fold.getItemCount(); i++) {
			ResBaseItem item = fold.getItem(i);
			items.put(item.getKey(), item.getCaption());
		}
		return items;
	}

	@Test
	void sampleSolutionScannedIntoTree() throws Throwable {
		// Finds the sample solution on the classpath. The folder that holds Solution.xml is the
		// solution root.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		ResMetaFactory factory = new ResMetaFactory(sample);
		factory.load();

		ResProject project = factory.getResProject("basic");
		assertNotNull(project);
		assertEquals(Map.of("Customer", "Customer"), items(project.getFormRootFold()));
		assertEquals(Map.of("Customer", "Customer", "Country", "Country", "Operator", "Operator", "Role", "Role"), items(project.getDataObjectRootFold()));
		// The caption comes from the file, not the key: CustomerToCountry is captioned "Customer
		// to Country".
		assertEquals(Map.of("CustomerToCountry", "Customer to Country"), items(project.getDataMapRootFold()));
	}
}
