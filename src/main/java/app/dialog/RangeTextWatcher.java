/*
 * After every edit, re-checks the whole field text against the numeric range fixed at
 * construction, and the dialog enables or disables its positive button accordingly.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class RangeTextWatcher implements TextWatcher {

    final float minValue;
    final float maxValue;
    final float factor;

    final InputDialogFragment owner;


    RangeTextWatcher(InputDialogFragment dialog, float min, float max, float factor) {
        this.owner = dialog;
        this.minValue = min;
        this.maxValue = max;
        this.factor = factor;
    }


    /**
     * Empty because only the after-edit callback is needed, but TextWatcher requires all three.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (owner.inputView == null) {
            return;
        }

        // Reads the text from the dialog's field rather than from the editable passed in, so the
        // check always uses the owner's current field.
        String value = owner.inputView.getText().toString();
        if (value == null) {
            return;
        }

        owner.validateInput(value, minValue, maxValue, factor);
    }
}
