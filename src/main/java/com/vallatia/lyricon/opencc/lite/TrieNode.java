/*
 * One trie node: children keyed by code point, and a value that stays null unless some inserted
 * key ends exactly at this node.
 */
package com.vallatia.lyricon.opencc.lite;

import java.util.HashMap;
import java.util.Map;

public final class TrieNode {
    private final Map<Integer, TrieNode> children = new HashMap();
    private String value;

    public final Map<Integer, TrieNode> getChildren() {
        return this.children;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String str) {
        this.value = str;
    }
}
