package com.vellelia.yes.meta.persist.dom.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.report.MetaReportCluster;

import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * A report cluster file loads into its groups, keyed in file order; a repeated key replaces the
 * earlier group in place.
 */
public class MetaReportClusterLoadTest {

	@Test
	public void loadsTheGroupsOfTheCluster() throws Throwable {
		MetaReportClusterLoad load = new MetaReportClusterLoad(1);
		// ReportCluster.xml is resolved relative to this class's package on the class path.
		try (InputStream in = getClass().getResourceAsStream("ReportCluster.xml")) {
			load.load(in);
		}
		MetaReportCluster cluster = (MetaReportCluster) load.getRootMetaObject();
		assertEquals(2, cluster.size());
		// Groups are checked both by position and by key; both lookups must reach the same groups.
		assertEquals("Sales", cluster.get(0).getKey());
		assertEquals("Sales and returns", cluster.get("Sales").getCaption());
		assertEquals("Stock reports", cluster.get(1).getCaption());
	}
}
