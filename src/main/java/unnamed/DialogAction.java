/*
 * Describes one dialog button: its label, click callback, style and optional colours, checked when
 * built. The four-argument constructor decodes a bit mask into the style and into whether the
 * colours are dropped. The shorter constructors pass mask 0 for a primary button and 8 | 16 for a
 * secondary one without colours. Equality, hashing and toString cover all five fields.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DialogAction {

	/**
	 * @param text 按钮文字
	 * @param onClick 点击回调
	 * @param colors 主操作配色
	 * @param i 位掩码：8 选 Secondary 样式，16 清空配色
	 */
	public DialogAction(
			String text,
			Function0 onClick,
			ActionColors colors,
			int i) {
		DialogStyle primary = DialogStyle.Primary;
		DialogStyle chosen;
		if ((i & 8) != 0) {
			chosen = DialogStyle.Secondary;
		} else {
			chosen = primary;
		}

		if ((i & 16) != 0) {
			colors = null;
		}
		
        // getClass throws NullPointerException for a null text or callback, so neither can be
        // stored as null.
        text.getClass();
        onClick.getClass();
        this.text = text;
        this.onClick = onClick;
        this.enabled = true;
        this.style = chosen;
        this.colors = colors;
		
        // A blank label is rejected; isBlank is true for empty or whitespace-only text.
        if (StringsKt.isBlank(text)) {
			throw new IllegalArgumentException("\u64cd\u4f5c\u6587\u6848\u4e0d\u80fd\u4e3a\u7a7a");
        }
        // Primary buttons need colours. Mask 0 with null colours, or mask 16 alone, throws here,
        // while any mask with bit 8 accepts null.
        if (this.style == primary && colors == null) {
        	throw new IllegalArgumentException("主操作必须由宿主提供主题配色");
        }
	}

	/** A primary action with its colours (the Kotlin call DialogAction(text, onClick, colors)). */
	public DialogAction(String text, Function0 onClick, ActionColors colors) {
		this(text, onClick, colors, 0);
	}

	/** A secondary action, drawn without colours of its own (DialogAction(text, onClick)). */
	public DialogAction(String text, Function0 onClick) {
		this(text, onClick, null, 8 | 16);
	}

	public final String text;

	public final Function0 onClick;

	/**
	 * Always true: no constructor takes it, and the shorter ones delegate to the one that sets it.
	 */
	public final boolean enabled;

	public final DialogStyle style;

	/**
	 * Primary 配色。
	 */
	public final ActionColors colors;

	@Override
	public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DialogAction)) {
            return false;
        }
        DialogAction that = (DialogAction) other;
		if (Intrinsics.areEqual(this.text, that.text)
				&& Intrinsics.areEqual(this.onClick, that.onClick)
				&& this.enabled == that.enabled
				&& this.style == that.style
				&& Intrinsics.areEqual(this.colors, that.colors)
				) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the five fields with multiplier 31, and null colours add 0.
		int result = text.hashCode() * 31;
		result = (onClick.hashCode() + result) * 31;
		result = (Boolean.hashCode(enabled) + result) * 31;
		result = (style.hashCode() + result) * 31;
		result = result + (colors == null ? 0 : colors.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "CouiDialogAction(" +
				"text=" + text +
				", onClick=" + onClick +
				", enabled=" + enabled +
				", style=" + style +
				", colors=" + colors +
				')';
	}
	
}
