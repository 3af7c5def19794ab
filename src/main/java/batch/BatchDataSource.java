package batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The batch data of one source, as key and value entries; nothing in this project supplies any yet.
 */
public class BatchDataSource {
    /**
     * The source number is not stored; every instance starts with no entries.
     */
    public final List<Map.Entry<String, Object>> entries = new ArrayList<>();

    public BatchDataSource(int source) {
    }
}
