/*
 * Unzips an emotion pack's zip into its folder (entries that would leave the folder are
 * skipped), marks the pack unzipped and loads its first page.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Canonical paths resolve ".." and links, so an entry named ../../x ends up outside the root and
 * is skipped instead of being written.
 */
class UnzipTask implements Runnable {

    /**
     * The manager is told only after a successful unzip; it marks the pack saved and then loads
     * its first page from the folder.
     */
    final ResourceDownloadManager manager;
    final String zipPath;
    final String unzipDir;
    final String panelName;

    UnzipTask(ResourceDownloadManager manager, String zipPath, String unzipDir, String panelName) {
        this.manager = manager;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.panelName = panelName;
    }

    @Override
    public void run() {
        try {
            // A failed unzip is only logged, and the task returns before the pack is marked saved
            // or loaded.
            unzip(new File(zipPath), new File(unzipDir));
        } catch (IOException e) {
            Logger.e("emotion pack " + panelName + " unzip failed: " + e.getMessage());
            return;
        }
        manager.markPanelResourceSaved(panelName);
        // Page 1 is loaded from the folder that was just filled.
        manager.loadFromLocal(unzipDir, panelName, 1);
    }

    static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        // The trailing separator keeps the prefix test exact: with root /data/emo/, a path under
        // /data/emo2/ fails the check, though it would pass a bare /data/emo.
        String root = dir.getCanonicalPath() + File.separator;
        try (InputStream in = new FileInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            byte[] buf = new byte[8192];
            for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may come before its folder's entry, or without one, so the parent
                // folder is created first.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this file's copy
                    // while zin stays open for the next getNextEntry.
                    while ((n = zin.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
