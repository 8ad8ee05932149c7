/*
 * Keeps batches under the .ub extension and reads one stored file back into a list of LogItems
 * with Gson and the type from UbItemListType. Unlike the other stores, a file that cannot be
 * opened or parsed yields null rather than an exception.
 */
package com.calmelia.tv.logger.util.logsystem.sender;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.logsystem.bean.LogItem;

import java.io.File;
import java.io.FileReader;
import java.util.List;

public final class UbLogStore extends LogStore {
    public UbLogStore(int i) {
        super(i);
    }

    @Override
    public final String getExtension() {
        return ".ub";
    }

    @Override
    public final List<LogItem> readFile(File file) {
        try {
            Gson gson = new Gson();
            FileReader fileReader = null;
            List<LogItem> list = null;
            try {
                fileReader = new FileReader(file);
                list = gson.fromJson(fileReader, new UbItemListType(this).getType());
            } catch (Exception e) {
                // an unreadable file yields null
            } finally {
                if (fileReader != null) {
                    fileReader.close();
                }
            }
            return list;
        } catch (Throwable throwable) {
            // Only a failure to close the reader, or an Error, reaches this point, and it is
            // rethrown unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
