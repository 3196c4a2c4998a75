/*
 * Extends a lyric line with a translation, a secondary text and a roma string; translation and
 * secondary text each also carry their own word list.
 */
package com.vallatia.lyricon.lyric.model.interfaces;

import unnamed.LyricWord;

import java.util.List;

public interface IRichLyricLine extends ILyricLine {
    String getTranslation();
    void setTranslation(String translation);

    List<LyricWord> getTranslationWords();
    void setTranslationWords(List<LyricWord> words);

    String getSecondary();
    void setSecondary(String secondary);

    List<LyricWord> getSecondaryWords();
    void setSecondaryWords(List<LyricWord> words);

    String getRoma();
    void setRoma(String roma);
}
