/*
 * Writes a GroupConfig.xml that declares EGS_Rel as a data object relation table whose SrcSOID
 * column refers to EGS_Bill, and points the CoreSetting solution path at it. It then asks
 * GroupConfigRelationUtil.getRelationJoins which of EGS_Head's joins link it to that table. Only
 * the join to EGS_Rel is expected; the join to EGS_Other, which the condition never mentions, is
 * left out.
 */
package com.vellelia.yes.mid.mysqls.processselect.split;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.base.CoreSetting;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.Join;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The joins of a query that join a table to a data object relation table (GroupConfig.xml of the
 * solution).
 */
class GroupConfigRelationUtilTest {

	/**
	 * Only the joined table is set; the join carries no ON condition, so the link between the
	 * tables comes from the separate where condition.
	 */
	private static Join join(Table table) {
		Join join = new Join();
		join.setRightItem(table);
		return join;
	}

	@Test
	void aJoinUnrelatedToTheRelationTableIsNotARelationJoin(@TempDir Path solution) throws Exception {
		Files.createDirectories(solution.resolve("properties"));
		Files.write(solution.resolve("properties/GroupConfig.xml"), ("<GroupConfig><DataObjectRelationTables>"
				+ "<DataObjectRelationTable name=\"EGS_Rel\"><RefDataObject RefKey=\"EGS_Bill\" RefKeyColumnName=\"\""
				+ " RefSOIDColumnName=\"SrcSOID\"/></DataObjectRelationTable>"
				+ "</DataObjectRelationTables></GroupConfig>").getBytes(StandardCharsets.UTF_8));
		// The path is set on the shared CoreSetting instance after the file exists, and this test
		// does not restore the earlier path.
		CoreSetting.getInstance().setSolutionPath(solution.toString());

		Table head = new Table(null, "EGS_Head");
		Table rel = new Table(null, "EGS_Rel");
		Table other = new Table(null, "EGS_Other");
		// The equality of EGS_Head.OID and EGS_Rel.SrcSOID, the configured SOID column, is what
		// ties EGS_Head to the relation table.
		EqualsTo where = new EqualsTo(new Column(head, "OID").setExtendTable(head, "OID"),
				new Column(rel, "SrcSOID").setExtendTable(rel, "SrcSOID"));
		Join relJoin = join(rel);
		List<Join> joins = Arrays.asList(relJoin, join(other));

		assertEquals(Collections.singletonList(relJoin), GroupConfigRelationUtil.getRelationJoins(head, joins, where));
	}
}
