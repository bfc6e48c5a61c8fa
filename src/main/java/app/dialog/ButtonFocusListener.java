/*
 * When the input field gains focus, enables the dialog's positive button only if the field holds
 * at least one character, so empty input cannot be confirmed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class ButtonFocusListener implements View.OnFocusChangeListener {

    final InputDialogFragment owner;


    ButtonFocusListener(InputDialogFragment dialog) {
        this.owner = dialog;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus){
        AlertDialog dialog = owner.getInputDialog();

        // Losing focus changes nothing, and before the dialog exists there is no button to update.
        if (!hasFocus || dialog == null) {
            return;
        }

        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btn == null) {
            return;
        }

        if (owner.inputView == null || owner.inputView.getText() == null) {
            return;
        }

        btn.setEnabled(owner.inputView.getText().length() > 0);
    }
}
