package com.sollania.ee.loader.jar;

import java.io.File;

public class FileInfo {

    private File file;
    private String simpleName;

    public FileInfo(File file, String simpleName) {
        this.simpleName = simpleName;

        // Strips one trailing slash, so "lib/" becomes "lib", but a lone "/" is kept. A null
        // simpleName throws here. The setter does not strip.
        if (this.simpleName.endsWith("/") && this.simpleName.length() > 1) {
            this.simpleName = this.simpleName.substring(0, this.simpleName.length() - 1);
        }

        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}
