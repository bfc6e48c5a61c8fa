package app.dialog;

import android.annotation.TargetApi;
import android.os.Build;

import app.system.SystemUtils;

public class DialogTheme {
    
	/**
     * Return the dialog theme for the running platform version.
     * @return dialog theme.
     */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getDialogTheme() {
    	// The runtime check keeps Theme_Holo_Dialog off platforms before Honeycomb, which get
    	// Theme_Black.
    	if (SystemUtils.isHoneycombOrLater()) {
    		return android.R.style.Theme_Holo_Dialog;
    	} else {
    		return android.R.style.Theme_Black;
    	}
    }
}
