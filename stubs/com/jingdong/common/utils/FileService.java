// Stand-in for the host SDK's storage folders: getDirectory(type) is a folder "dir<type>" under the
// application's external files dir (internal files dir when there is no external storage).
package com.jingdong.common.utils;

import android.content.Context;

import java.io.File;

public class FileService {

    public static Directory getDirectory(int type) {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
        if (app == null) {
            return null;
        }
        File base = app.getExternalFilesDir(null);
        if (base == null) {
            base = app.getFilesDir();
        }
        File dir = new File(base, "dir" + type);
        return dir.isDirectory() || dir.mkdirs() ? new Directory(dir) : null;
    }

    public static class Directory {
        private final File dir;

        Directory(File dir) {
            this.dir = dir;
        }

        public File getDir() {
            return dir;
        }

        public String getPath() {
            return dir.getAbsolutePath();
        }
    }
}
