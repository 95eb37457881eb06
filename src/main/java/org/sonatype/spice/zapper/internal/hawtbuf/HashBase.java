package org.sonatype.spice.zapper.internal.hawtbuf;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of Hash. A String or Buffer field is set while it is not null, so "" counts as
 * set. Every change to a field resets the cached serialized size.
 */
public abstract class HashBase<T> extends BaseMessage<T> {

    private String hashAlg;
    private Buffer hashBytes;

    public boolean hasHashAlg() {
        return hashAlg != null;
    }

    public String getHashAlg() {
        return hashAlg;
    }

    public void setHashAlg(String value) {
        memoizedSerializedSize = -1;
        hashAlg = value;
    }

    public void clearHashAlg() {
        setHashAlg(null);
    }

    public boolean hasHashBytes() {
        return hashBytes != null;
    }

    public Buffer getHashBytes() {
        return hashBytes;
    }

    public void setHashBytes(Buffer value) {
        memoizedSerializedSize = -1;
        hashBytes = value;
    }

    public void clearHashBytes() {
        setHashBytes(null);
    }
}
