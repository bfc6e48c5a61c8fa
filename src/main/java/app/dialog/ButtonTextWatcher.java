/*
 * After every edit, enables the dialog's positive button exactly when the input is non-empty, so
 * clearing the field disables confirming and typing a character enables it again.
 */
package app.dialog;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class ButtonTextWatcher implements TextWatcher {

    final InputDialogFragment owner;


    ButtonTextWatcher(InputDialogFragment dialog) {
        this.owner = dialog;
    }


    /**
     * Only the after-edit callback does work; the other two are empty because TextWatcher requires
     * them.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

        AlertDialog dialog = owner.getInputDialog();

        // Returns quietly until the dialog and its positive button exist.
        if (dialog == null) {
            return;
        }

        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btn == null) {
            return;
        }

        if (editable == null) {
            return;
        }

        btn.setEnabled(editable.length() > 0);
    }
}
