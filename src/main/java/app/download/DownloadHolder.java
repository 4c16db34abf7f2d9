/*
 * Keeps one lazily created, process-wide DownloadHost; DownloadNotifier reads download paths from
 * it, so setHost must run before finished notifications are shown.
 */
package app.download;

public class DownloadHolder {
    private static DownloadHolder instance;
    private DownloadHost host;

    private DownloadHolder() {

    }

    public static DownloadHolder getInstance() {
        if (instance == null) {
            instance = new DownloadHolder();
        }
        return instance;
    }

    public void setHost(DownloadHost host) {
        this.host = host;
    }

    public DownloadHost getHost() {
        return host;
    }
}
