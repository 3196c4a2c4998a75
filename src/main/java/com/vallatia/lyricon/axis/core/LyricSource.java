/*
 * Contract for a lyric provider: a name, a search by query and duration, and a fetch by the
 * provider's own id, both taking a continuation.
 */
package com.vallatia.lyricon.axis.core;

import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.json.JSONException;

import unnamed.SuspendContinuation;

public interface LyricSource {
    String getName();
    Object search(String id, long durationMs, SuspendContinuation continuation) throws MalformedURLException, ProtocolException, JSONException;
    Object fetch(String originalId, SuspendContinuation continuation) throws MalformedURLException, ProtocolException, JSONException;
}
