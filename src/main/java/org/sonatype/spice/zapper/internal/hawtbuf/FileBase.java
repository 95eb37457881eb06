package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of File. A String field is set while it is not null, so "" counts as set. A long
 * field keeps its own flag, so 0 counts as set. A list is set while it holds an element;
 * get...List() creates it on first use and returns the live list. Every change to a field resets
 * the cached serialized size, and so does get...List(), since elements are added through it.
 */
public abstract class FileBase<T> extends BaseMessage<T> {

    private String fileId;
    private String path;
    private long fileLastModified;
    private boolean fileLastModifiedSet;
    private List<Hash> hashes;
    private List<String> filters;

    public boolean hasFileId() {
        return fileId != null;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String value) {
        memoizedSerializedSize = -1;
        fileId = value;
    }

    public void clearFileId() {
        setFileId(null);
    }

    public boolean hasPath() {
        return path != null;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        memoizedSerializedSize = -1;
        path = value;
    }

    public void clearPath() {
        setPath(null);
    }

    public boolean hasFileLastModified() {
        return fileLastModifiedSet;
    }

    public long getFileLastModified() {
        return fileLastModified;
    }

    public void setFileLastModified(long value) {
        memoizedSerializedSize = -1;
        fileLastModifiedSet = true;
        fileLastModified = value;
    }

    public void clearFileLastModified() {
        memoizedSerializedSize = -1;
        fileLastModifiedSet = false;
        fileLastModified = 0;
    }

    public boolean hasHashes() {
        return hashes != null && !hashes.isEmpty();
    }

    public List<Hash> getHashesList() {
        memoizedSerializedSize = -1;
        if( hashes == null ) {
            hashes = new ArrayList<Hash>();
        }
        return hashes;
    }

    public void clearHashes() {
        memoizedSerializedSize = -1;
        hashes = null;
    }

    public boolean hasFilters() {
        return filters != null && !filters.isEmpty();
    }

    public List<String> getFiltersList() {
        memoizedSerializedSize = -1;
        if( filters == null ) {
            filters = new ArrayList<String>();
        }
        return filters;
    }

    public void clearFilters() {
        memoizedSerializedSize = -1;
        filters = null;
    }
}
