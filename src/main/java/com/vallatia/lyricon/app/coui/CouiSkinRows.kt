/*
 * Builds settings rows and modal dialogs that share one look. Each public composable reads the
 * dark flag from couiDark, wraps its content in SkinTheme, and takes its accent from
 * skinColorScheme(dark).primary. The dialogs hand SkinDialog an accent-filled primary DialogAction
 * together with couiGlassDialogColors and dialogStyle. In the option and color dialogs, picking an
 * entry calls the selection callback and then onDismiss. The rows end with an optional
 * SkinDivider, and CouiInputDialog is the one composable that keeps edited text and focus in its
 * own remembered state.
 */
package com.vallatia.lyricon.app.coui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.ActionColors
import unnamed.DialogAction
import unnamed.SkinDialog
import unnamed.SkinDivider
import unnamed.SkinListItem
import unnamed.SkinSegmentedChoice
import unnamed.SkinSmallTitle
import unnamed.SkinText
import unnamed.SkinTextStyle
import unnamed.SkinTheme
import unnamed.dialogStyle
import unnamed.skinColorScheme
import unnamed.titleColors

@Composable
fun CouiChoiceRow(
	title: String,
	summary: String? = null,
	options: List<String>,
	selectedIndex: Int,
	showDivider: Boolean = true,
	onSelect: (Int) -> Unit,
) {
	// The flag is read once, outside SkinTheme, so the theme and every dark argument passed to the
	// skin widgets use the same value.
	val dark = couiDark()
	SkinTheme(dark) {
		SkinListItem(
			summary = if (!summary.isNullOrBlank()) {
				{ SkinText(text = summary, style = SkinTextStyle.ItemSummary) }
			} else {
				// A null or blank summary passes a null slot, so the list item draws no empty
				// summary line.
				null
			},
			dark = dark,
			title = { SkinText(text = title, style = SkinTextStyle.ItemTitle) },
		)
		// A segmented chooser only makes sense with at least two options
		if (options.size >= 2) {
			val accent = skinColorScheme(dark).primary
			// The index is clamped into 0..size-1, so with three options a selectedIndex of -1
			// shows index 0 and 5 shows index 2. The guard above ensures size-1 is at least 1, so
			// the range is never empty.
			SkinSegmentedChoice(
				Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(28.dp),
				options,
				selectedIndex.coerceIn(0, options.size - 1),
				onSelect,
				dark,
				false,
				true,
				selectedColor = accent,
			)
		}
		// The divider sits below the chooser, not between the title and the chooser.
		if (showDivider) {
			SkinDivider()
		}
	}
}

@Composable
fun CouiColorDialog(
	title: String,
	options: List<Pair<Int, String>>,
	onPick: (Int) -> Unit,
	onDismiss: () -> Unit,
) {
	val dark = couiDark()
	SkinTheme(dark) {
		val accent = skinColorScheme(dark).primary
		val style = dialogStyle(dark)
		val colors = couiGlassDialogColors(dark)
		// Cancel is the only button, and tapping a swatch is the other way to close the dialog.
		SkinDialog(
			onDismissRequest = onDismiss,
			primaryAction = DialogAction(
				"取消",
				onDismiss,
				ActionColors(accent, Color.White, accent.copy(alpha = 0.4f), Color.White.copy(alpha = 0.6f)),
			),
			dark = dark,
			title = title,
			colors = colors,
			style = style,
		) {
			// With six options, chunked(4) gives rows of 4 and 2. Because every cell has
			// weight(1f) in a full-width row, the two cells in the shorter row each take half the
			// width and come out wider than the cells above.
			Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
				// Swatches are laid out four per row
				options.chunked(4).forEach { row ->
					Row(
						modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
						horizontalArrangement = Arrangement.spacedBy(10.dp),
					) {
						// The Int is used both as an ARGB value for Color(Int) and as the value
						// passed to onPick.
						row.forEach { (color, name) ->
							Column(
								modifier = Modifier
									.weight(1f)
									.clip(RoundedCornerShape(12.dp))
									.clickable {
										// onPick runs before onDismiss, so the chosen color is
										// reported before the dismissal callback.
										onPick(color)
										onDismiss()
									}
									.padding(vertical = 6.dp),
								horizontalAlignment = Alignment.CenterHorizontally,
							) {
								// A fixed 44×30 dp swatch is drawn above the name.
								Box(
									Modifier
										.size(44.dp, 30.dp)
										.clip(RoundedCornerShape(8.dp))
										.background(Color(color)),
								)
								SkinText(
									modifier = Modifier.padding(top = 4.dp),
									text = name,
									style = SkinTextStyle.ItemSummary,
								)
							}
						}
					}
				}
			}
		}
	}
}

