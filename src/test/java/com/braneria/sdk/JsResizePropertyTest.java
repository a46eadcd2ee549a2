/*
 * Checks the resize parser: the four numbers are copied, allowOffScreen defaults to true, the
 * close position defaults to TOP_RIGHT, and a missing offset or a negative size throws.
 */
package com.braneria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsResizePropertyTest {

	private static JsResizeProperty parse(String json) throws Exception {
		return new JsResizeProperty.Parser().parse(new JSONObject(json));
	}

	@Test
	public void readsTheProperties() throws Exception {
		// "BOTTOM-center" maps to BOTTOM_CENTER, so matching ignores case and treats the hyphen as
		// an underscore.
		JsResizeProperty prop = parse("{\"width\":300,\"height\":200,\"offsetX\":-5,\"offsetY\":7,"
				+ "\"allowOffScreen\":false,\"customClosePosition\":\"BOTTOM-center\"}");
		assertEquals("300 200 -5 7", prop.getWidth() + " " + prop.getHeight() + " " + prop.getOffsetX() + " " + prop.getOffsetY());
		assertFalse(prop.isAllowOffScreen());
		assertEquals(JsResizeProperty.Position.BOTTOM_CENTER, prop.getCustomClosePosition());
	}

	@Test
	public void defaultsToOffScreenAndTopRight() throws Exception {
		// A size of zero is allowed; only negative sizes are rejected.
		JsResizeProperty prop = parse("{\"width\":0,\"height\":0,\"offsetX\":0,\"offsetY\":0}");
		assertTrue(prop.isAllowOffScreen());
		assertEquals(JsResizeProperty.Position.TOP_RIGHT, prop.getCustomClosePosition());
	}

	@Test
	public void rejectsMissingFieldsAndNegativeSizes() {
		// Only RuntimeException is asserted, so the exact type the parser throws is left open.
		assertThrows(RuntimeException.class, () -> parse("{\"width\":1,\"height\":1,\"offsetY\":0}"));
		assertThrows(RuntimeException.class, () -> parse("{\"width\":-1,\"height\":1,\"offsetX\":0,\"offsetY\":0}"));
		assertThrows(RuntimeException.class, () -> parse("{\"width\":1,\"height\":-1,\"offsetX\":0,\"offsetY\":0}"));
	}
}
