/*
 * Checks ParameterTable.join: an empty table gives "", and two pairs give "a=1&b=2" in either
 * order, since the order is not fixed.
 */
package com.braneria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParameterTableTest {

	@Test
	public void joinsThePairsWithAmpersands() {
		ParameterTable table = new ParameterTable();
		assertEquals("", table.join());

		table.put("a", "1");
		table.put("b", "2");
		String joined = table.join();
		assertTrue(joined, joined.equals("a=1&b=2") || joined.equals("b=2&a=1"));
	}
}