@Composable
fun CouiConfirmDialog(
	title: String,
	message: String,
	confirmText: String = "同意并开启",
	dismissText: String = "取消",
	onConfirm: () -> Unit,
	onDismiss: () -> Unit,
) {
	val dark = couiDark()
	SkinTheme(dark) {
		val accent = skinColorScheme(dark).primary
		val style = dialogStyle(dark)
		val colors = couiGlassDialogColors(dark)
		// Confirm calls only onConfirm and not onDismiss, unlike CouiInputDialog, where confirm
		// calls both.
		SkinDialog(
			onDismissRequest = onDismiss,
			primaryAction = DialogAction(
				confirmText,
				onConfirm,
				ActionColors(accent, Color.White, accent.copy(alpha = 0.4f), Color.White.copy(alpha = 0.6f)),
			),
			dark = dark,
			title = title,
			message = message,
			secondaryAction = DialogAction(dismissText, onDismiss),
			colors = colors,
			style = style,
			content = {},
		)
	}
}

@Composable
fun CouiContentDialog(
	title: String,
	dismissText: String = "关闭",
	onDismiss: () -> Unit,
	content: @Composable () -> Unit,
) {
	val dark = couiDark()
	SkinTheme(dark) {
		val accent = skinColorScheme(dark).primary
		val style = dialogStyle(dark)
		val colors = couiGlassDialogColors(dark)
		SkinDialog(
			onDismissRequest = onDismiss,
			primaryAction = DialogAction(
				dismissText,
				onDismiss,
				ActionColors(accent, Color.White, accent.copy(alpha = 0.4f), Color.White.copy(alpha = 0.6f)),
			),
			dark = dark,
			title = title,
			colors = colors,
			style = style,
		) {
			// Content is placed as is, with no height cap or scrolling, unlike CouiSlotDialog.
			content()
		}
	}
}

