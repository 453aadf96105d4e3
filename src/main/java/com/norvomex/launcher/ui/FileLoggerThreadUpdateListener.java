/*
 * Writes each line a reading thread hands it to a file, after creating the file's folder. The
 * methods are synchronized, so lines from several threads stay whole and a write cannot overlap
 * close.
 */
package com.norvomex.launcher.ui;

import com.norvomex.files.PathUtils;
import com.norvomex.launcher.launch.IMonitorThreadUpdateListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes each line of a process's output to a file, flushing it at once.
 */
public class FileLoggerThreadUpdateListener implements IMonitorThreadUpdateListener {
    private PrintWriter writer;

    public FileLoggerThreadUpdateListener(String path, boolean append) throws IOException {
        PathUtils.ensureDirExists(new File(path).getParent());
        // The second argument makes each println flush at once; append decides whether earlier
        // content is kept or overwritten.
        writer = new PrintWriter(new FileWriter(path, append), true);
    }

    @Override
    public synchronized void onUpdate(String line) {
        writer.println(line);
    }

    public synchronized void close() {
        writer.close();
    }
}
