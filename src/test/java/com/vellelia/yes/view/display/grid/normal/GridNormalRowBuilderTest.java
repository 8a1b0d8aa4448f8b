/*
 * Checks that GridNormalRowBuilder.build, for a grid whose page load type is 0, inserts one detail
 * row per detail bookmark in the leaf group. The grid metadata is built by hand as layer, area,
 * group and a single detail row of type 2. The data model's root bookmark holds one leaf group
 * with detail bookmarks 0 and 1. Form and grid are JDK dynamic proxies that answer only the
 * stubbed method names and return null for any other call. The insertRow stub counts calls whose
 * third argument is not null, and exactly two are expected.
 */
package com.vellelia.yes.view.display.grid.normal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.component.grid.DetailRowBkmk;
import com.vellelia.yigo.view.model.component.grid.GridDataModel;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

public class GridNormalRowBuilderTest {

	@Test
	public void loadTypeNoneInsertsAllDetailRows() throws Throwable {
		MetaGridRow detail = new MetaGridRow();
		detail.setRowType(2);
		MetaGridRowGroup group = new MetaGridRowGroup();
		group.add(detail);
		MetaGridRowArea area = new MetaGridRowArea();
		area.add(group);
		MetaGridRowLayer layer = new MetaGridRowLayer();
		layer.add(area);
		// Only getRowLayer is overridden, so the builder sees the hand-built layer without a full
		// grid definition.
		MetaGrid meta = new MetaGrid() {
			@Override
			public MetaGridRowLayer getRowLayer() {
				return layer;
			}
		};
		GroupRowBkmk leaf = new GroupRowBkmk();
		leaf.setMetaGroup(group);
		// The leaf flag and meta group tie this bookmark to the group holding the detail row; its
		// two detail bookmarks, 0 and 1, should become two inserts.
		leaf.setLeaf(true);
		leaf.addRow(new DetailRowBkmk(0));
		leaf.addRow(new DetailRowBkmk(1));
		GroupRowBkmk root = new GroupRowBkmk();
		root.addRow(leaf);
		GridDataModel model = new GridDataModel();
		model.setRootBkmk(root);

		Document doc = new Document(null, 0L);
		AtomicInteger detailRows = new AtomicInteger();
		IImplForm form = (IImplForm) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IImplForm.class }, (p, m, a) -> "getDocument".equals(m.getName()) ? doc : null);
		IImplGrid grid = (IImplGrid) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IImplGrid.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getMetaObject":
						return meta;
					case "getViewDataModel":
						return model;
					case "getTableKey":
						return "T";
					case "getPageLoadType":
						// A boxed 0 is returned as the page load type, and hasCustomData answers
						// true.
						return 0;
					case "hasCustomData":
						return true;
					case "insertRow":
						// Only insertRow calls with a non-null third argument are counted; calls
						// with null there return 0 without counting.
						if (a[2] != null) {
							detailRows.incrementAndGet();
						}
						return 0;
					default:
						return null;
					}
				});

		new GridNormalRowBuilder(form, grid).build();
		// Two detail bookmarks in the leaf must give exactly two counted inserts.
		assertEquals(2, detailRows.get());
	}
}
