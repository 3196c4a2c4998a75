/*
 * Runs one of many small actions through a single Invokable, choosing the action by kind and
 * taking its arguments from the untyped fields first and second. Callers construct it with a kind
 * and must fill first and second with the types that case casts to before calling invoke. Most
 * cases forward both arguments to a static function and return its result. The rest work inline:
 * computing a window-relative visible frame, walking a scatter table, starting a classification's
 * intent, computing a drag-handle point and opening URL links. Cases that produce no value return
 * UnitValue.INSTANCE.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.textclassifier.TextClassification;

import com.vallatia.lyricon.app.activity.SystemUiRestartKt;
import com.vallatia.lyricon.app.store.StoreItem;
import com.vallatia.lyricon.app.store.StoreScreenKt;
import com.vallatia.lyricon.app.store.StoreSource;
import com.vallatia.lyricon.axis.core.AxisIndexEntry;
import com.vallatia.lyricon.axis.core.LyricRanker;
import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;
import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper;
import com.vallatia.lyricon.lyric.render.view.LyricLineView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

public final class BoundThunk implements Invokable {
    /**
     * Selects the case run by invoke: 0 through 17 each have their own case, and any other value,
     * negative ones included, runs the default case that opens URL links.
     */
    public final int kind;

    public BoundThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        // Shared result returned by every case that only performs side effects.
        UnitValue unit = UnitValue.INSTANCE;

        // Each case casts first and second to the types it needs, so a kind paired with arguments
        // of other types fails here with ClassCastException.
        switch (kind) {
            case 0: {
                LyricEffect effect;
                Canvas canvas;
                effect = (LyricEffect) this.first;
                canvas = (Canvas) this.second;
                return LyricLineView.invokeEffectDraw(effect, canvas);
            }

            case 1: {
                String value;
                MediaMetadataHelper.MediaInfo info;
                value = (String) this.first;
                info = (MediaMetadataHelper.MediaInfo) this.second;
                return MediaMetadataHelper.lookupValue(value, info);
            }

            case 2: {
                Invokable callback;
                ViewRef holder;
                callback = (Invokable) this.first;
                holder = (ViewRef) this.second;
                // A non-null callback is asked first, and a non-null CornerBox from it wins; the
                // box is computed from the view only when the callback is absent or yields null.
                if (callback != null) {
                    CornerBox cached = (CornerBox) callback.invoke();
                    if (cached != null) {
                        return cached;
                    }
                }
                // A box is built only for a holder whose view is attached to a window and whose
                // visible display frame is non-empty; every other case yields null.
                if (holder != null) {
                    View view = holder.view;
                    boolean attached = view.isAttachedToWindow();
                    if (attached) {
                        Rect rect = new Rect();
                        view.getWindowVisibleDisplayFrame(rect);
                        if (!rect.isEmpty()) {
                            // translate the visible frame from screen to window coordinates
                            int[] screenLoc = new int[2];
                            int[] windowLoc = new int[2];
                            view.getLocationOnScreen(screenLoc);
                            view.getLocationInWindow(windowLoc);
                            // Example: a view at (10, 160) on screen and (10, 60) in its window
                            // gives dx 0 and dy -100, so a frame top of 100 becomes 0.
                            int dx = windowLoc[0] - screenLoc[0];
                            int dy = windowLoc[1] - screenLoc[1];
                            rect.offset(dx, dy);

                            CornerBox box = new CornerBox(rect.left, rect.top, rect.right, rect.bottom);
                            return box;
                        }
                    }
                }
                return null;
            }

            case 3: {
                LazyValue2 state;
                LazyValue2 target;
                state = (LazyValue2) this.first;
                target = (LazyValue2) this.second;
                // Only a null value in state clears target; any non-null Integer leaves target
                // untouched.
                Integer value2 = (Integer) state.getValue();
                if (value2 == null) {
                    target.setValue(null);
                }
                return unit;
            }

            case 4: {
                Interval interval;
                ResetAction reset;
                interval = (Interval) this.first;
                reset = (ResetAction) this.second;
                // The reset runs only when the interval's counter reads exactly zero.
                int count = ((CounterRef) interval.counter).get();
                if (count == 0) {
                    reset.invoke();
                }
                return unit;
            }

            case 5: {
                String typeName;
                typeName = (String) this.first;
                ObjectSerializer serializer = (ObjectSerializer) this.second;
                return ObjectSerializer.a(typeName, serializer);
            }

            case 6: {
                // visits every occupied slot of the table, eight metadata bytes per group
                ScatterTable scatter;
                ElementConsumer block;
                scatter = (ScatterTable) this.first;
                block = (ElementConsumer) this.second;
                Object[] elements = scatter.elements;
                long[] control = scatter.metadata;
                // The last group index is the array length minus two, so a metadata array of fewer
                // than two longs visits nothing; with three longs, groups 0 and 1 are scanned.
                int last = control.length - 2;
                if (last >= 0) {
                    int slot = 0;
                    while (true) {
                        long group = control[slot];
                        long inverted = ~group;
                        long masked = (inverted << 7 & group & -9187201950435737472L);
                        // Groups whose masked value equals the constant are skipped without
                        // reading their bytes.
                        if (masked != -9187201950435737472L) {
                            int max = 8;
                            int shift = slot - last;
                            // limit is 1 only on the last group (slot - last is 0, whose
                            // complement is negative) and 0 on every earlier one, so earlier
                            // groups scan 8 slots and the last scans 7.
                            int limit = ~shift >>> 31;
                            int depth = max - limit;
                            for (int i = 0; i < depth; i++) {
                                int value = (int) (255 & group);
                                // A metadata byte below 128 marks an occupied slot, whose element
                                // sits at index slot * 8 + i; for example, group 1 byte 3 is
                                // elements[11].
                                if (value < 128) {
                                    Object element = elements[(slot << 3) + i];
                                    block.accept(element);
                                }
                                group >>= 8;
                            }
                            // Only the last group has depth 7, so this ends the walk after it;
                            // when the last group is skipped by the mask test instead, the slot
                            // check below ends the walk.
                            if (depth != 8) {
                                return unit;
                            }
                        }
                        if (slot == last) {
                            return unit;
                        }
                        slot++;
                    }
                }
                return unit;
            }

            case 7: {
                CharSequence input;
                RegexWrapper pattern;
                pattern = (RegexWrapper) this.first;
                input = (CharSequence) this.second;
                // The getClass() calls act as null checks, throwing NullPointerException on a null
                // pattern, input or matcher.
                pattern.getClass();
                input.getClass();
                Pattern nativePattern = pattern.nativePattern;
                Matcher matcher = nativePattern.matcher(input);
                matcher.getClass();
                // The search starts at index 0, so the result is what findNext reports for the
                // first match in the whole input.
                RegexMatch result2 = RegexSupport.findNext(matcher, 0, input);
                return result2;
            }

            // Cases 8 through 15 only forward first and second, in that order, to a static
            // function and return its result unchanged.
            case 8: {
                LyricRanker.Report report;
                AxisState state2;
                report = (LyricRanker.Report) this.first;
                state2 = (AxisState) this.second;
                return ScreensKt.reviewRankReport(report, state2);
            }

            case 9: {
                AxisItem target2;
                AxisState state3;
                target2 = (AxisItem) this.first;
                state3 = (AxisState) this.second;
                return ScreensKt.saveScreenAction(target2, state3);
            }

            case 10: {
                AxisIndexEntry entry;
                ValueHolder selected;
                entry = (AxisIndexEntry) this.first;
                selected = (ValueHolder) this.second;
                return ScreensKt.libraryEntrySelect(entry, selected);
            }

            case 11: {
                String doc;
                SealedClassSerializer serializer2;
                doc = (String) this.first;
                serializer2 = (SealedClassSerializer) this.second;
                return SealedClassSerializer.b(doc, serializer2);
            }

            case 12: {
                StoreItem item;
                ValueHolder state4;
                item = (StoreItem) this.first;
                state4 = (ValueHolder) this.second;
                return StoreScreenKt.toggleItemSelection(item, state4);
            }

            case 13: {
                Context ctx;
                StoreSource source;
                ctx = (Context) this.first;
                source = (StoreSource) this.second;
                return StoreScreenKt.openSourceAuthorPage(ctx, source);
            }

            case 14: {
                UnaryFunction onSelect;
                StoreSource source2;
                onSelect = (UnaryFunction) this.first;
                source2 = (StoreSource) this.second;
                return StoreScreenKt.selectSource(onSelect, source2);
            }

            case 15: {
                Context ctx2;
                Invokable warn;
                ctx2 = (Context) this.first;
                warn = (Invokable) this.second;
                return SystemUiRestartKt.openRootManagerOrWarn(ctx2, warn);
            }

            case 16: {
                Context ctx3;
                TextClassification classification;
                ctx3 = (Context) this.first;
                classification = (TextClassification) this.second;
                String text = classification.getText();
                // The request code is the hash of the classification text, or 0 when the text is
                // null, so identical texts share a request code.
                int requestCode = text != null ? text.hashCode() : 0;
                int flags = 201326592;
                // The flag word is passed unchanged to PendingIntent.getActivity, and the
                // resulting PendingIntent is then sent through UiUtils.
                PendingIntent pending = PendingIntent.getActivity(ctx3, requestCode, classification.getIntent(), flags);
                UiUtils.sendPendingIntent(pending);
                return unit;
            }

            case 17: {
                SelectionController textState;
                ValueHolder sizeState;
                textState = (SelectionController) this.first;
                sizeState = (ValueHolder) this.second;
                // The size is read as a packed long; its upper 32 bits are used below as sizeW.
                long sizeValue = ((FloatUtils) sizeState.getValue()).packed;
                // Unless there is a drag position, visible non-empty text, a dragging handle, a
                // current layout and a layout text, control falls through to the fallback point at
                // the end.
                GesturePoint position = textState.dragPosition();
                GesturePoint targetPoint = null;
                if (position != null) {
                    long offset = position.packed;
                    DisplayText text2 = textState.visibleText();
                    if (text2 != null && text2.text.length() != 0) {
                        DragHandle transformation = (DragHandle) textState.draggingHandle.getValue();
                        // -1 stands for no handle being dragged; otherwise the handle's ordinal is
                        // mapped through the switch table.
                        int mapped = transformation == null ? -1 : HandleSwitchMaps.$SwitchMap$unnamed$DragHandle[transformation.ordinal()];
                        int w;
                        int index;
                        // Mapped values 1 and 2 take the upper 32 bits of the packed selection and
                        // 3 takes the lower 32 bits; any other mapped value calls
                        // noWhenBranchMatched and returns null.
                        if (mapped != -1) {
                            if (mapped != 1 && mapped != 2) {
                                if (mapped != 3) {
                                    Errors.noWhenBranchMatched();
                                    return null;
                                }
                                long packed = textState.fieldValue().selection;
                                int width = SelectionRange.flags;
                                w = (int) packed;
                            } else {
                                long packed = textState.fieldValue().selection;
                                int width = SelectionRange.flags;
                                w = (int) (packed >> 32);
                            }
                            index = w;

                            LayoutState layout = textState.layoutState;
                            if (layout != null) {
                                TextLayoutInfo paragraph = layout.currentLayout();
                                if (paragraph != null) {
                                    LayoutState innerLayout = textState.layoutState;
                                    if (innerLayout != null) {
                                        DisplayText textLayoutResult = innerLayout.textDelegate.text;
                                        if (textLayoutResult != null) {
                                            // The chosen selection index is mapped through
                                            // offsetMapping and clamped to the layout text length;
                                            // for example, a mapped 12 in a 10-character text
                                            // becomes 10.
                                            int raw = textState.offsetMapping.mapOffset(index);
                                            int max = textLayoutResult.text.length();
                                            int clamped = MathUtils.coerceIn(raw, 0, max);

                                            // x is the float held in the upper 32 bits of the drag
                                            // position after conversion to the paragraph's
                                            // relative coordinates.
                                            long lineInfo = paragraph.relativePosition(offset);
                                            float x = Float.intBitsToFloat((int) (lineInfo >> 32));
                                            ParagraphSet lines = paragraph.paragraphs;
                                            LineMetrics linesInfo = lines.lineMetrics;
                                            int line = linesInfo.lineForOffset(clamped);
                                            float lineStart = lines.lineLeft(line);
                                            float lineEnd = lines.lineRight(line);
                                            float lo = Math.min(lineStart, lineEnd);
                                            float hi = Math.max(lineStart, lineEnd);
                                            // x is kept inside the line's horizontal extent
                                            // whichever way the line runs, so on a line from 20 to
                                            // 180 an x of 200 becomes 180.
                                            float adjustedX = MathUtils.coerceInFloat(x, lo, hi);

                                            int sizeW = (int) (sizeValue >> 32);
                                            float distance = Math.abs(x - adjustedX);
                                            // A point is produced when the size equals zero or the
                                            // distance between x and its clamped value is at most
                                            // half of sizeW (integer division); otherwise the
                                            // fallback point is returned.
                                            if (FloatUtils.same(sizeValue, 0L) || !(distance > sizeW / 2)) {
                                                float lineTop = linesInfo.lineTop(line);
                                                float lineBottom = linesInfo.lineBottom(line);
                                                float height = lineBottom - lineTop;
                                                float centerY = lineTop + height / 2.0f;
                                                // The result packs the clamped x into the upper 32
                                                // bits and the line's vertical center into the lower
                                                // 32, both as raw float bits; a line from 40 to 60
                                                // gives a center of 50.
                                                long packedPoint = (long) Float.floatToRawIntBits(adjustedX) << 32;
                                                packedPoint |= 0xFFFFFFFFL & Float.floatToRawIntBits(centerY);
                                                targetPoint = GesturePoint.of(packedPoint);
                                                return targetPoint;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Fallback returned whenever no point could be computed.
                return GesturePoint.of(9205357640488583168L);
            }

            default: {
                AnnotatedItem pair;
                LinkOpener second;
                pair = (AnnotatedItem) this.first;
                second = (LinkOpener) this.second;
                ProviderBase base = (ProviderBase) pair.item;
                // Only UrlLink items are opened; any other item leaves this case without effect.
                if (base instanceof UrlLink) {
                    try {
                        UrlLink url = (UrlLink) base;
                        String link = url.url;
                        ContextLinkOpener intents = (ContextLinkOpener) second;
                        intents.getClass();
                        try {
                            // The link is opened with an ACTION_VIEW intent started from the
                            // opener's context.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                            intents.context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // A missing handler activity is rethrown as an
                            // IllegalArgumentException that names the link, and the outer catch
                            // then swallows it, along with any other IllegalArgumentException
                            // raised in this block.
                            String message = Texts.join("Can't open ", link, ".");
                            IllegalArgumentException wrapper = new IllegalArgumentException(message, e);
                            throw wrapper;
                        }
                    } catch (IllegalArgumentException e) {
                        // links that cannot be opened are ignored
                    }
                }
                return unit;
            }
        }
    }

    /**
     * Arguments for the selected case, assigned after construction; both must hold that case's
     * types before invoke runs.
     */
    public Object first;
    public Object second;
}
