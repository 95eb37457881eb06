/*
 * Holds a protocol buffer message describing a whole transfer: string magic (field 1), string
 * transferId (field 2), a 64-bit transferTotalSize (field 3) and a repeated list of nested File
 * messages (field 10). It has the same layout as its sibling message type and, like it, converts
 * to and from the wire format through hawtbuf. serializedSizeUnframed and writeUnframed visit the
 * present fields in field-number order, and mergeUnframed dispatches on raw tags. The static parse
 * methods merge input into a fresh instance and then call checktInitialized, alongside
 * missingFields, which reports magic, transferId and transferTotalSize as required.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.CodedInputStream;
import org.fusesource.hawtbuf.proto.CodedOutputStream;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;
import org.fusesource.hawtbuf.proto.UninitializedMessageException;
import org.fusesource.hawtbuf.proto.WireFormat;

/** hawtbuf protocol message */
public final class TransferMessage extends TransferMessageBase<TransferMessage> {

    @Override
    public ArrayList<String> missingFields() {
        ArrayList<String> missingFields = super.missingFields();
        if( !hasMagic() ) {
            missingFields.add("magic");
        }            
        if( !hasTransferId() ) {
            missingFields.add("transferId");
        }            
        if( !hasTransferTotalSize() ) {
            missingFields.add("transferTotalSize");
        }            
        // Each nested File that fails assertInitialized contributes its missing names, passed
        // through prefix with a label such as files[0].
        if( hasFiles() ) {
            List<File> l = getFilesList();
            for (int i=0;i < l.size(); i++) {
                try {
                    l.get(i).assertInitialized();
                } catch (UninitializedMessageException e) {
                    missingFields.addAll(prefix(e.getMissingFields(), "files["+i+"]"));
                }
            }
        }
        return missingFields;        
    }
        
    @Override
    public void clear() {
        super.clear();
        clearMagic();
        clearTransferId();
        clearTransferTotalSize();
        clearFiles();        
    }
        
    @Override
    public TransferMessage clone() {
        return new TransferMessage().mergeFrom(this);
    }
        
    /**
     * Present scalars overwrite, while files are appended as clones after any existing entries;
     * merging the same source twice therefore doubles the file list.
     */
    public TransferMessage mergeFrom(TransferMessage other) {
        if( other.hasMagic() ) {
            setMagic(other.getMagic());
        }
        if( other.hasTransferId() ) {
            setTransferId(other.getTransferId());
        }
        if( other.hasTransferTotalSize() ) {
            setTransferTotalSize(other.getTransferTotalSize());
        }
        if( other.hasFiles() ){
            for (File element: other.getFilesList() ) {
                getFilesList().add(element.clone());
            }
        }        
        
        return this;
    }
        
    /**
     * Returns the cached size when memoizedSerializedSize is not -1; otherwise it sums the encoded
     * size of each present field and stores the total.
     */
    public int serializedSizeUnframed() {
        if (memoizedSerializedSize != -1)
            return memoizedSerializedSize;

        int size = 0;
        if( hasMagic() )
            size += CodedOutputStream.computeStringSize(1, getMagic());
        if( hasTransferId() )
            size += CodedOutputStream.computeStringSize(2, getTransferId());
        if( hasTransferTotalSize() )
            size += CodedOutputStream.computeInt64Size(3, getTransferTotalSize());
        if( hasFiles() ) {
            for (File i : getFilesList()) {
                size += computeMessageSize(10, i);
            }
        }
        memoizedSerializedSize = size;
        return size;
    }
    
