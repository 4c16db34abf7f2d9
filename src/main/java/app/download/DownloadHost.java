/*
 * Supplies the directories and package name used to locate downloaded files.
 */
package app.download;

public interface DownloadHost {
    String getDownloadDir();
    String getCustomDir();
    String getPackageName();
}
