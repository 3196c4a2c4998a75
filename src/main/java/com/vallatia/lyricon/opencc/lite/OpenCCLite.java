/*
 * Converts text between two Chinese script variants by greedy longest-match replacement over a
 * Trie. The constructor picks a phrase map and a character map by mode and inserts both into this
 * instance's trie. convert then scans the input left to right, replacing the longest dictionary
 * key found at each position and copying unmatched code points unchanged. Shared instances are
 * reached through Companion's two lazy holders, while the static getters build a fresh instance on
 * every call.
 */
package com.vallatia.lyricon.opencc.lite;

import com.vallatia.lyricon.opencc.lite.dic.STCharactersDictionary;
import com.vallatia.lyricon.opencc.lite.dic.STPhrasesDictionary;
import com.vallatia.lyricon.opencc.lite.dic.TSCharactersDictionary;
import com.vallatia.lyricon.opencc.lite.dic.TSPhrasesDictionary;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;

import unnamed.LazyInitFunction;
import unnamed.LazyIndexedInit;

public final class OpenCCLite {
    public static final Companion Companion = new Companion();
    /**
     * Both holders are created when the class loads, but their values are built only on the first
     * getValue; getS2T and getT2S cast whatever they hold to OpenCCLite.
     */
    private static final Lazy s2tLazy = LazyKt.lazy(new LazyInitFunction(29));
    private static final Lazy t2sLazy = LazyKt.lazy(new LazyIndexedInit(0));
    private final Trie trie;

    public static final class Companion {
        private Companion() {
        }

        public final OpenCCLite getS2T() {
            return (OpenCCLite) OpenCCLite.s2tLazy.getValue();
        }

        public final OpenCCLite getT2S() {
            return (OpenCCLite) OpenCCLite.t2sLazy.getValue();
        }
    }

    public OpenCCLite(OpenCCMode openCCMode) {
        this.trie = new Trie();
        // Dispatch is by ordinal, so reordering OpenCCMode's constants swaps which dictionaries
        // load. Phrases are inserted before characters, so a key present in both maps ends up with
        // the character map's value.
        int ordinal = openCCMode.ordinal();
        if (ordinal == 0) {
            loadDictionaries(STPhrasesDictionary.INSTANCE.getEntries(), STCharactersDictionary.INSTANCE.getEntries());
            return;
        }
        if (ordinal == 1) {
            loadDictionaries(TSPhrasesDictionary.INSTANCE.getEntries(), TSCharactersDictionary.INSTANCE.getEntries());
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    private static final OpenCCLite _init_$lambda$0() {
        return new OpenCCLite(OpenCCMode.S2T);
    }

    private static final OpenCCLite _init_$lambda$1() {
        return new OpenCCLite(OpenCCMode.T2S);
    }

    /**
     * Constructs and fills a new trie on each call; nothing is cached here.
     */
    public static OpenCCLite getS2TInstance() {
        return _init_$lambda$0();
    }

    public static OpenCCLite getT2SInstance() {
        return _init_$lambda$1();
    }

    private final void loadDictionaries(Map<String, String>... mapArr) {
        for (Map<String, String> map : mapArr) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                this.trie.insert(key, value);
            }
        }
    }

    public final String convert(String str) {
        if (str.length() == 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            // With keys "ab" and "a" in the trie, input "abc" appends the value for "ab" and
            // advances 2, then finds no match at "c" and copies it as is.
            Match longestMatch = this.trie.longestMatch(str, i);
            if (longestMatch != null) {
                sb.append(longestMatch.getValue());
                i += longestMatch.getLength();
            } else {
                int codePointAt = str.codePointAt(i);
                sb.appendCodePoint(codePointAt);
                // Advancing by charCount keeps surrogate pairs whole, stepping 2 chars for a
                // supplementary code point.
                i += Character.charCount(codePointAt);
            }
        }
        String string = sb.toString();
        return string;
    }
}
