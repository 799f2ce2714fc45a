package com.syrarel.chankelibrary.requestdto;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Files sent with a request as multipart parts, each under its part name. */
public class UploadFileRequestDto {
    private final Map<String, File> files = new LinkedHashMap<>();

    public void addFile(String partName, File file) {
        files.put(partName, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
