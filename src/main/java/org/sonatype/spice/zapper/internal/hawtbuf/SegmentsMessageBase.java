package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of SegmentsMessage. A String field is set while it is not null, so "" counts as
 * set. A list is set while it holds an element; get...List() creates it on first use and returns
 * the live list. Every change to a field resets the cached serialized size, and so does
 * get...List(), since elements are added through it.
 */
public abstract class SegmentsMessageBase<T> extends BaseMessage<T> {

    private String magic;
    private String transferId;
    private List<FileSegments> fileSegments;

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

    public boolean hasTransferId() {
        return transferId != null;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String value) {
        memoizedSerializedSize = -1;
        transferId = value;
    }

    public void clearTransferId() {
        setTransferId(null);
    }

    public boolean hasFileSegments() {
        return fileSegments != null && !fileSegments.isEmpty();
    }

    public List<FileSegments> getFileSegmentsList() {
        memoizedSerializedSize = -1;
        if( fileSegments == null ) {
            fileSegments = new ArrayList<FileSegments>();
        }
        return fileSegments;
    }

    public void clearFileSegments() {
        memoizedSerializedSize = -1;
        fileSegments = null;
    }
}
