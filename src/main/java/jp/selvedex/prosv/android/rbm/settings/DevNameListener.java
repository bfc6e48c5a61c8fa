/*
 * Applies a device name typed into the input dialog, but only when the positive button confirms
 * it.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import app.dialog.InputDialogFragment;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;

class DevNameListener implements InputDialogFragment.InputListener {
	final RbmSettingsActivity activity;
	DevNameListener(RbmSettingsActivity owner) {
		activity = owner;
	}
	@Override
	public void onInputConfirmed(String dialog, Bundle extras, int which,
			String value) {
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE:
			// An empty or null entry falls back to the device model. Longer entries are cut to 128
			// characters, so 200 characters become the first 128, before the value goes to
			// DbServerIo.DevModifyDevName.
			if(value == null || value.length() <= 0)
				value = SettingsConstants.DeviceInfo.model;
			if(value.length() > 128) {
				value = value.substring(0, 128);
			}
			DbServerIo.DevModifyDevName(value);
			break;
		}
	}
	@Override
	public void onInputCancelled(String dialog, Bundle extras) {
	}
}
