package app.util;

import app.system.SystemUtils;

import java.io.File;
import java.io.IOException;

public class WritableFile extends File {

	public WritableFile(String name) {
		super(name);
	}
	
	// Tries to create and delete a temporary file next to (or inside) this path
	public boolean isWritable() {
		File tempFile = null;
		// If a file with this name already exists, createNewFile returns false and the path is
		// reported as not writable.
		String tempName = "dummy" + Long.toString(System.currentTimeMillis());
		if (isDirectory()) {
			 tempFile = new File(this, tempName);
		} else {
			tempFile = new File(getParentFile(), tempName);
		}
		boolean result = false;
		try {
			result = tempFile.createNewFile();
			// Only a file this call created is deleted.
			if (result) {
				tempFile.delete();
			}
		} catch (IOException e) {
			SystemUtils.Logger.logException(e);
		}
		return result;
	}

}
