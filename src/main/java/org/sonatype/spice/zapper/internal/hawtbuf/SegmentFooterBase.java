package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of SegmentFooter. A String field is set while it is not null, so "" counts as
 * set. A list is set while it holds an element; get...List() creates it on first use and returns
 * the live list. Every change to a field resets the cached serialized size, and so does
 * get...List(), since elements are added through it.
 */
public abstract class SegmentFooterBase<T> extends BaseMessage<T> {

    private String magic;
    private List<Hash> hashes;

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
}
