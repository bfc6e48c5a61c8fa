/*
 * A dark grey text input with no background or padding, a base text size of 35 scaled per screen,
 * and at most 256 characters.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

@SuppressLint("ViewConstructor")
public class LimitedEditText extends EditText {
	/**
	 * テキスト描画色
	 */
	protected static final int TEXT_COLOR = Color.argb(255, 56, 56, 56);
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param singleLine trueの場合は複数行入力、falseの場合は1行のテキスト入力
	 * @param ratio スケール率
	 */
	public LimitedEditText(Context context, boolean singleLine, float ratio) {
		super(context);
		this.setTextColor(TEXT_COLOR);
		this.setTextSizeScaled(35.0f, ratio);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setPadding(0, 0, 0, 0);
		// Typed or pasted text beyond 256 characters is cut off by the length filter.
		this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(256) });
		// True anchors text top-left and keeps the default input type; false centres it vertically
		// and sets plain text input, which has no multi-line flag.
		if(singleLine) {
			this.setGravity(Gravity.TOP|Gravity.LEFT);
		} else {
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.setInputType(InputType.TYPE_CLASS_TEXT|
					InputType.TYPE_TEXT_VARIATION_NORMAL);
		}
	} // LimitedEditText
	/**
	 * スケーリングされたテキストサイズを設定
	 * @param sizeDIP 基準テキストサイズ
	 * @param scaleRatio 画面ごとに設定されたスケールファクター
	 */
	public void setTextSizeScaled(float sizeDIP, float scaleRatio) {
		// Unit 0 means pixels, e.g. ratio 2 gives 70px.
		super.setTextSize(0, scaleRatio * sizeDIP);
	}
} // LimitedEditText
