package app.merge.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.list.InputStreamList;
import app.util.list.StringList;

/**
 * Opens one stream per local file path of the list, in list order. A path that cannot be opened
 * is left out, so the merge gets only the images that exist.
 */
public class StringListModelLoader implements ModelLoader<StringList, InputStreamList> {

    @Override
    public DataFetcher<InputStreamList> getResourceFetcher(final StringList model, int width, int height) {
        return new DataFetcher<InputStreamList>() {
            private InputStreamList streams;

            @Override
            public InputStreamList loadData(Priority priority) throws Exception {
                streams = new InputStreamList(model.size());
                for (String path : model) {
                    try {
                        streams.add(new FileInputStream(path));
                    } catch (IOException e) {
                        new StringBuilder().append("open failed:").append(path);
                    }
                }
                return streams;
            }

            @Override
            public void cleanup() {
                if (streams == null) {
                    return;
                }
                for (InputStream stream : streams) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // Ignored.
                    }
                }
            }

            /**
             * The joined paths, the same key StringList gives as its string.
             */
            @Override
            public String getId() {
                return model.toString();
            }

            @Override
            public void cancel() {
            }
        };
    }
}
