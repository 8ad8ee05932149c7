/*
 * Buffers log items in memory until maxSize of them have collected. It then writes the batch as
 * Gson JSON to a new file in dir, named by the current millisecond plus the subclass's extension,
 * and reports success or failure to an ItemSaveCallback. writeList instead writes a given list to
 * a given file and reports to a ListSaveCallback. Subclasses supply the extension and how a stored
 * file is read back.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

public abstract class LogStore {
    /**
     * With the default 0 or a limit of 1, every added item is flushed at once.
     */
    private int maxSize = 0;
    private String dir;
    private Vector<LogItem> buffer = new Vector();
    HeartbeatListener listener;
    public abstract String getExtension();
    public abstract List<LogItem> readFile(File file);

    // construct
    public LogStore(int max) {
        this.maxSize = max;
    }
    
    public final void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * setDir must have been called before the first flush, because a null dir makes the File
     * constructor throw, which ends in a failure callback.
     */
    public final synchronized void addItem(LogItem logItem) {

        buffer.add(logItem);
        if (buffer.size() >= maxSize) {
            // The batch is copied and the buffer cleared before writing, so items are not returned
            // to the buffer if the write fails; e.g. with max 20 the twentieth add writes all 20.
            Vector v = new Vector();
            v.addAll(buffer);
            // clear now.
            buffer.clear();
            String jsonStr = toJson(v);
            if (!TextUtils.isEmpty(jsonStr)) {
                File file = null;
                try {
                    File parentDir = new File(dir);
                    // True for an existing directory, otherwise whatever mkdirs returns; a plain
                    // file at that path makes this false and so leads to a failed save.
                    boolean dirExists = parentDir == null ? false : parentDir.exists()
                                    && parentDir.isDirectory() ? true : parentDir.mkdirs();
                    if (dirExists) {
                        // A batch flushed in the same millisecond as the last one takes the next
                        // free name, so no stored batch is overwritten.
                        long stamp = System.currentTimeMillis();
                        File targetFile = new File(dir + File.separator + stamp + this.getExtension());
                        while (targetFile.exists()) {
                            targetFile = new File(dir + File.separator + (++stamp) + this.getExtension());
                        }
                        // ensureFile creates the empty file, and if that fails the batch is
                        // reported as failed.
                        file = ensureFile(targetFile) ? targetFile : null;
                    } else {
                        throw new RuntimeException("Parent dir isnot exist");
                    }
                } catch (Exception exception) {
                }
                if (file != null) {
                    writeFile(jsonStr, file,new ItemSaveCallback(this));
                } else {
                    // no file to save in: reported like a failed write
                    new ItemSaveCallback(this).onResult(false);
                }
            }
        }
    }

    public final void writeList(List<LogItem> list, File file) {
        writeFile(toJson(list), file, new ListSaveCallback(this));
    }

    private static String toJson(List<LogItem> list) {
        return new Gson().toJson(list);
    }

    // writes the content; on failure the file is deleted
    private void writeFile(String content, File file, WriteCallback writeCallback) {
        // Any Exception closes the writer, deletes the partly written file and reports false,
        // while an Error is rethrown after closing and no callback runs. The callback runs only
        // after the writer is closed.
        boolean fileFinished;
        BufferedWriter writer = null;
        try {
            ensureFile(file);
            writer = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(file)));
            
            writer.write(content);
            fileFinished = true;
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception exception) {
            fileFinished = false;
            try {
                if (writer != null) {
                    writer.close();
                }
                file.delete();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (Throwable exception) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw exception;
        }
        if (writeCallback != null) {
            writeCallback.onResult(fileFinished);
        }
    }

    /**
     * Returns true if the file exists; otherwise it makes missing parents and returns whether
     * creating the file succeeded. A null file gives false.
     */
    private static boolean ensureFile(File file) throws IOException {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file.createNewFile();
    }

    public final void setListener(HeartbeatListener listener) {
        this.listener = listener;
    }

    ErrorListener errorListener;
    public final void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
