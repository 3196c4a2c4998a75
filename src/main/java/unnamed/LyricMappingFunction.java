/*
 * One-argument function that maps a single input by the kind fixed at construction. The mappings
 * cover JSON builder configuration, simplified and traditional Chinese conversion, and reading
 * text from several word and line types. There are also LyricSearch helpers, package-name and
 * sort-key lookups, and a few calls that only check their argument and return UnitValue.INSTANCE.
 * Each kind expects its own input type, and a mismatched input fails with ClassCastException.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.vallatia.lyricon.app.lyricsource.LyricSourceModule;
import com.vallatia.lyricon.app.lyricsource.LyricSourceScanner;
import com.vallatia.lyricon.app.lyricsource.LyricSourceScreenKt;
import com.vallatia.lyricon.axis.api.ManualAxisApi;
import com.vallatia.lyricon.axis.core.LyricSearch;
import com.vallatia.lyricon.common.data.LyricDataHub;
import com.vallatia.lyricon.hyper.lyric.model.LyricLine;
import com.vallatia.lyricon.hyper.lyric.model.LyricWord;
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine;
import com.vallatia.lyricon.hyper.lyric.processor.LyricTextPolish;
import com.vallatia.lyricon.hyper.root.LyriconDataBridge;
import com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge;
import com.vallatia.lyricon.lyric.model.extensions.LyricWordKt;
import com.vallatia.lyricon.lyric.render.model.LyricRenderModel;
import com.vallatia.lyricon.lyric.render.model.WordRenderModel;
import com.vallatia.lyricon.lyric.render.view.LyricLineAssembler;
import com.vallatia.lyricon.opencc.lite.OpenCCLite;

import kotlinx.serialization.json.JsonBuilder;

public final class LyricMappingFunction implements UnaryFunction {
    public final int kind;

    public LyricMappingFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return LyricDataHub.configureJson((JsonBuilder) input);
            case 1: {
                String text = (String) input;
                // Cases 1 and 2 return null for null input instead of converting; the converter is
                // fetched from OpenCCLite.Companion on each call.
                return text != null ? OpenCCLite.Companion.getS2T().convert(text) : null;
            }
            case 2: {
                String text = (String) input;
                return text != null ? OpenCCLite.Companion.getT2S().convert(text) : null;
            }
            case 3:
                // A bare cast: null passes through and any non-String throws.
                return (String) input;
            case 4:
                // Cases 4 to 7 and 19 to 24 read text from word or line objects. Two different
                // LyricWord classes are used, one imported and one fully qualified, and the input
                // must match the class named in the case.
                return LyricLine.wordTextOrEmpty((LyricWord) input);
            case 5:
                return com.vallatia.lyricon.lyric.model.LyricLine.wordText((com.vallatia.lyricon.lyric.model.LyricWord) input);
            case 6:
                return LyricLineAssembler.wordText((LyricWord) input);
            case 7:
                return LyricRenderModel.wordText((WordRenderModel) input);
            case 8:
                return ((LyricRenderModel.Companion) null).textOrEmpty((LyricWord) input);
            case 9:
                // Cases 9 to 12 delegate to LyricSearch: turning a RegexMatch tag into
                // milliseconds, stripping time tags, and two String tests.
                return LyricSearch.tagToMillis((RegexMatch) input);
            case 10:
                return LyricSearch.stripTimeTags((String) input);
            case 11:
                return LyricSearch.isNotBlank((String) input);
            case 12:
                return LyricSearch.isMetaLine((String) input);
            case 13:
                // Cases 13 and 14 take a PackageInfo, and case 15 takes a LyricSourceModule.
                return LyricSourceScanner.packageNameOfArchive((PackageInfo) input);
            case 14:
                return LyricSourceScanner.packageNameOf((PackageInfo) input);
            case 15:
                return LyricSourceScreenKt.labelSortKey((LyricSourceModule) input);
            case 16:
                return LyricTextPolish.toSimplified((String) input);
            case 17:
                return LyricTextPolish.toTraditional((String) input);
            case 18:
                return LyricTextPolish.pairToRegex((TextPair) input);
            case 19:
                return LyricTextPolish.wordText((LyricWord) input);
            case 20:
                return LyricWordKt.plainText((com.vallatia.lyricon.lyric.model.LyricWord) input);
            case 21:
                return com.vallatia.lyricon.hyper.lyric.model.extensions.LyricWordKt.wordTextOrEmptyAlt((LyricWord) input);
            case 22:
                return LyricWordKt.displayText((com.vallatia.lyricon.lyric.model.LyricWord) input);
            case 23:
                return com.vallatia.lyricon.hyper.lyric.model.extensions.LyricWordKt.wordTextOrEmpty((LyricWord) input);
            case 24:
                return LyriconDataBridge.lineText((RichLyricLine) input);
            case 25:
                ((Long) input).longValue();
                return UnitValue.INSTANCE;
            case 26:
                return ManualAxisApi.configureJson((JsonBuilder) input);
            case 27:
                return ManualAxisBridge.jsonConfig((JsonBuilder) input);
            case 28:
                SemanticsScope semantics = (SemanticsScope) input;
                // getClass throws on null, so configure is never called with a null scope.
                semantics.getClass();
                SemanticsKeys.configure(semantics);
                return UnitValue.INSTANCE;
            default:
                ((CallbackArgument) input).getClass();
                return UnitValue.INSTANCE;
        }
    }
}
