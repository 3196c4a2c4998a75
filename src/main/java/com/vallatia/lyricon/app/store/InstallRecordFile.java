/*
 * Persists one install record as a small JSON object in one file. write builds the object from the
 * record's four fields and writes it to a sibling .tmp file. It then renames that file over the
 * target, or, if the rename fails, copies it over the target and deletes it. read parses the file
 * back and returns null on any failure, so a missing, partial or malformed file reads as no
 * record; clear deletes the file without checking the result.
 */
package com.vallatia.lyricon.app.store;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class InstallRecordFile {
	public static final int $stable = 8;
	private final File file;

	public InstallRecordFile(final File file) {
		file.getClass();
		this.file = file;
	}

	public final void clear() {
		this.file.delete();
	}

	public final InstallRecord read() {
		try {
			JSONObject jsonObject = new JSONObject(FilesKt.readText(this.file, Charsets.UTF_8));
			String value = Objects.requireNonNull(jsonObject.getString("providerId"));
			String value2 = Objects.requireNonNull(jsonObject.getString("applicationId"));
			return new InstallRecord(value, value2, jsonObject.getLong("versionCode"), jsonObject.getInt("sessionId"));
		} catch (Exception unused) {
			return null;
		}
	}

	public final void write(InstallRecord installRecord) throws JSONException {
		installRecord.getClass();
		final File file = this.file;
		final File parentFile = file.getParentFile();
		// If the parent directory cannot be created, write returns without writing anything and
		// without raising an error.
		if (parentFile == null || parentFile.isDirectory() || parentFile.mkdirs()) {
			final JSONObject jSONObject = new JSONObject()
				.put("providerId", installRecord.getProviderId())
				.put("applicationId", installRecord.getApplicationId())
				.put("versionCode", installRecord.getVersionCode())
				.put("sessionId", installRecord.getSessionId());
			final File file2 = new File(file.getPath() + ".tmp");
			String string = jSONObject.toString();
			string.getClass();
			FilesKt.writeText(file2, string, Charsets.UTF_8);
			final boolean rename = file2.renameTo(file);
			if (!rename) {
				FilesKt.copyTo(file2, file, true, 8192);
				file2.delete();
			}
		}
	}
}