    /**
     * Loops over tags until readTag yields 0 at end of input or an end-group tag appears; each
     * matched tag stores its value through the corresponding setter.
     */
    @Override
    public TransferMessage mergeUnframed(CodedInputStream input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            if ((tag & WireFormat.TAG_TYPE_MASK) == WireFormat.WIRETYPE_END_GROUP) {
                return this;
            }
            switch (tag) {
                case 0:
                    return this;
                default:
                    break;
                case 10:
                    setMagic(input.readString());
                    break;
                case 18:
                    setTransferId(input.readString());
                    break;
                    
                // 24 is field 3 with wire type 0 (varint): (3 << 3) | 0, read as a signed 64-bit
                // value.
                case 24:
                    setTransferTotalSize(input.readInt64());
                    break;
                    
                    // 82 is field 10, length-delimited; the File is read framed so its length
                    // prefix bounds how much of the input it consumes.
                    case 82:
                    {
                        getFilesList().add(new File().mergeFramed(input));
                        break;
                    }
                    
            }
        }
    }

    public void writeUnframed(CodedOutputStream output) throws java.io.IOException {
        if( hasMagic() ) {
            output.writeString(1, getMagic());
        }
        if( hasTransferId() ) {
            output.writeString(2, getTransferId());
        }
        if( hasTransferTotalSize() ) {
            output.writeInt64(3, getTransferTotalSize());
        }
        // Files are written in list order, and reading appends them in the order met, so a
        // write-then-parse round trip keeps the list order.
        if( hasFiles() ) {
            for (File i : getFilesList()) {
                writeMessage(output, 10, i);
            }
        }
    }

    /**
     * Unframed parsing consumes the whole source as one message.
     */
    public static TransferMessage parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }

    public static TransferMessage parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }

    public static TransferMessage parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }

    public static TransferMessage parseUnframed(java.io.InputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new TransferMessage().mergeUnframed(data).checktInitialized();
    }

    /**
     * Framed parsing goes through mergeFramed rather than reading to the end of the source.
     */
    public static TransferMessage parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }

    public static TransferMessage parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }

    public static TransferMessage parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }

    public static TransferMessage parseFramed(java.io.InputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new TransferMessage().mergeFramed(data).checktInitialized();
    }

    @Override
    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }

    /**
     * The total size prints as a plain decimal long. Each File is printed in braces, indented two
     * spaces deeper than prefix.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
        if( hasMagic() ) {
            sb.append(prefix + "magic: ");
            sb.append(getMagic());
            sb.append("\n");
        }
        if( hasTransferId() ) {
            sb.append(prefix + "transferId: ");
            sb.append(getTransferId());
            sb.append("\n");
        }
        if( hasTransferTotalSize() ) {
            sb.append(prefix + "transferTotalSize: ");
            sb.append(getTransferTotalSize());
            sb.append("\n");
        }
        if( hasFiles() ) {
            List<File> l = getFilesList();
            for (int i=0;i < l.size(); i++) {
                sb.append(prefix + "files["+i+"] {\n");
                l.get(i).toString(sb, prefix+"  ");
                sb.append(prefix + "}\n");
            }
        }
        return sb;
    }

  @Override
  public boolean equals(Object obj) {
     if (obj == this)
        return true;
     // The exact-class check makes a null or a different type unequal without a cast.
     if( obj==null || obj.getClass() != TransferMessage.class )
        return false;
    return equals((TransferMessage)obj);
  }

  public boolean equals(TransferMessage obj) {
    
    if( hasMagic() ^ obj.hasMagic() )
        return false;
    if( hasMagic() && !getMagic().equals(obj.getMagic()) )
        return false;
    if( hasTransferId() ^ obj.hasTransferId() )
        return false;
    if( hasTransferId() && !getTransferId().equals(obj.getTransferId()) )
        return false;
    // Presence must match before values are compared; the long values are compared with != since
    // they are primitives.
    if( hasTransferTotalSize() ^ obj.hasTransferTotalSize() )
        return false;
    if( hasTransferTotalSize() && getTransferTotalSize() != obj.getTransferTotalSize() )
        return false;
    if( hasFiles() ^ obj.hasFiles() )
        return false;
    if( hasFiles() && !getFilesList().equals(obj.getFilesList()) )
        return false;
        
    return true;
  }

  @Override
  public int hashCode() {
    int rc = 0x5425e97c;
    if( hasMagic() ) {
        rc ^= 0x046ab98d ^ getMagic().hashCode();
    }
    if( hasTransferId() ) {
        rc ^= 0x0fdc4e86 ^ getTransferId().hashCode();
    }
    if( hasTransferTotalSize() ) {
        rc ^= 0x15bd4d9a ^ Long.hashCode(getTransferTotalSize());
    }
    if( hasFiles() ) {
        rc ^= 0x040bca57 ^ getFilesList().hashCode();
    }
    return rc;
  }
}
