/*
 * Checked exception that names the blocked source and carries a retry delay in seconds; its
 * message is "source blocked: " followed by the source name.
 */
package com.vallatia.lyricon.axis.core;

import org.jetbrains.annotations.NotNull;

final class SourceBlocked extends Exception {

	private final @NotNull String source;
	private final long retryAfterSec;

	public SourceBlocked(@NotNull String source, long retryAfterSec) {
		super("source blocked: " + source);
		this.source = source;
		this.retryAfterSec = retryAfterSec;
	}

	public final long getRetryAfterSec() {
		return retryAfterSec;
	}

	public final @NotNull String getSource() {
		return source;
	}
}