@Composable
fun CouiInputDialog(
	title: String,
	initialValue: String,
	message: String = "输入内容",
	digitsOnly: Boolean = false,
	onConfirm: (String) -> Unit,
	onDismiss: () -> Unit,
) {
	// remember has no key, so initialValue is read only when the dialog first enters composition,
	// and later changes to it do not reset the text. The cursor starts at the end of the text.
	var value by remember {
		mutableStateOf(TextFieldValue(initialValue, TextRange(initialValue.length)))
	}
	val dark = couiDark()
	SkinTheme(dark) {
		val accent = skinColorScheme(dark).primary
		val textColor = skinColorScheme(dark).onSurface
		val focusRequester = remember { FocusRequester() }
		val keyboard = LocalSoftwareKeyboardController.current
		// focused is updated by onFocusChanged and read in drawBehind to choose the underline
		// color.
		var focused by remember { mutableStateOf(false) }
		val style = dialogStyle(dark)
		val colors = couiGlassDialogColors(dark)
		SkinDialog(
			onDismissRequest = onDismiss,
			primaryAction = DialogAction(
				"确定",
				{
					// The current text is reported and then the dialog dismisses. In digit mode
					// the text may be an empty string.
					onConfirm(value.text)
					onDismiss()
				},
				ActionColors(accent, Color.White, accent.copy(alpha = 0.3019608f), Color(0x4DFFFFFF)),
			),
			dark = dark,
			title = title,
			message = message,
			secondaryAction = DialogAction("取消", onDismiss),
			colors = colors,
			style = style,
		) {
			Row(
				modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				// Every edit is rebuilt as a new TextFieldValue with the cursor at the end. Any
				// selection is dropped, and typing in the middle of the text moves the cursor to
				// the end.
				BasicTextField(
					value = value,
					onValueChange = { newValue ->
						// Digit mode keeps at most 12 digits, free text at most 200 characters
						val text = if (digitsOnly) {
							// Pasting "12a34" leaves "1234". A 15-digit entry keeps its first 12
							// digits.
							newValue.text.filter { it.isDigit() }.take(12)
						} else {
							newValue.text.take(200)
						}
						value = TextFieldValue(text, TextRange(text.length))
					},
					modifier = Modifier
						.weight(1f)
						.focusRequester(focusRequester)
						.onFocusChanged { focused = it.isFocused }
						.drawBehind {
							// Underline that switches to the accent color while focused
							val y = size.height - 0.5.dp.toPx()
							// The line is drawn 0.5 dp above the bottom edge so the 1 dp stroke
							// stays inside the field's bounds.
							drawLine(
								color = if (focused) accent else textColor.copy(alpha = 0.2f),
								start = Offset(0f, y),
								end = Offset(size.width, y),
								strokeWidth = 1.dp.toPx(),
							)
						}
						.padding(vertical = 10.dp),
					textStyle = TextStyle(color = textColor, fontSize = 17.sp),
					keyboardOptions = KeyboardOptions(
						keyboardType = if (digitsOnly) KeyboardType.Number else KeyboardType.Text,
					),
					singleLine = true,
					cursorBrush = SolidColor(accent),
				)
				// The clear button appears only while there is text to clear.
				if (value.text.isNotEmpty()) {
					Box(
						modifier = Modifier.size(28.dp).clickable {
							// Focus is requested again after clearing so the field stays active
							// for new input.
							value = TextFieldValue("", TextRange.Zero)
							focusRequester.requestFocus()
						},
						contentAlignment = Alignment.Center,
					) {
						SkinText(
							text = "×",
							style = SkinTextStyle.ItemValue,
							color = textColor.copy(alpha = 0.6f),
						)
					}
				}
			}
		}
		// Keyed on Unit, the effect runs once each time the dialog enters composition. runCatching
		// covers requestFocus throwing when the requester is not yet attached. The keyboard
		// controller can be null, and then show is skipped.
		LaunchedEffect(Unit) {
			runCatching { focusRequester.requestFocus() }
			keyboard?.show()
		}
	}
}

@Composable
fun CouiOptionDialog(
	title: String,
	options: List<Pair<String, String>>,
	selectedIndex: Int = -1,
	onSelect: (Int) -> Unit,
	onDismiss: () -> Unit,
) {
	val dark = couiDark()
	SkinTheme(dark) {
		val accent = skinColorScheme(dark).primary
		val style = dialogStyle(dark)
		val colors = couiGlassDialogColors(dark)
		SkinDialog(
			onDismissRequest = onDismiss,
			primaryAction = DialogAction(
				"取消",
				onDismiss,
				ActionColors(accent, Color.White, accent.copy(alpha = 0.4f), Color.White.copy(alpha = 0.6f)),
			),
			dark = dark,
			title = title,
			colors = colors,
			style = style,
		) {
			// The list is capped at 420 dp and scrolls beyond that height.
			Column(
				Modifier
					.fillMaxWidth()
					.heightIn(max = 420.dp)
					.verticalScroll(rememberScrollState()),
			) {
				// The default selectedIndex of -1 matches no index, so no entry gets the check
				// mark or the accent title.
				options.forEachIndexed { index, (optionLabel, optionSummary) ->
					SkinListItem(
						summary = if (optionSummary.isBlank()) {
							null
						} else {
							{ SkinText(text = optionSummary, style = SkinTextStyle.ItemSummary) }
						},
						trailing = {
							if (index == selectedIndex) {
								SkinText(text = "✓", style = SkinTextStyle.ItemValue)
							}
						},
						onClick = {
							onSelect(index)
							onDismiss()
						},
						dark = dark,
						insideMargin = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
						title = {
							SkinText(
								text = optionLabel,
								style = SkinTextStyle.ItemTitle,
								color = if (index == selectedIndex) accent else Color.Unspecified,
							)
						},
					)
					// Dividers go only between entries, so n options get n-1 dividers.
					if (index != options.size - 1) {
						SkinDivider()
					}
				}
			}
		}
	}
}

