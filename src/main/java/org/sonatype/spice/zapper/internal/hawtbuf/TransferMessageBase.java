package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.proto.BaseMessage;

/**
 * Field storage of TransferMessage. A String field is set while it is not null, so "" counts as
 * set. A long field keeps its own flag, so 0 counts as set. A list is set while it holds an
 * element; get...List() creates it on first use and returns the live list. Every change to a
 * field resets the cached serialized size, and so does get...List(), since elements are added
 * through it.
 */
public abstract class TransferMessageBase<T> extends BaseMessage<T> {

    private String magic;
    private String transferId;
    private long transferTotalSize;
    private boolean transferTotalSizeSet;
    private List<File> files;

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

    public boolean hasTransferTotalSize() {
        return transferTotalSizeSet;
    }

    public long getTransferTotalSize() {
        return transferTotalSize;
    }

    public void setTransferTotalSize(long value) {
        memoizedSerializedSize = -1;
        transferTotalSizeSet = true;
        transferTotalSize = value;
    }

    public void clearTransferTotalSize() {
        memoizedSerializedSize = -1;
        transferTotalSizeSet = false;
        transferTotalSize = 0;
    }

    public boolean hasFiles() {
        return files != null && !files.isEmpty();
    }

    public List<File> getFilesList() {
        memoizedSerializedSize = -1;
        if( files == null ) {
            files = new ArrayList<File>();
        }
        return files;
    }

    public void clearFiles() {
        memoizedSerializedSize = -1;
        files = null;
    }
}
