/*
 * A mutable holder for one file name, which callers set and read back.
 */
package com.my.browserplus.entity;

public class FileEntity {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
