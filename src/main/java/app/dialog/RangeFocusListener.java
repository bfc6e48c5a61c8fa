/*
 * Re-checks the input against the numeric range whenever the field gains or loses focus, using the
 * bounds and factor fixed at construction, so the positive button's state matches the current
 * text.
 */
package app.dialog;

import android.view.View;

class RangeFocusListener implements View.OnFocusChangeListener {

    final float minValue;
    final float maxValue;
    final float factor;

    final InputDialogFragment owner;


    RangeFocusListener(InputDialogFragment dialog, float min, float max, float factor) {
        this.owner = dialog;
        this.minValue = min;
        this.maxValue = max;
        this.factor = factor;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (owner.inputView == null) {
            return;
        }

        String value = owner.inputView.getText().toString();
        if (value == null) {
            return;
        }

        owner.validateInput(value, minValue, maxValue, factor);
    }
}
