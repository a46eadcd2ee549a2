/*
 * Model of resize properties, built from JSON by the nested Parser. The parser needs width,
 * height, offsetX and offsetY, and rejects a negative width or height. It sets allowOffScreen to
 * true and the close position to top-right before any optional keys override them. Setters allow
 * later changes to width, height, allowOffScreen and the close position, while the offsets have
 * only getters.
 */
package com.braneria.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the model object for resize properties.
 */
class JsResizeProperty {
	private boolean allowOffScreen;
	private Position customClosePosition;
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	private int offsetX;
	private int offsetY;

	private JsResizeProperty() {}


	public boolean isAllowOffScreen() {
		return allowOffScreen;
	}

	public void setAllowOffScreen(boolean allowOffScreen) {
		this.allowOffScreen = allowOffScreen;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Position getCustomClosePosition() {
		return customClosePosition;
	}

	public void setCustomClosePosition(Position position) {
		this.customClosePosition = position;
	}

	public static class Parser implements JsonParser<JsResizeProperty> {

		@Override
		public JsResizeProperty parse(final JSONObject json) throws JSONException {
			final JsResizeProperty prop = new JsResizeProperty();
			// All four keys must be present, or nothing is read. A missing key throws
			// RuntimeException rather than JSONException, while a key that is present but not a
			// number still throws JSONException from getInt.
			if (json.has("width") && json.has("height") && json.has("offsetX") && json.has("offsetY")) {
				prop.width = json.getInt("width");
				prop.height = json.getInt("height");
				// Only negative values fail here, so a width or height of 0 is accepted.
				if (prop.width < 0)
					throw new RuntimeException("Invalid width = " + prop.width + ". Resize property width must be a positive integer.");
				if (prop.height < 0)
					throw new RuntimeException("Invalid height = " + prop.height + ". Resize property height must be a positive integer.");
				prop.offsetX = json.getInt("offsetX");
				prop.offsetY = json.getInt("offsetY");
				// The defaults are set before the optional keys are read so that those keys can
				// override them. Without these lines, a JSON object without the optional keys
				// would leave allowOffScreen false and the position null.
				prop.allowOffScreen = true;
				prop.customClosePosition = Position.TOP_RIGHT;

				if (json.has("allowOffScreen"))	prop.allowOffScreen = json.getBoolean("allowOffScreen");
				if (json.has("customClosePosition")) prop.customClosePosition = Position.toEnum(json.getString("customClosePosition"));
				return prop;
			} else {
				throw new RuntimeException("ResizeProperties must supply all these fields: width, height, offsetX, offsetY, ");
			}

		}

	}

	enum Position {
		TOP_LEFT("top-left"),
		TOP_RIGHT("top-right"),
		BOTTOM_LEFT("bottom-left"),
		BOTTOM_RIGHT("bottom-right"),
		CENTER("center"),
		TOP_CENTER("top-center"),
		BOTTOM_CENTER("bottom-center");

		final String position;

		private Position(String position) {
			this.position = position;
		}

		public String toString() {
			return position;
		}

		/**
		 * Converts to enum but doesn't care about case
		 */
		public static Position toEnum(String position) {
			// Matches the hyphenated text without regard to case, so "TOP-RIGHT" gives TOP_RIGHT.
			// "TOP_RIGHT" matches none of the comparisons, but valueOf then finds the constant by
			// its exact name. Other text throws IllegalArgumentException.
			return position.toLowerCase().equals("top-left") ? TOP_LEFT
					: position.toLowerCase().equals("top-right") ? TOP_RIGHT
					: position.toLowerCase().equals("bottom-left") ? BOTTOM_LEFT
					: position.toLowerCase().equals("bottom-right") ? BOTTOM_RIGHT
					: position.toLowerCase().equals("center") ? CENTER
					: position.toLowerCase().equals("top-center") ? TOP_CENTER
					: position.toLowerCase().equals("bottom-center") ? BOTTOM_CENTER
					: Position.valueOf(position);
		}
	}

	@Override
	public String toString() {
		return "JsResizeProperty{" +
				"allowOffScreen=" + allowOffScreen +
				", customClosePosition=" + customClosePosition +
				", width=" + width +
				", height=" + height +
				", offsetX=" + offsetX +
				", offsetY=" + offsetY +
				'}';
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
