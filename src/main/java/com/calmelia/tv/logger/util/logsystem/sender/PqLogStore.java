/*
 * Stores play-quality batches under the .pq extension and reads one stored file back into a list
 * of LogItems with Gson, using the type from PqItemListType.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;

import java.io.File;
import java.io.FileReader;
import java.util.List;

public final class PqLogStore extends LogStore {
    public PqLogStore(int i) {
        super(i);
    }

    @Override
    public final String getExtension() {
        return ".pq";
    }

    @Override
    public final List<LogItem> readFile(File file) {
        try {
            Gson gson = new Gson();
            FileReader fileReader = new FileReader(file);
            List<LogItem> list = null;
            try {
                // An empty file yields null, and the reader is closed even when parsing throws.
                list = gson.fromJson(fileReader, new PqItemListType(this).getType());
            } finally {
                fileReader.close();
            }
            return list;
        } catch (Throwable throwable) {
            // Checked exceptions such as IOException reach the caller unwrapped, though no throws
            // clause declares them.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