@Composable
fun CouiSlotDialog(
	title: String,
	onDismiss: () -> Unit,
	content: @Composable () -> Unit,
) {
	val dark = couiDark()
	SkinTheme(dark) {
		val accent = skinColorScheme(dark).primary
		val style = dialogStyle(dark)
		val colors = couiGlassDialogColors(dark)
		SkinDialog(
			onDismissRequest = onDismiss,
			primaryAction = DialogAction(
				"关闭",
				onDismiss,
				ActionColors(accent, Color.White, accent.copy(alpha = 0.4f), Color.White.copy(alpha = 0.6f)),
			),
			dark = dark,
			title = title,
			colors = colors,
			style = style,
		) {
			// Slot content is capped at 480 dp and scrolls beyond that height.
			Column(
				Modifier
					.fillMaxWidth()
					.heightIn(max = 480.dp)
					.verticalScroll(rememberScrollState()),
			) {
				content()
			}
		}
	}
}

@Composable
private fun CouiStepButton(
	text: String,
	dark: Boolean,
	onClick: () -> Unit,
) {
	// The background uses fixed colors for each mode rather than the skin color scheme.
	val background = if (dark) Color(0xFF2C2C2E) else Color(0xFFEFEFF2)
	Box(
		modifier = Modifier
			.size(30.dp)
			.clip(CircleShape)
			.background(background)
			.clickable { onClick() },
		contentAlignment = Alignment.Center,
	) {
		SkinText(text = text, style = SkinTextStyle.ItemValue)
	}
}

@Composable
fun CouiStepperRow(
	title: String,
	summary: String?,
	value: String,
	showDivider: Boolean = true,
	onDelta: (Int) -> Unit,
	onValueClick: () -> Unit,
) {
	val dark = couiDark()
	SkinTheme(dark) {
		SkinListItem(
			summary = if (!summary.isNullOrBlank()) {
				{ SkinText(text = summary, style = SkinTextStyle.ItemSummary) }
			} else {
				null
			},
			trailing = {
				Row(verticalAlignment = Alignment.CenterVertically) {
					// The row only reports -1 or +1. value is shown exactly as the caller passes
					// it, so the new value has to come back through a new value argument.
					CouiStepButton("−", dark, { onDelta(-1) })
					// Tapping the value text calls onValueClick, for example to open an input
					// dialog for typing a number.
					Box(
						modifier = Modifier.padding(horizontal = 10.dp).clickable { onValueClick() },
						contentAlignment = Alignment.Center,
					) {
						SkinText(text = value, style = SkinTextStyle.ItemValue)
					}
					CouiStepButton("+", dark, { onDelta(1) })
				}
			},
			dark = dark,
			title = { SkinText(text = title, style = SkinTextStyle.ItemTitle) },
		)
		if (showDivider) {
			SkinDivider()
		}
	}
}

@Composable
fun CouiSubGroupTitle(text: String) {
	val dark = couiDark()
	SkinTheme(dark) {
		// The title takes its color from titleColors in secondary form for the current mode.
		SkinSmallTitle(text = text, color = titleColors(dark, 0).secondary)
	}
}
