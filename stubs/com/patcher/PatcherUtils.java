/*
 * Replacement for the native bsdiff patcher: it hands on to jbsdiff (bsdiff 4 patches).
 * Returns 0 on success, non-zero on failure.
 */
package com.patcher;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PatcherUtils {
	public static int patcher(String oldPath, String newPath, String patchPath) {
		try (OutputStream out = new FileOutputStream(newPath)) {
			Patch.patch(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(patchPath)), out);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}
}
