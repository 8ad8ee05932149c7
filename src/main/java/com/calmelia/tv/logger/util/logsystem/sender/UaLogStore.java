/*
 * Keeps batches under the .ua extension; readFile turns one stored file back into a list of
 * LogItems with Gson and the type given by UaItemListType.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;

import java.io.File;
import java.io.FileReader;
import java.util.List;

public final class UaLogStore  extends LogStore {
    public UaLogStore(int i) {
        super(i);
    }

    @Override
    public final List<LogItem> readFile(File file) {
        try {
            Gson gson = new Gson();
            FileReader fileReader = new FileReader(file);
            List<LogItem> list = null;
            try {
                // A missing file, bad JSON or a close failure all propagate, and an empty file
                // gives null.
                list = gson.fromJson(fileReader, new UaItemListType(this).getType());
            } finally {
                fileReader.close();
            }
            return list;
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, checked ones included, with no throws
            // clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final String getExtension() {
        return ".ua";
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
