/*
 * Holds one calendar event read from a JSON object. The nested parser is the only way to build
 * one, because the constructor is private. It copies each optional key it finds into the matching
 * field, turns status and transparency text into enums without regard to case, and passes a nested
 * recurrence object to the repeat-rule parser. Keys that are missing leave their fields null, and
 * the object has no setters once built.
 */
package com.braneria.sdk;

import org.json.JSONObject;

final class JsCalendarEvent {
	private String start;
	private String end;
	private String description;
	private String location;
	private Status status;
	private Transparency transparency;
	private String reminder;
	private String summary;

	private String id;

	public JsCalendarRepeatRule getRecurrence() {
		return recurrence;
	}

	private JsCalendarRepeatRule recurrence;

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getLocation() {
		return location;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public Status getStatus() {
		return status;
	}

	public Transparency getTransparency() {
		return transparency;
	}

	public String getReminder() {
		return reminder;
	}

	public String getSummary() {
		return summary;
	}

	private JsCalendarEvent() { }

	public static enum Status {
		PENDING("pending"),
		TENTATIVE("tentative"),
		CONFIRMED("confirmed"),
		CANCELLED("cancelled");

		final String status;

		private Status(String status) {
			this.status = status;
		}

		public String toString() {
			return status;
		}

		/**
		 * Converts to enum but doesn't care about case
		 */
		public static Status toEnum(String status) {
			// Lowercases the input before each comparison, so "Pending" gives PENDING. Each
			// constant's name lowercased equals its text, so any string that reaches valueOf has
			// no match and throws IllegalArgumentException. A null argument throws
			// NullPointerException at toLowerCase.
			return status.toLowerCase().equals("pending") ? PENDING
					: status.toLowerCase().equals("tentative") ? TENTATIVE
					: status.toLowerCase().equals("confirmed") ? CONFIRMED
					: status.toLowerCase().equals("cancelled") ? CANCELLED
					: Status.valueOf(status);
		}
	}

	public static enum Transparency {
		TRANSPARENT("transparent"),
		OPAQUE("opaque");

		final String prop;

		private Transparency(String prop) {
			this.prop = prop;
		}

		public String toString() {
			return prop;
		}

		/**
		 * Converts to enum but doesn't care about case
		 */
		public static Transparency toEnum(String prop) {
			// Works the same way as Status.toEnum: a match ignores case, and any other text ends
			// in valueOf throwing IllegalArgumentException.
			return prop.toLowerCase().equals("transparent") ? TRANSPARENT
					: prop.toLowerCase().equals("opaque") ? OPAQUE
					: Transparency.valueOf(prop);
		}
	}

	public static class CalendarEventParser implements JsonParser<JsCalendarEvent> {

		@Override
		public JsCalendarEvent parse(JSONObject json) throws Exception {
			JsCalendarEvent event = new JsCalendarEvent();

			// The id is the current time in milliseconds as text, not a value from the JSON, so
			// two events parsed in the same millisecond get equal ids.
			event.id = Long.toString(System.currentTimeMillis());
			if(json.has("description")) event.description = json.getString("description");
			if(json.has("location")) event.location = json.getString("location");
			if(json.has("start")) event.start = json.getString("start");
			if(json.has("end")) event.end = json.getString("end");
			// Unknown status or transparency text escapes parse as IllegalArgumentException, and
			// nothing here wraps it.
			if(json.has("status")) event.status = Status.toEnum(json.getString("status"));
			if(json.has("transparency")) event.transparency = Transparency.toEnum(json.getString("transparency"));
			// A recurrence object that is not valid makes the repeat-rule parser throw
			// InvalidRuleException, which ends this parse.
			if(json.has("recurrence")) event.recurrence = new JsCalendarRepeatRule.RuleParser().parse(json.getJSONObject("recurrence"));
			if(json.has("reminder")) event.reminder = json.getString("reminder");
			if(json.has("summary")) event.summary = json.getString("summary");

			return event;
		}
	}
}
