package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of FileSegments. A String field is set while it is not null, so "" counts as
 * set. A list is set while it holds an element; get...List() creates it on first use and returns
 * the live list. Every change to a field resets the cached serialized size, and so does
 * get...List(), since elements are added through it.
 */
public abstract class FileSegmentsBase<T> extends BaseMessage<T> {

    private String fileId;
    private List<Segment> segments;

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

    public boolean hasSegments() {
        return segments != null && !segments.isEmpty();
    }

    public List<Segment> getSegmentsList() {
        memoizedSerializedSize = -1;
        if( segments == null ) {
            segments = new ArrayList<Segment>();
        }
        return segments;
    }

    public void clearSegments() {
        memoizedSerializedSize = -1;
        segments = null;
    }
}
