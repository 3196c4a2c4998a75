/*
 * Timing granularity of lyrics: per character or per whole line.
 */
package com.vallatia.lyricon.axis.core;

public enum Precision { CHAR, LINE }
