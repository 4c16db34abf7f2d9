/*
 * Keeps one BookInfo and one ChapterInfo in a single shared instance, so code that sets them and
 * code that reads them later see the same objects. Each value stays until it is overwritten, and
 * it is null before its first set.
 */
package com.tormetra.publiccode.util;

import com.tormetra.publiccode.model.BookInfo;
import com.tormetra.publiccode.model.ChapterInfo;

public class InfoHolder {

    private BookInfo primaryInfo;
    private ChapterInfo secondaryInfo;

    private static InfoHolder instance;

    private InfoHolder() {}

    /**
     * The instance is created on first use and then returned to every caller.
     */
    public static InfoHolder getInstance() {
        if (instance == null) {
            instance = new InfoHolder();
        }
        return instance;
    }

    public void setPrimaryInfo(BookInfo primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    public BookInfo getPrimaryInfo() {
        return primaryInfo;
    }

    public void setSecondaryInfo(ChapterInfo secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public ChapterInfo getSecondaryInfo() {
        return secondaryInfo;
    }

}
