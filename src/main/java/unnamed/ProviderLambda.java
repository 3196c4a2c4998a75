/*
 * Zero-argument factory whose kind selects a default value. The value can be a serializer, a
 * settings or screen page, a corner shape set, a spring, an animatable, a texture shader, or a
 * status-bar view or action. Kinds 0 to 28 each have their own branch, and any other kind falls
 * through to togglePlayback. Kind 21 never returns a value and always ends by throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.activity.SkinThemeKt;
import com.vallatia.lyricon.axis.ui.ScreensKt;
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricControlPanel;
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricHooker;
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricLightPanel;
import com.vallatia.lyricon.hyper.lyric.model.Song;

import java.lang.invoke.VarHandle;
import java.nio.ByteBuffer;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.IntSerializer;

public final class ProviderLambda implements ComposableLambda {
    public final int kind;

    public ProviderLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ArrayListSerializer<>(androidx.savedstate.serialization.serializers.SavedStateBundleSerializer.INSTANCE);
            case 1:
                // Kinds 1 and 4 to 8 return screen and settings content produced by the activity
                // helpers.
                return ScreensKt.appStartAction();
            case 2:
                return new DefaultTextMeasurePolicy(0);
            case 3:
                // Only loads the holder; the provided default is null.
                LocalHolder holder = LocalDefaults.holder;
                return null;
            case 4:
                return SettingsActivityKt.settingsPrimaryPage();
            case 5:
                return SettingsActivityKt.settingsSecondaryPage();
            case 6:
                return SettingsActivityKt.settingsToggleState();
            case 7:
                return SettingsActivityKt.settingsStyleState();
            case 8:
                return SettingsActivityKt.settingsAboutPage();
            case 9:
                // Small and medium corners use a radius of 4, and large corners use 0. The
                // store-store fence keeps the three field writes ordered before the shapes object
                // is returned.
                CornerExtent small = CornerRadii.allCorners(4.0f);
                CornerExtent medium = CornerRadii.allCorners(4.0f);
                CornerExtent large = CornerRadii.allCorners(0.0f);
                CornerShapes shapes = new CornerShapes();
                shapes.small = small;
                shapes.medium = medium;
                shapes.large = large;
                VarHandle.storeStoreFence();
                return shapes;
            case 10:
                // Kinds 10 and 11 each return a spring built with the same arguments, 1.0 and
                // 0.01.
                return CollectionUtils.springOf(1.0f, 0.01f);
            case 11:
                return CollectionUtils.springOf(1.0f, 0.01f);
            case 12:
                // Kinds 12 to 14 create animatables that start from a packed zero, a zero color
                // and a centred transform origin. All three receive the same trailing arguments,
                // null and 12.
                return new AnimatableValue(PackedInts.of(0L), ConverterSet.packedIntsConverter, null, 12);
            case 13:
                ColorChannels initialColor = ColorChannels.of(0L);
                ColorSpaceModel colorSpace = ColorSpaceTable.defaultSpace;
                EmptyMeasureBlock toVector = EmptyMeasureBlock.DEFAULT;
                // The color converter is built from the default measure block and a FlowParams
                // that carries the default color space. The FlowParams is fenced before use, in
                // the same way as the shapes above.
                FlowParams fromVector = new FlowParams(3);
                fromVector.colorSpace = colorSpace;
                VarHandle.storeStoreFence();
                ValueConverter colorConverter = ConverterSet.converter(toVector, fromVector);
                return new AnimatableValue(initialColor, colorConverter, null, 12);
            case 14:
                return new AnimatableValue(TransformOriginValue.of(JobUtils.packFloats(0.5f, 0.5f)), OriginConverters.transformOriginConverter, null, 12);
            case 15:
                return SkinThemeKt.defaultSkinThemeController();
            case 16:
                // Kinds 16 to 19 supply serializers: Song's two child serializer sets and list
                // serializers for elements and ints.
                return Song.childSerializers();
            case 17:
                return new ArrayListSerializer<>(ElementSerializer.INSTANCE);
            case 18:
                return com.vallatia.lyricon.hyper.lyric.model.Song.childSerializers2();
            case 19:
                return new ArrayListSerializer<>(IntSerializer.INSTANCE);
            case 20:
                // The texture bytes fill a 512 x 512 ALPHA_8 bitmap at one byte per pixel. The
                // array therefore needs at least 262,144 bytes, or copyPixelsFromBuffer throws.
                byte[] bArr = (byte[]) TextureData.bytes.getValue();
                bArr.getClass();
                Bitmap createBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ALPHA_8);
                createBitmap.getClass();
                createBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bArr));
                Bitmap converted = ColorConverter.toBitmap(new BitmapPainter(createBitmap));
                // CLAMP on both axes repeats the edge pixels beyond the bitmap bounds. The shader
                // is then given filter mode 2.
                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                BitmapShader bitmapShader = new BitmapShader(converted, tileMode, tileMode);
                bitmapShader.setFilterMode(2);
                return bitmapShader;
            case 21:
                // Kind 21 has no default value. It raises an error, and if raise returns, it
                // throws MissingProviderException.
                RuntimeErrors.raise("Unexpected call to default provider");
                throw new MissingProviderException();
            case 22:
                // Kinds 22 to 27 return status-bar views and the active media controller. Kind 28
                // and the default branch return the previous-track and play-toggle actions.
                return StatusBarLyricControlPanel.provideRootView();
            case 23:
                return StatusBarLyricControlPanel.provideTitleView();
            case 24:
                return StatusBarLyricControlPanel.provideButtonRow();
            case 25:
                return StatusBarLyricHooker.provideLyricView();
            case 26:
                return StatusBarLyricHooker.provideLogoView();
            case 27:
                return StatusBarLyricHooker.findActiveMediaController();
            case 28:
                return StatusBarLyricLightPanel.skipToPrevious();
            default:
                return StatusBarLyricLightPanel.togglePlayback();
        }
    }
}
