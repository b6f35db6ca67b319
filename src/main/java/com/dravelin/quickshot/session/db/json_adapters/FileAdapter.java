/*
 * Lets Moshi store a File as its path string and rebuild the File from that string when reading.
 */
package com.dravelin.quickshot.session.db.json_adapters;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.io.File;

public class FileAdapter {
    @FromJson
    public File fromJson(String path) {
        return new File(path);
    }

    @ToJson
    public String toJson(File file) {
        return file.getPath();
    }
}
