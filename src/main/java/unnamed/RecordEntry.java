/*
 * Plain record pairing a numeric id with its metadata and data.
 */
package unnamed;

public final class RecordEntry {
    public long id;
    public RecordMeta meta;
    public RecordData data;
}
