package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of SegmentHeader. A String field is set while it is not null, so "" counts as
 * set. A long field keeps its own flag, so 0 counts as set. A list is set while it holds an
 * element; get...List() creates it on first use and returns the live list. Every change to a
 * field resets the cached serialized size, and so does get...List(), since elements are added
 * through it.
 */
public abstract class SegmentHeaderBase<T> extends BaseMessage<T> {

    private String magic;
    private String fileId;
    private String segmentId;
    private long segmentOffset;
    private boolean segmentOffsetSet;
    private long segmentLength;
    private boolean segmentLengthSet;
    private List<String> filters;

    public boolean hasMagic() {
        return magic != null;
    }

    public String getMagic() {
        return magic;
    }

    public void setMagic(String value) {
        memoizedSerializedSize = -1;
        magic = value;
    }

    public void clearMagic() {
        setMagic(null);
    }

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

    public boolean hasSegmentId() {
        return segmentId != null;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String value) {
        memoizedSerializedSize = -1;
        segmentId = value;
    }

    public void clearSegmentId() {
        setSegmentId(null);
    }

    public boolean hasSegmentOffset() {
        return segmentOffsetSet;
    }

    public long getSegmentOffset() {
        return segmentOffset;
    }

    public void setSegmentOffset(long value) {
        memoizedSerializedSize = -1;
        segmentOffsetSet = true;
        segmentOffset = value;
    }

    public void clearSegmentOffset() {
        memoizedSerializedSize = -1;
        segmentOffsetSet = false;
        segmentOffset = 0;
    }

    public boolean hasSegmentLength() {
        return segmentLengthSet;
    }

    public long getSegmentLength() {
        return segmentLength;
    }

    public void setSegmentLength(long value) {
        memoizedSerializedSize = -1;
        segmentLengthSet = true;
        segmentLength = value;
    }

    public void clearSegmentLength() {
        memoizedSerializedSize = -1;
        segmentLengthSet = false;
        segmentLength = 0;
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
