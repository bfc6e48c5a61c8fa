/*
 * Forwards a click on any of the input dialog's buttons to the host fragment set as the dialog's
 * target, passing the dialog's tag, its "params" bundle, the button id and the typed text.
 */
package app.dialog;

import android.content.DialogInterface;

class ButtonClickListener implements DialogInterface.OnClickListener {

    final InputDialogFragment owner;


    ButtonClickListener(InputDialogFragment dialog) {
        this.owner = dialog;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        InputDialogFragment.HostFragment eventListener = owner.getHostListener();

        if (eventListener != null) {
            // The text is null only when no input field has been created.
            String value = (owner.inputView != null ? owner.inputView.getText().toString() : null);

            // i is the DialogInterface button constant, so one listener serves the positive,
            // negative and neutral buttons alike.
            eventListener.onInputConfirmed(owner.getTag(), owner.getArguments().getBundle("params"), i, value);
        }
    }
}
