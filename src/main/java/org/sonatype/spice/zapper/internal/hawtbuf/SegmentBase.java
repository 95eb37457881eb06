package org.sonatype.spice.zapper.internal.hawtbuf;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of Segment. A String field is set while it is not null, so "" counts as set. A
 * long field keeps its own flag, so 0 counts as set. Every change to a field resets the cached
 * serialized size.
 */
public abstract class SegmentBase<T> extends BaseMessage<T> {

    private String segmentId;
    private long offset;
    private boolean offsetSet;
    private long length;
    private boolean lengthSet;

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

    public boolean hasOffset() {
        return offsetSet;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long value) {
        memoizedSerializedSize = -1;
        offsetSet = true;
        offset = value;
    }

    public void clearOffset() {
        memoizedSerializedSize = -1;
        offsetSet = false;
        offset = 0;
    }

    public boolean hasLength() {
        return lengthSet;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        memoizedSerializedSize = -1;
        lengthSet = true;
        length = value;
    }

    public void clearLength() {
        memoizedSerializedSize = -1;
        lengthSet = false;
        length = 0;
    }
}
