// Stand-in for the big island's template adapter of HyperOS SystemUI
// (miui.systemui.dynamicisland.template.IslandTemplateAdapter): for each island module key it builds
// the music template's module area (cover, then the left text block with the song title, then the
// right block with the spectrum and the artist) into the content container, keeps it in a holder
// (getHolder(key).itemView) and rebinds it on updateView. The views carry SystemUI's id names
// (island_container_module_image_text_1/_2, island_container_module_text, album_art).
package miui.systemui.dynamicisland.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.systemui.media.controls.models.player.MediaData;

import java.util.LinkedHashMap;
import java.util.Map;

public class IslandTemplateAdapter {

    /** One module's views. */
    public static final class ModuleHolder {
        public final ViewGroup itemView;
        public final TextView title;
        public final TextView subtitle;

        ModuleHolder(ViewGroup itemView, TextView title, TextView subtitle) {
            this.itemView = itemView;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    private final ViewGroup container;
    private final Map<String, ModuleHolder> holders = new LinkedHashMap<>();

    public IslandTemplateAdapter(ViewGroup container) {
        this.container = container;
    }

    public ModuleHolder getHolder(String key) {
        return holders.get(key);
    }

    public void bindData(String key, Object data) {
        ModuleHolder holder = holders.get(key);
        if (holder == null) {
            holder = build(container.getContext());
            holders.put(key, holder);
            container.removeAllViews();
            container.addView(holder.itemView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        fill(holder, data);
    }

    public void updateView(String key, View view, Object data) {
        ModuleHolder holder = holders.get(key);
        if (holder != null) fill(holder, data);
    }

    public void removeData(String key) {
        ModuleHolder holder = holders.remove(key);
        if (holder != null) container.removeView(holder.itemView);
    }

    private static void fill(ModuleHolder holder, Object data) {
        if (data instanceof MediaData) {
            holder.title.setText(((MediaData) data).song);
            holder.subtitle.setText(((MediaData) data).artist);
        }
    }

    private static int id(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private static ModuleHolder build(Context c) {
        float dp = c.getResources().getDisplayMetrics().density;
        LinearLayout area = new LinearLayout(c);
        area.setId(id(c, "big_island_module"));
        area.setOrientation(LinearLayout.HORIZONTAL);
        area.setGravity(Gravity.CENTER_VERTICAL);
        area.setPadding((int) (8 * dp), 0, (int) (12 * dp), 0);

        ImageView cover = new ImageView(c);
        cover.setId(id(c, "album_art"));
        GradientDrawable art = new GradientDrawable();
        art.setColor(0xFFE0457B);
        art.setCornerRadius(8 * dp);
        cover.setImageDrawable(art);
        area.addView(cover, new LinearLayout.LayoutParams((int) (28 * dp), (int) (28 * dp)));

        LinearLayout left = new LinearLayout(c);
        left.setId(id(c, "island_container_module_image_text_1"));
        left.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(c);
        title.setId(id(c, "island_container_module_text"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(13);
        title.setSingleLine(true);
        left.addView(title);
        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        leftLp.leftMargin = (int) (8 * dp);
        area.addView(left, leftLp);

        LinearLayout right = new LinearLayout(c);
        right.setId(id(c, "island_container_module_image_text_2"));
        right.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        TextView subtitle = new TextView(c);
        subtitle.setTextColor(0xFFB0B0B0);
        subtitle.setTextSize(11);
        subtitle.setSingleLine(true);
        right.addView(subtitle);
        right.addView(new MusicWaveView(c), new LinearLayout.LayoutParams((int) (22 * dp), (int) (16 * dp)));
        area.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ModuleHolder(area, title, subtitle);
    }
}
