/*
 * Checks three things about the encrypted form of a SqlString with parameters. It must survive a
 * trip through Paras JSON. SqlStringUtil must decrypt the marked text. Changing one character of
 * the encrypted text must make decryption throw.
 */
package com.vellelia.yes.mid.parameterizedsql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class SqlEncryptUtilTest {

	/**
	 * SQL text with two parameters, a Long and a String, built fresh for each comparison.
	 */
	private static SqlString sample() {
		return new SqlString().append("select OID from EGS_Material where OID = ").appendPara(Long.valueOf(5))
				.append(" and Code = ").appendPara("M-01");
	}

	@Test
	public void parasCarryASqlStringEncryptedAndReadItBack() throws Exception {
		Paras paras = new Paras();
		paras.put("filter", sample(), false);

		JSONObject json = paras.toJSON();
		String sent = json.getJSONArray("items").getJSONObject(0).getString("value");
		// The value travels wrapped in MARK( and )MARK, and the table name must not appear in it,
		// so the plain SQL can't be read from the JSON.
		assertTrue(sent.startsWith("MARK(") && sent.endsWith(")MARK"));
		assertFalse(sent.contains("EGS_Material"));

		Paras back = new Paras();
		back.fromJSON(json);
		SqlString sql = assertInstanceOf(SqlString.class, back.get("filter", false));
		assertEquals(sample().getSql(), sql.getSql());
		// The parameters come back with their types: 5 is still a Long, not a String.
		assertArrayEquals(new Object[] { Long.valueOf(5), "M-01" }, sql.getParameters());
	}

	@Test
	public void markedTextIsDecryptedWhereSqlIsTakenFromAnObject() {
		String sent = SqlEncryptUtil.getEncryptByDESAddMD5(sample());
		SqlString sql = SqlStringUtil.ToSqlString(sent);
		assertEquals(sample().getSql(), sql.getSql());
	}

	@Test
	public void changedTextIsRefused() {
		String sent = SqlEncryptUtil.getEncryptByDESAddMD5(sample());
		int i = sent.length() / 2;
		// Swaps the middle character for a different letter. A becomes B, and anything else
		// becomes A, so the text always differs from what was sent.
		String changed = sent.substring(0, i) + (sent.charAt(i) == 'A' ? 'B' : 'A') + sent.substring(i + 1);
		assertThrows(RuntimeException.class, () -> SqlEncryptUtil.getDecryptByDESAddMD5(changed));
	}
}
