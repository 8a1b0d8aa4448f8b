/*
 * Reads the sample Customer form file from the source tree with the form loader and checks the
 * model built from it. That model is the body's single block rooted at a grid layout panel, the
 * Names grid with its detail row, and the Country dict control. Each test loads a fresh form
 * through loadCustomerForm, so edits made by one test, such as post-processing or moving a
 * component between registries, do not reach another. Further tests cover the filter item key that
 * post-processing fills in, cloning a form whose component sits in the detail registry, and the
 * layout the panel builds from its children's cells.
 */
package com.vellelia.yigo.meta.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Loads the sample solution's Customer form through the form loader and walks its model.
 */
class MetaFormLoadTest {

	private static MetaForm loadCustomerForm() throws Throwable {
		MetaFormLoad load = new MetaFormLoad(1);
		// The path is relative to the working directory, so these tests expect to run from the
		// project root; try-with-resources closes the stream once load returns.
		try (InputStream in = Files.newInputStream(Paths.get("src/main/resources/solutions/sample/basic/Form/Customer.xml"))) {
			load.load(in);
		}
		// The root object of the loaded document is cast to MetaForm, which fails if the file's
		// root is not a form.
		return (MetaForm) load.getRootMetaObject();
	}

	@Test
	void loadsBodyPanelGridAndDict() throws Throwable {
		MetaForm form = loadCustomerForm();
		assertEquals("Customer", form.getKey());

		MetaBody body = form.getMetaBody();
		assertEquals(1, body.size());
		MetaComponent root = body.get(0).getRoot();
		assertTrue(root instanceof MetaGridLayoutPanel);
		MetaGridLayoutPanel panel = (MetaGridLayoutPanel) root;
		assertEquals("Main", panel.getKey());
		// The panel holds three children laid out over two row definitions.
		assertEquals(3, panel.getComponentCount());
		assertEquals(2, panel.getRowDefCollection().size());

		MetaGrid grid = (MetaGrid) form.componentByKey("Names");
		// The grid is the panel's third child and the same object that componentByKey finds.
		assertSame(panel.getComponent(2), grid);
		assertEquals(2, grid.getColumnCount());
		assertEquals(1, grid.getRowCount());
		MetaGridRow row = grid.getDetailMetaRow();
		assertEquals("Customer", row.getTableKey());
		assertEquals(2, row.size());
		MetaGridCell cell = row.get(1);
		// The same cell is reached three ways: by its position in the detail row, by its cell key
		// across the whole form, and by the grid column key Country. Its own column key,
		// CountryID, is what binds it to the table.
		assertSame(cell, form.metaGridCellByKey("CellCountry"));
		assertSame(cell, grid.getMetaCellByColumnKey("Country"));
		assertEquals("CountryID", cell.getColumnKey());
		assertEquals("Country", ((MetaDictProperties) cell.getProperties()).getItemKey());

		MetaDict dict = (MetaDict) form.componentByKey("Country");
		assertEquals("Customer", dict.getDataBinding().getTableKey());
		MetaDictProperties properties = dict.getProperties();
		assertEquals("Country", properties.getItemKey());
		assertEquals(1, properties.getFilters().size());
		// A lookup by the table and column of the data binding finds the dict itself.
		assertSame(dict, form.getComponentByDataBinding("Customer", "CountryID"));
	}

	@Test
	void postProcessGivesUnkeyedFiltersTheDictItemKey() throws Throwable {
		MetaForm form = loadCustomerForm();
		MetaDict dict = (MetaDict) form.componentByKey("Country");
		// Before post-processing, the filter's item key is the empty string read from the file.
		assertEquals("", dict.getProperties().getFilters().get(0).getItemKey());

		// Post-processing fills in each filter that has no item key with the dict's item key,
		// Country.
		form.doPostProcess(0, null);

		assertEquals("Country", dict.getProperties().getFilters().get(0).getItemKey());
	}

	@Test
	void cloneKeepsRegistrationsWithItsOwnComponents() throws Throwable {
		MetaForm form = loadCustomerForm();
		MetaComponent dict = form.componentByKey("Country");
		// as a table view layout does while loading: a body component moves to the detail registry
		form.removeComponent("Country");
		form.addDetailComponent(dict);

		// The clone must keep the copy of Country in the detail registry only, and as a different
		// object from the original, so the two forms do not share components.
		MetaForm copy = (MetaForm) form.clone();
		assertNull(copy.componentByKey("Country"));
		MetaComponent copiedDict = copy.detailComponentByKey("Country");
		assertNotNull(copiedDict);
		assertNotSame(dict, copiedDict);
	}

	@Test
	void gridPanelLayoutPlacesChildrenByTheirCells() throws Throwable {
		MetaForm form = loadCustomerForm();
		MetaGridLayoutPanel panel = (MetaGridLayoutPanel) form.getPrimaryBlock().getRoot();

		// newLayout builds a fresh layout with one span for each of the panel's three children,
		// keyed by child key.
		MetaGridLayout layout = panel.newLayout();

		assertEquals(3, layout.size());
		MetaLayoutSpan span = layout.get("Names");
		assertNotNull(span);
		// Names starts at column 0 of the second row and spans both columns, and the row
		// definitions are shared with the panel rather than copied.
		assertEquals(0, span.getX());
		assertEquals(1, span.getY());
		assertEquals(2, span.getXSpan());
		assertSame(panel.getRowDefCollection(), layout.getRowDefCollection());
	}
}
