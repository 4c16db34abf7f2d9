package com.tc.lib.entity;

/**
 * Stand-in for the download library's entity, which no registry serves: only the fields that
 * DownloadNotifier reads.
 */
public class DownloadEntity {
    public String Url;
    public String FileName;
    public int downloadSize;
    public int totalSize;
}
