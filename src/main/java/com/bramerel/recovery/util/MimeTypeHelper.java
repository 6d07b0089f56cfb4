package com.bramerel.recovery.util;

import java.net.URLConnection;

public class MimeTypeHelper {
    public static class FileType {
        public final String mimeType;

        FileType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /**
     * The MIME type by the file's extension, or any type when the extension is unknown.
     */
    public static FileType getFileType(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return new FileType(mimeType != null ? mimeType : "*/*");
    }
}
