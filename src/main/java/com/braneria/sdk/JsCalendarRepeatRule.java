/*
 * Parses and checks a recurrence rule from JSON. RuleParser sets the interval, which defaults to
 * 1, along with the expiry and exception dates. It then reads only the selector arrays that belong
 * to the frequency: days of week for weekly, days and weeks of month for monthly, and days and
 * months of year for yearly. A RangeValidator subclass checks every array value against inclusive
 * bounds. Any failure inside parse comes out as InvalidRuleException, and daily rules, or rules
 * with no frequency, keep all selector arrays null.
 */
package com.braneria.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsCalendarRepeatRule {

	private Frequency frequency;
	private int interval;
	private String expires;
	private String[] exceptionDates;
	private int[] daysInMonth;
	private int[] daysInWeek;
	private int[] daysInYear;
	private int[] weeksInMonth;
	private int[] monthsInYear;

	private JsCalendarRepeatRule() { }

	/**
	 * Copies a JSON array into a String array. Filling from the last index down keeps the JSON
	 * order. Throws JSONException if the key is absent or its value is not an array.
	 */
	private static String[] fromJsonToStringArray(JSONObject json, String key) throws JSONException {
		final JSONArray array = json.getJSONArray(key);
		final String[] results = new String[array.length()];
		for(int i = results.length - 1; i >= 0; i--) {
			results[i] = array.getString(i);
		}
		return results;
	}

	/**
	 * Int version of the copy above. getInt throws JSONException for an element that cannot be
	 * read as a number.
	 */
	private static int[] fromJsonToIntArray(JSONObject json, String key) throws JSONException {
		final JSONArray array = json.getJSONArray(key);
		final int[] results = new int[array.length()];
		for(int i = results.length - 1; i >= 0; i--) {
			results[i] = array.getInt(i);
		}
		return results;
	}

	public static class InvalidRuleException extends Exception {
		public InvalidRuleException(String cause) {
			super("Calendar Recurrence Rule is invalid because " + cause);
		}
	}

	public static enum Frequency {
		DAILY("daily"),
		WEEKLY("weekly"),
		MONTHLY("monthly"),
		YEARLY("yearly");

		final String freq;

		private Frequency(String freq) {
			this.freq = freq;
		}

		public String toString() {
			return freq;
		}

		/**
		 * Matches without regard to case, as in the other enums here. Unknown text reaches valueOf
		 * and throws IllegalArgumentException, which RuleParser wraps in InvalidRuleException.
		 */
		public static Frequency toEnum(String name) {
			return name.toLowerCase().equals("daily") ? DAILY
				: name.toLowerCase().equals("weekly") ? WEEKLY
				: name.toLowerCase().equals("monthly") ? MONTHLY
				: name.toLowerCase().equals("yearly") ? YEARLY
				: Frequency.valueOf(name);
		}
	}


	/**
	 * JSON key names of the rule. RuleParser spells the same keys as literals, so a renamed key
	 * must change in both places.
	 */
	interface RepeatRuleColumn {
		String FREQUENCY = "frequency";
		String INTERVAL = "interval";
		String EXPIRES = "expires";
		String EXCEPTION_DATES = "exceptionDates";

		String DAYS_IN_MONTH = "daysInMonth";
		String DAYS_IN_WEEK = "daysInWeek";
		String DAYS_IN_YEAR = "daysInYear";
		String WEEKS_IN_MONTH = "weeksInMonth";
		String MONTHS_IN_YEAR = "monthsInYear";
	}

	/**
	 * Checks values from the end of the array and stops at the first one out of range. An empty
	 * array passes.
	 */
	private static void validateRange(int[] values, RangeValidator validator) throws InvalidRuleException {
		for(int i = values.length - 1; i >= 0; i--) {
			validator.validate(values[i]);
		}
	}

	/**
	 * Inclusive bounds for each selector. Some lower bounds are negative, so daysInMonth, for
	 * example, accepts every value from -30 through 31, 0 included.
	 */
	abstract static class RangeValidator {
		static final int MAX_DAY_IN_MONTH = 31;
		static final int MIN_DAY_IN_MONTH = -30;
		static final int MIN_WEEK_IN_MONTH = -3;
		static final int MAX_WEEK_IN_MONTH = 4;
		static final int MAX_DAY_IN_YEAR = 365;
		static final int MIN_DAY_IN_YEAR = -364;
		static final int MAX_MONTH_IN_YEAR = 12;
		static final int MIN_MONTH_IN_YEAR = 1;
		static final int MAX_DAY_IN_WEEK = 6;
		static final int MIN_DAY_IN_WEEK = 0;

		public abstract void validate(int value) throws InvalidRuleException;

		/**
		 * Throws when the value is outside [lower, upper]. For example, 7 checked against the
		 * daysInWeek bounds 0 and 6 gives "7 is invalid. daysInWeek must be between [0,6]". The
		 * assert runs only when JVM assertions are on.
		 */
		public void validateBetweenAndThrow(int value, String name, int lower, int upper) throws InvalidRuleException {
			assert(lower <= upper);
			if(value < lower || value > upper) {
				throw new InvalidRuleException(value + " is invalid. " + name + " must be between [" + lower + "," + upper + "]");
			}
		}
	}

	public static class WeekInMonthValidator extends RangeValidator {
		@Override
		public void validate(int value) throws InvalidRuleException {
			validateBetweenAndThrow(value, "weeksInMonth", RangeValidator.MIN_WEEK_IN_MONTH, RangeValidator.MAX_WEEK_IN_MONTH);
		}
	}

	public static class MonthInYearValidator extends RangeValidator {
		@Override
		public void validate(int value) throws InvalidRuleException {
			validateBetweenAndThrow(value, "monthsInYear", RangeValidator.MIN_MONTH_IN_YEAR, RangeValidator.MAX_MONTH_IN_YEAR);
		}
	}

	public static class DayInYearValidator extends RangeValidator {
		@Override
		public void validate(int value) throws InvalidRuleException {
			validateBetweenAndThrow(value, "daysInYear", RangeValidator.MIN_DAY_IN_YEAR, RangeValidator.MAX_DAY_IN_YEAR);
		}
	}

	public static class DayInMonthValidator extends RangeValidator {
		@Override
		public void validate(int value) throws InvalidRuleException {
			validateBetweenAndThrow(value, "daysInMonth", RangeValidator.MIN_DAY_IN_MONTH, RangeValidator.MAX_DAY_IN_MONTH);
		}
	}

	public static class DayInWeekValidator extends RangeValidator {
		@Override
		public void validate(int value) throws InvalidRuleException {
			validateBetweenAndThrow(value, "daysInWeek", RangeValidator.MIN_DAY_IN_WEEK, RangeValidator.MAX_DAY_IN_WEEK);
		}
	}

	public Frequency getFrequency() {
		return frequency;
	}

	public int getInterval() {
		return interval;
	}

	public String getExpires() {
		return expires;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes by the caller change this rule. The
	 * other array getters do the same.
	 */
	public String[] getExceptionDates() {
		return exceptionDates;
	}

	public int[] getDaysInWeek() {
		return daysInWeek;
	}

	public int[] getDaysInMonth() {
		return daysInMonth;
	}

	public int[] getDaysInYear() {
		return daysInYear;
	}

	public int[] getWeeksInMonth() {
		return weeksInMonth;
	}

	public int[] getMonthsInYear() {
		return monthsInYear;
	}

	public static class RuleParser implements JsonParser<JsCalendarRepeatRule> {

		@Override
		public JsCalendarRepeatRule parse(JSONObject json) throws Exception {
			final JsCalendarRepeatRule rule = new JsCalendarRepeatRule();
			try {
				// interval is defined as default to 1 if it is not defined in the json
				rule.interval = 1;
				if(json.has("interval")) {
					rule.interval = json.getInt("interval");
					// An interval of 0 or less is rejected. A non-integer interval throws
					// JSONException, which the generic catch below wraps.
					if(rule.interval < 1) {
						throw new InvalidRuleException("Calendar recurrence rule interval must be a position integer (>= 1)");
					}
				}
				if(json.has("expires")) rule.expires = json.getString("expires");
				if(json.has("exceptionDates")) rule.exceptionDates = fromJsonToStringArray(json, "exceptionDates");

				if(json.has("frequency")) {
					// Selector keys that belong to another frequency are ignored. For example,
					// daysInWeek on a monthly rule leaves the field null.
					rule.frequency = Frequency.toEnum(json.getString("frequency"));
					if(rule.frequency == Frequency.WEEKLY) {
						if(json.has("daysInWeek")) {
							rule.daysInWeek = fromJsonToIntArray(json, "daysInWeek");
							validateRange(rule.daysInWeek, new DayInWeekValidator());
						}
					} else if(rule.frequency == Frequency.MONTHLY) {
						if(json.has("daysInMonth")) {
							rule.daysInMonth = fromJsonToIntArray(json, "daysInMonth");
							validateRange(rule.daysInMonth, new DayInMonthValidator());
						}
						if(json.has("weeksInMonth")) {
							rule.weeksInMonth = fromJsonToIntArray(json, "weeksInMonth");
							validateRange(rule.weeksInMonth, new WeekInMonthValidator());
						}
					} else if(rule.frequency == Frequency.YEARLY) {
						if(json.has("daysInYear")) {
							rule.daysInYear = fromJsonToIntArray(json, "daysInYear");
							validateRange(rule.daysInYear, new DayInYearValidator());
						}
						if(json.has("monthsInYear")) {
							rule.monthsInYear = fromJsonToIntArray(json, "monthsInYear");
							validateRange(rule.monthsInYear, new MonthInYearValidator());
						}
					}
				}
			} catch(InvalidRuleException e) {
				// Rethrown as is, because wrapping it in the branch below would add the "is
				// invalid because" prefix a second time.
				throw e;
			} catch(Exception e) {
				// Every other failure, including JSONException and an unknown frequency, is
				// rethrown with only its message.
				throw new InvalidRuleException(e.getMessage());
			}
			return rule;
		}
	}
}
