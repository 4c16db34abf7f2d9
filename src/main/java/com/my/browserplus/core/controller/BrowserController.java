package com.my.browserplus.core.controller;

/**
 * The browser's side of ShareHandler, handed in by the app through ShareHandler.init.
 */
public interface BrowserController {
    void onFileExist();

    Toolbar getToolbar();

    void onLoginSuccess();

    void onGetSpSuccess();

    void onGetSpFailure();

    interface Toolbar {
        void setDownloadTip(int count);
    }
}
