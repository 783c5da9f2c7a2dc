/*
 * Draws and drives a soft keyboard whose look is read from settings held in SessionManager. init
 * loads one click sample into a SoundPool, and onTouchEvent plays it through sound_vibrate on each
 * ACTION_DOWN once loading has finished. onDraw paints every key itself: the key's modifier and
 * sticky flags sort it into one of four classes, and that class picks the text colour, background
 * drawable and tint. It then draws the label or icon and a small corner hint. onLongPress sends,
 * for a letter, the same character that hint shows, and on the phone keyboard sends "+" for '0'
 * and "#" for '*'.
 */
package com.fenranor.keyboards.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodSubtype;

import androidx.core.content.ContextCompat;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.KeyboardState;
import com.fenranor.keyboards.utils.SessionManager;

public class LatinKeyboardView extends KeyboardView {

	/**
	 * Negative codes cannot be confused with character codes, so the action listener's onKey can
	 * receive them in place of a typed character.
	 */
	static final int KEYCODE_OPTIONS = -100;
	static final int KEYCODE_LANGUAGE_SWITCH = -101;
	MediaPlayer mp;
	private SoundPool soundPool;
	private int soundID;
	/**
	 * Set to true from the SoundPool load-complete callback and read by sound_vibrate, so no click
	 * plays until the sample has loaded.
	 */
	boolean loaded = false;
	private Context mContext;
	int resID;
	Typeface typeface;
	private SessionManager sessionManager;

	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mContext must be assigned before init runs, because init builds the SessionManager and
		// loads the sound from this context.
		mContext = context;
		init();
	}

	public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Reads the chosen sound name from settings, turns it into a raw resource id and starts
	 * loading it into a new SoundPool.
	 */
	private void init() {

		sessionManager = new SessionManager(mContext);

		String soundName = sessionManager.getSoundName();

		// getIdentifier returns 0 when no raw resource has that name, so the stored sound name
		// must match a file under res/raw.
		resID = this.getResources().getIdentifier(soundName, "raw", getContext().getPackageName());

		// Up to 10 streams can play at once on the music stream, so clicks from quick repeated
		// taps can overlap.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// load returns the sample id at once, but the sample can only be played after loading
		// completes, which the listener below reports.
		soundID = soundPool.load(mContext, resID, 1);

		// The listener ignores status and sampleId, so loaded becomes true even when the load
		// reports a failure.
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> loaded = true);

	}

	/**
	 * The subtype is not used; the call only forces every key to be redrawn, and onDraw re-reads
	 * all settings when it does.
	 */
	void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
		invalidateAllKeys();
	}

	/**
	 * Only codes[0] of the key is checked, and upper and lower case give the same result. Each
	 * letter sends the symbol that onDraw prints as its corner hint, for example 'q' or 'Q' sends
	 * '1' and 'a' sends '@'. Returning true consumes the long press, so the default popup
	 * behaviour of KeyboardView is not run for these keys.
	 */
	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
			return true;
		} else if (popupKey.codes[0] == '0' && getKeyboard() == KeyboardState.phoneKeyboard) {
			getOnKeyboardActionListener().onText("+");
			return true;
		} else if (popupKey.codes[0] == '*' && getKeyboard() == KeyboardState.phoneKeyboard) {
			getOnKeyboardActionListener().onText("#");
			return true;
		} else if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
			return true;
		} else if (popupKey.codes[0] == 'q' || popupKey.codes[0] == 'Q') {
			getOnKeyboardActionListener().onKey('1', null);
			return true;
		} else if (popupKey.codes[0] == 'w' || popupKey.codes[0] == 'W') {
			getOnKeyboardActionListener().onKey('2', null);
			return true;
		} else if (popupKey.codes[0] == 'e' || popupKey.codes[0] == 'E') {
			getOnKeyboardActionListener().onKey('3', null);
			return true;
		} else if (popupKey.codes[0] == 'r' || popupKey.codes[0] == 'R') {
			getOnKeyboardActionListener().onKey('4', null);
			return true;
		} else if (popupKey.codes[0] == 't' || popupKey.codes[0] == 'T') {
			getOnKeyboardActionListener().onKey('5', null);
			return true;
		} else if (popupKey.codes[0] == 'y' || popupKey.codes[0] == 'Y') {
			getOnKeyboardActionListener().onKey('6', null);
			return true;
		} else if (popupKey.codes[0] == 'u' || popupKey.codes[0] == 'U') {
			getOnKeyboardActionListener().onKey('7', null);
			return true;
		} else if (popupKey.codes[0] == 'i' || popupKey.codes[0] == 'I') {
			getOnKeyboardActionListener().onKey('8', null);
			return true;
		} else if (popupKey.codes[0] == 'o' || popupKey.codes[0] == 'O') {
			getOnKeyboardActionListener().onKey('9', null);
			return true;
		} else if (popupKey.codes[0] == 'p' || popupKey.codes[0] == 'P') {
			getOnKeyboardActionListener().onKey('0', null);
			return true;
		} else if (popupKey.codes[0] == 'a' || popupKey.codes[0] == 'A') {
			getOnKeyboardActionListener().onKey('@', null);
			return true;
		} else if (popupKey.codes[0] == 's' || popupKey.codes[0] == 'S') {
			getOnKeyboardActionListener().onKey('#', null);
			return true;
		} else if (popupKey.codes[0] == 'd' || popupKey.codes[0] == 'D') {
			getOnKeyboardActionListener().onKey('&', null);
			return true;
		} else if (popupKey.codes[0] == 'f' || popupKey.codes[0] == 'F') {
			getOnKeyboardActionListener().onKey('*', null);
			return true;
		} else if (popupKey.codes[0] == 'g' || popupKey.codes[0] == 'G') {
			getOnKeyboardActionListener().onKey('-', null);
			return true;
		} else if (popupKey.codes[0] == 'h' || popupKey.codes[0] == 'H') {
			getOnKeyboardActionListener().onKey('+', null);
			return true;
		} else if (popupKey.codes[0] == 'j' || popupKey.codes[0] == 'J') {
			getOnKeyboardActionListener().onKey('=', null);
			return true;
		} else if (popupKey.codes[0] == 'k' || popupKey.codes[0] == 'K') {
			getOnKeyboardActionListener().onKey('(', null);
			return true;
		} else if (popupKey.codes[0] == 'l' || popupKey.codes[0] == 'L') {
			getOnKeyboardActionListener().onKey(')', null);
			return true;
		} else if (popupKey.codes[0] == 'z' || popupKey.codes[0] == 'Z') {
			getOnKeyboardActionListener().onKey('_', null);
			return true;
		} else if (popupKey.codes[0] == 'x' || popupKey.codes[0] == 'X') {
			getOnKeyboardActionListener().onKey('$', null);
			return true;
		} else if (popupKey.codes[0] == 'c' || popupKey.codes[0] == 'C') {
			getOnKeyboardActionListener().onKey('\"', null);
			return true;
		} else if (popupKey.codes[0] == 'v' || popupKey.codes[0] == 'V') {
			getOnKeyboardActionListener().onKey('\'', null);
			return true;
		} else if (popupKey.codes[0] == 'b' || popupKey.codes[0] == 'B') {
			getOnKeyboardActionListener().onKey(':', null);
			return true;
		} else if (popupKey.codes[0] == 'n' || popupKey.codes[0] == 'N') {
			getOnKeyboardActionListener().onKey(';', null);
			return true;
		} else if (popupKey.codes[0] == 'm' || popupKey.codes[0] == 'M') {
			getOnKeyboardActionListener().onKey('/', null);
			return true;
		} else if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
			return true;
		} else {
			// Any key not matched above falls back to the default KeyboardView long-press
			// handling.
			return super.onLongPress(popupKey);
		}
	}

	/**
	 * Only a LatinKeyboard has its shift state changed; any other keyboard is left as it is and
	 * false is returned, without calling super.
	 */
	@Override
	public boolean setShifted(boolean shifted) {
		Keyboard currentKeyboard = getKeyboard();
		if (currentKeyboard instanceof LatinKeyboard) {
			currentKeyboard.setShifted(shifted);
			// A full redraw is needed because onDraw upper-cases labels through adjustCase only
			// when the keyboard is shifted.
			invalidateAllKeys();
			return true;
		}
		return false;
	}

	@Override
	public void setPreviewEnabled(boolean previewEnabled) {
		super.setPreviewEnabled(previewEnabled);
	}

	/**
	 * super.onDraw is never called, so every background, label, icon and hint comes from this
	 * loop. All colours and drawable names are read from settings on each draw, so a settings
	 * change shows at the next redraw.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// Colours are stored as strings and parsed with Color.parseColor, which throws
		// IllegalArgumentException for an unknown colour string.
		String normalTextColor = sessionManager.getNormalKeyTextColor();
		String normalKeyPressedTextColor = sessionManager.getNormalKeyPressedTextColor();
		String normalKeyBg = sessionManager.getNormalKeyBg();
		String normalKeyPressedBg = sessionManager.getNormalKeyPressedBg();
		String normalKeyBgColor = sessionManager.getNormalKeyBgColor();
		String normalKeyPressedBgColor = sessionManager.getNormalKeyPressedBgColor();
		String stickyKeyTextColor = sessionManager.getStickyKeyTextColor();
		String stickyKeyPressedTextColor = sessionManager.getStickyKeyPressedTextColor();
		String stickyKeyBg = sessionManager.getStickyKeyBg();
		String stickyKeyPressedBg = sessionManager.getStickyKeyPressedBg();
		String stickyKeyBgColor = sessionManager.getStickyKeyBgColor();
		String stickyKeyPressedBgColor = sessionManager.getStickyKeyPressedBgColor();
		String modifierKeyTextColor = sessionManager.getModifierKeyTextColor();
		String modifierKeyPressedTextColor = sessionManager.getModifierKeyPressedTextColor();
		String modifierKeyBg = sessionManager.getModifierKeyBg();
		String modifierKeyPressedBg = sessionManager.getModifierKeyPressedBg();
		String modifierKeyBgColor = sessionManager.getModifierKeyBgColor();
		String modifierKeyPressedBgColor = sessionManager.getModifierKeyPressedBgColor();
		String spaceKeyTextColor = sessionManager.getSpaceKeyTextColor();
		String spaceKeyPressedTextColor = sessionManager.getSpaceKeyPressedTextColor();
		String spaceKeyBg = sessionManager.getSpaceKeyBg();
		String spaceKeyPressedBg = sessionManager.getSpaceKeyPressedBg();
		String spaceKeyBgColor = sessionManager.getSpaceKeyBgColor();
		String spaceKeyPressedBgColor = sessionManager.getSpaceKeyPressedBgColor();

		String myFont = sessionManager.getFont();
		// The font is stored as an asset path and a new Typeface is built from it on each draw.
		typeface = Typeface.createFromAsset(getContext().getAssets(), myFont);

		// canvasKeyY is the offset from the top of a key to the baseline of the corner hint.
		final int canvasKeyY = getResources().getDimensionPixelSize(R.dimen.canvasKeyY);

		// dp14 is the text size for multi-character labels and dp18 for single characters; see the
		// size choice below.
		final float dp14 = getResources().getDimensionPixelSize(R.dimen.dp14);
		final float dp18 = getResources().getDimensionPixelSize(R.dimen.dp18);

		Paint mPaint = new Paint();

		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(typeface);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);


		Drawable keyBackground;
		for (Keyboard.Key key : getKeyboard().getKeys()) {

			// Keys fall into four classes by their flags: modifier only, sticky only, both (drawn
			// with the space-key settings), or neither (normal). A pressed key uses the pressed
			// set of each setting.
			if (key.pressed) {
				// Starts with the normal background name, so a key of the normal class keeps it
				// and only the other three classes replace it.
				int dbgResource = getResources().getIdentifier(normalKeyPressedBg, "drawable", getContext().getPackageName());
				if (key.modifier && !key.sticky) {
					mPaint.setColor(Color.parseColor(modifierKeyPressedTextColor));
					dbgResource = getResources().getIdentifier(modifierKeyPressedBg, "drawable", getContext().getPackageName());
				} else if (key.sticky && !key.modifier) {
					mPaint.setColor(Color.parseColor(stickyKeyPressedTextColor));
					dbgResource = getResources().getIdentifier(stickyKeyPressedBg, "drawable", getContext().getPackageName());
				} else if (key.sticky && key.modifier) {
					mPaint.setColor(Color.parseColor(spaceKeyPressedTextColor));
					dbgResource = getResources().getIdentifier(spaceKeyPressedBg, "drawable", getContext().getPackageName());
				} else {
					mPaint.setColor(Color.parseColor(normalKeyPressedTextColor));
				}

				// A resource id of 0 (no matching drawable name) yields no drawable, so every
				// stored background name must exist in res/drawable. mutate() keeps the tint below
				// off the drawable state that all keys of that name share.
				keyBackground = ContextCompat.getDrawable(mContext, dbgResource).mutate();

				// For any background type except "fancy_background", SRC_IN keeps the drawable's
				// shape and alpha but replaces its colour with the configured one. Fancy
				// backgrounds keep the drawable's own colours.
				if (!sessionManager.getBackgroundType().equals("fancy_background")) {
					if (key.modifier && !key.sticky) {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(modifierKeyPressedBgColor), PorterDuff.Mode.SRC_IN));
					} else if (key.sticky && !key.modifier) {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(stickyKeyPressedBgColor), PorterDuff.Mode.SRC_IN));
					} else if (key.sticky && key.modifier) {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(spaceKeyPressedBgColor), PorterDuff.Mode.SRC_IN));
					} else {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(normalKeyPressedBgColor), PorterDuff.Mode.SRC_IN));
					}

				}

			} else {
				// Same selection as the pressed branch, but with the unpressed settings.
				int dbgResource = getResources().getIdentifier(normalKeyBg, "drawable", getContext().getPackageName());

				if (key.modifier && !key.sticky) {
					mPaint.setColor(Color.parseColor(modifierKeyTextColor));
					dbgResource = getResources().getIdentifier(modifierKeyBg, "drawable", getContext().getPackageName());
				} else if (key.sticky && !key.modifier) {
					mPaint.setColor(Color.parseColor(stickyKeyTextColor));
					dbgResource = getResources().getIdentifier(stickyKeyBg, "drawable", getContext().getPackageName());
				} else if (key.sticky && key.modifier) {
					mPaint.setColor(Color.parseColor(spaceKeyTextColor));
					dbgResource = getResources().getIdentifier(spaceKeyBg, "drawable", getContext().getPackageName());
				} else {
					mPaint.setColor(Color.parseColor(normalTextColor));
				}

				keyBackground = ContextCompat.getDrawable(mContext, dbgResource).mutate();

				if (!sessionManager.getBackgroundType().equals("fancy_background")) {
					if (key.modifier && !key.sticky) {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(modifierKeyBgColor), PorterDuff.Mode.SRC_IN));
					} else if (key.sticky && !key.modifier) {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(stickyKeyBgColor), PorterDuff.Mode.SRC_IN));
					} else if (key.sticky && key.modifier) {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(spaceKeyBgColor), PorterDuff.Mode.SRC_IN));
					} else {
						keyBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor(normalKeyBgColor), PorterDuff.Mode.SRC_IN));
					}
				}

			}

			// The background fills the key's whole rectangle, from (x, y) to (x + width, y +
			// height).
			keyBackground.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
			// The opacity setting applies to the key background only; labels and icons are drawn
			// without it.
			keyBackground.setAlpha(sessionManager.getForgroundOpecity());

			keyBackground.draw(canvas);
			// Labels go through adjustCase so they show upper case while the keyboard is shifted.
			CharSequence label = null;
			if (key.label == null)
				label = null;
			else
				label = adjustCase(key.label).toString();
			if (key.label != null) {

				// A label longer than one character on a key with fewer than two codes gets the
				// smaller size. For example a label "Go" with one code uses dp14, and "a" uses
				// dp18.
				if (label.length() > 1 && key.codes.length < 2) {

					mPaint.setTextSize(dp14);
					mPaint.setTypeface(typeface);
				} else {
					mPaint.setTextSize(dp18);
					mPaint.setTypeface(typeface);
				}

				mPaint.setShadowLayer(1f, 0f, 0f, Color.BLACK);
				// Text is centred horizontally because of Align.CENTER, and its baseline sits 10
				// px below the key's vertical centre.
				canvas.drawText(label.toString(), key.x + (key.width / 2), key.y + (key.height / 2) + 10, mPaint);
			} else {
				// A key with no label is drawn from its icon at its intrinsic size, centred in the
				// key. For example, a key at x 0 and 100 wide with a 40 px icon places the icon
				// from 30 to 70.
				key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2, key.y
								+ (key.height - key.icon.getIntrinsicHeight()) / 2,
						key.x + (key.width - key.icon.getIntrinsicWidth()) / 2 + key.icon.getIntrinsicWidth(),
						key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + key.icon.getIntrinsicHeight());
				// Code 32 is the space character, whose icon is stretched to the key's width less
				// 25 px on each side and to its height less 10 px.
				if (key.codes[0] == 32) {
					// To space icon style
					key.icon.setBounds(key.x + 25, key.y, key.x + key.width - 25, key.y + key.height - 10);
				}
				// Icons always take the unpressed text colour of their class, even on a pressed
				// key. SRC_ATOP puts that colour only over the icon's visible pixels.
				if (key.modifier == true && key.sticky == false) {
					key.icon.setColorFilter(Color.parseColor(modifierKeyTextColor), PorterDuff.Mode.SRC_ATOP);
				} else if (key.modifier == false && key.sticky == true) {
					key.icon.setColorFilter(Color.parseColor(stickyKeyTextColor), PorterDuff.Mode.SRC_ATOP);
				} else if (key.modifier == true && key.sticky == true) {
					key.icon.setColorFilter(Color.parseColor(spaceKeyTextColor), PorterDuff.Mode.SRC_ATOP);
				} else {
					key.icon.setColorFilter(Color.parseColor(normalTextColor), PorterDuff.Mode.SRC_ATOP);
				}
				key.icon.draw(canvas);
			}
			// Switches to the default typeface at size dp11, so hints stay small and plain
			// whatever the label font is.
			if (key.label != null) {

				// Small hint of the long-press character in the key's corner
				mPaint.setTypeface(Typeface.DEFAULT);
				mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp11));

				// Most hints are matched on the label text, but the 'w' hint is matched on
				// codes[0] or on one further label. Each hint is drawn 10 px right of the key's
				// centre, at key.y + canvasKeyY.
				if (key.label.toString().equals("q") || key.label.toString().equals("Q")) {

					canvas.drawText(String.valueOf(1), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);

				} else if (key.codes[0] == 'w' || key.codes[0] == 'W'
						|| key.label.toString().equals("\u06f2")) {
					canvas.drawText(String.valueOf(2), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("e") || key.label.toString().equals("E")) {
					canvas.drawText(String.valueOf(3), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("r") || key.label.toString().equals("R")) {
					canvas.drawText(String.valueOf(4), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("t") || key.label.toString().equals("T")) {
					canvas.drawText(String.valueOf(5), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("y") || key.label.toString().equals("Y")) {
					canvas.drawText(String.valueOf(6), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("u") || key.label.toString().equals("U")) {
					canvas.drawText(String.valueOf(7), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("i") || key.label.toString().equals("I")) {
					canvas.drawText(String.valueOf(8), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("o") || key.label.toString().equals("O")) {
					canvas.drawText(String.valueOf(9), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("p") || key.label.toString().equals("P")) {
					canvas.drawText(String.valueOf(0), key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("a") || key.label.toString().equals("A")) {
					canvas.drawText("@", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("s") || key.label.toString().equals("S")) {
					canvas.drawText("#", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("d") || key.label.toString().equals("D")) {
					canvas.drawText("&", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("f") || key.label.toString().equals("F")) {
					canvas.drawText("*", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("g") || key.label.toString().equals("G")) {
					canvas.drawText("-", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("h") || key.label.toString().equals("H")) {
					canvas.drawText("+", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("j") || key.label.toString().equals("J")) {
					canvas.drawText("=", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("k") || key.label.toString().equals("K")) {
					canvas.drawText("(", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("l") || key.label.toString().equals("L")) {
					canvas.drawText(")", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("z") || key.label.toString().equals("Z")) {
					canvas.drawText("_", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("x") || key.label.toString().equals("X")) {
					canvas.drawText("$", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("c") || key.label.toString().equals("C")) {
					canvas.drawText("\"", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("v") || key.label.toString().equals("V")) {
					canvas.drawText("'", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("b") || key.label.toString().equals("B")) {
					canvas.drawText(":", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("n") || key.label.toString().equals("N")) {
					canvas.drawText(";", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				} else if (key.label.toString().equals("m") || key.label.toString().equals("M")) {
					canvas.drawText("/", key.x + (key.width / 2) + 10, key.y + canvasKeyY, mPaint);
				}
			}
		}
	}

	/**
	 * The click sound follows touches, once per finger put down, rather than redraws of pressed keys.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Only ACTION_DOWN plays the click; move and up events only go on to the default handling.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			sound_vibrate();
		}
		// KeyboardView still does key detection and listener callbacks, and its result is returned
		// unchanged.
		return super.onTouchEvent(me);
	}

	/**
	 * Only plays the click sound, and only when the sound setting is on.
	 */
	public void sound_vibrate() {
		if (sessionManager.getSound()) {

			AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// The click follows the music stream's volume as a fraction of its maximum. For
			// example, 5 of 15 gives about 0.33. The cast to float comes before the division, so
			// the result is not truncated to 0.
			float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// Plays only after the SoundPool load listener has set loaded. Otherwise the call is
			// silent.
			if (loaded) {
				// Same volume on both channels, priority 1, loop 0 so it plays once, and rate 1f
				// for normal speed.
				soundPool.play(soundID, volume, volume, 1, 0, 1f);
				Log.e("Test", "Played sound");
			}

		}
		
	}

	/**
	 * When the keyboard is shifted, a label shorter than 3 characters that starts with a
	 * lower-case letter is upper-cased as a whole. For example "a" becomes "A", while "abc" and
	 * "1a" stay as they are. A null label is returned as null.
	 */
	private CharSequence adjustCase(CharSequence label) {
		Keyboard currentKeyboard = getKeyboard();
		if (currentKeyboard.isShifted() && label != null && label.length() < 3
				&& Character.isLowerCase(label.charAt(0))) {
			label = label.toString().toUpperCase();
		}
		return label;
	}
}
