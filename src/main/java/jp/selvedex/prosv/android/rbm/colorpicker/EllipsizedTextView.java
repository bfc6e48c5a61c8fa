/*
 * A single-line label in opaque light grey, vertically centred, that cuts overlong text with a
 * trailing ellipsis and takes its text from a string resource. Its base size of 30 is multiplied
 * by the screen scale.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class EllipsizedTextView extends TextView {
	private static final int TEXT_COLOR = Color.argb(255, 200, 200, 200);
	public EllipsizedTextView(Context context, int stringResource, float scale) {
		super(context);
		this.setSingleLine();
		this.setTextColor(TEXT_COLOR);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setEllipsize(TextUtils.TruncateAt.END);
		this.setTextSizeScaled(30, scale);
		this.setText(stringResource);
	} // EllipsizedTextView

	/**
	 * スケーリングされたテキストサイズを設定
	 * @param sizeDIP 基準テキストサイズ
	 * @param scaleRatio 画面ごとに設定されたスケールファクター
	 * @see jp.selvedex.prosv.android.rbm.layout.LayoutConfig#getScaleRatio(int)
	 */
	public void setTextSizeScaled(float sizeDIP, float scaleRatio) {
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the product is used as pixels, e.g. scale 1.5
		// gives 45px.
		super.setTextSize(0, scaleRatio * sizeDIP);
	}
} // EllipsizedTextView
