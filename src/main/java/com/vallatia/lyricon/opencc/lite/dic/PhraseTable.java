/*
 * Copies one block of "key TAB value" lines from a UTF-8 classpath resource into a caller's map,
 * so a large table can be loaded in fixed-size slices.
 */
package com.vallatia.lyricon.opencc.lite.dic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads a block of "key TAB value" lines from a phrase table that ships beside these classes.
 */
final class PhraseTable {

    private PhraseTable() {
    }

    static void fill(String resource, int from, int count, Map<String, String> target) {
        try (InputStream in = PhraseTable.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Missing phrase table " + resource);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            int index = 0;
            while ((line = reader.readLine()) != null && index < from + count) {
                if (index++ < from) {
                    continue;
                }
                // A line without a tab throws StringIndexOutOfBoundsException here.
                int tab = line.indexOf('\t');
                target.put(line.substring(0, tab), line.substring(tab + 1));
            }
        } catch (IOException e) {
            // Wrapped unchecked so the chunk fill methods need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
