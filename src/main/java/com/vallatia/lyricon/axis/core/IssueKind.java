/*
 * Kinds of timing problems that AxisValidator.issues reports for lines and words.
 */
package com.vallatia.lyricon.axis.core;

public enum IssueKind { NEGATIVE, OVER_DURATION, NOT_INCREASING, TOO_SHORT, CHAR_NOT_INCREASING, CHAR_TOO_SHORT }
