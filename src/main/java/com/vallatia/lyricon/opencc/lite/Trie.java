/*
 * Maps string keys to replacement strings in a tree of nodes keyed by Unicode code point, and
 * answers longest-key queries from any offset in a string.
 */
package com.vallatia.lyricon.opencc.lite;

import java.util.Map;

public final class Trie {
    private final TrieNode root = new TrieNode();

    /**
     * Walks or creates one node per code point of the key and stores the value at the last node;
     * inserting an existing key again overwrites its value, and an empty key throws.
     */
    public final void insert(String str, String str2) {
        if (str.length() > 0) {
            TrieNode trieNode = this.root;
            int i = 0;
            while (i < str.length()) {
                int codePointAt = str.codePointAt(i);
                Map children = trieNode.getChildren();
                Integer valueOf = Integer.valueOf(codePointAt);
                Object obj = children.get(valueOf);
                if (obj == null) {
                    obj = new TrieNode();
                    children.put(valueOf, obj);
                }
                trieNode = (TrieNode) obj;
                i += Character.charCount(codePointAt);
            }
            trieNode.setValue(str2);
            return;
        }
        throw new IllegalArgumentException("Dictionary key must not be empty.");
    }

    /**
     * Follows the input's code points from offset i while children exist, remembering the deepest
     * node that holds a value. With keys "ab" and "abcd", input "abcx" from 0 stops at x and
     * yields the value for "ab" with length 2, counted in chars.
     */
    public final Match longestMatch(String str, int i) {
        TrieNode trieNode = this.root;
        int i2 = i;
        String str2 = null;
        int i3 = 0;
        while (true) {
            if (i2 >= str.length()) {
                break;
            }
            int codePointAt = str.codePointAt(i2);
            trieNode = (TrieNode) trieNode.getChildren().get(Integer.valueOf(codePointAt));
            if (trieNode == null) {
                break;
            }
            i2 += Character.charCount(codePointAt);
            String value = trieNode.getValue();
            if (value != null) {
                str2 = value;
                i3 = i2 - i;
            }
        }
        return str2 != null ? new Match(str2, i3) : null;
    }
}
