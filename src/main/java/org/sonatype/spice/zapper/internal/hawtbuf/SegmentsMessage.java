/*
 * Holds a protocol buffer message with string fields magic (field 1) and transferId (field 2) and
 * a repeated list of nested FileSegments messages (field 10), and converts it to and from the wire
 * format through hawtbuf. The has, get, set and clear accessors come from SegmentsMessageBase.
 * Writing uses serializedSizeUnframed and writeUnframed, which emit present fields in field-number
 * order. Reading uses mergeUnframed, which dispatches on each raw tag. The static parse methods
 * build a fresh instance, merge the input into it and then call checktInitialized, alongside
 * missingFields, which names absent required fields.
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
public final class SegmentsMessage extends SegmentsMessageBase<SegmentsMessage> {

    /**
     * Extends the base class's list with magic and transferId when either is unset, so a message
     * with neither yields both names.
     */
    @Override
    public ArrayList<String> missingFields() {
        ArrayList<String> missingFields = super.missingFields();
        if( !hasMagic() ) {
            missingFields.add("magic");
        }            
        if( !hasTransferId() ) {
            missingFields.add("transferId");
        }            
        // Nested entries report their own gaps through assertInitialized; each caught name list is
        // passed through prefix with a label such as fileSegments[2], so a problem deep in the
        // tree can be traced to its list position.
        if( hasFileSegments() ) {
            List<FileSegments> l = getFileSegmentsList();
            for (int i=0;i < l.size(); i++) {
                try {
                    l.get(i).assertInitialized();
                } catch (UninitializedMessageException e) {
                    missingFields.addAll(prefix(e.getMissingFields(), "fileSegments["+i+"]"));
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
        clearFileSegments();        
    }
        
    @Override
    public SegmentsMessage clone() {
        return new SegmentsMessage().mergeFrom(this);
    }
        
    /**
     * Scalar fields present in other overwrite this message's values, while absent ones leave them
     * untouched. Nested entries are appended, not replaced, so merging a message with 2 entries
     * into one that already has 3 leaves 5.
     */
    public SegmentsMessage mergeFrom(SegmentsMessage other) {
        if( other.hasMagic() ) {
            setMagic(other.getMagic());
        }
        if( other.hasTransferId() ) {
            setTransferId(other.getTransferId());
        }
        if( other.hasFileSegments() ){
            for (FileSegments element: other.getFileSegmentsList() ) {
                getFileSegmentsList().add(element.clone());
            }
        }        
        
        return this;
    }
        
    /**
     * The result is cached in memoizedSerializedSize; -1 marks it as not yet computed, and once
     * filled the cached value is returned without looking at the fields again.
     */
    public int serializedSizeUnframed() {
        if (memoizedSerializedSize != -1)
            return memoizedSerializedSize;

        int size = 0;
        if( hasMagic() )
            size += CodedOutputStream.computeStringSize(1, getMagic());
        if( hasTransferId() )
            size += CodedOutputStream.computeStringSize(2, getTransferId());
        if( hasFileSegments() ) {
            for (FileSegments i : getFileSegmentsList()) {
                // Each nested entry is sized under field number 10, counting its tag, its length
                // prefix and its own encoded body.
                size += computeMessageSize(10, i);
            }
        }
        memoizedSerializedSize = size;
        return size;
    }
    
    /**
     * Reads tag after tag until end of input or an end-group marker. Each case value is a full
     * protobuf tag, field number shifted left by three with the wire type in the low bits.
     */
    @Override
    public SegmentsMessage mergeUnframed(CodedInputStream input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            if ((tag & WireFormat.TAG_TYPE_MASK) == WireFormat.WIRETYPE_END_GROUP) {
                return this;
            }
            switch (tag) {
                // A tag of 0 is what readTag yields once the input is exhausted, so this is the
                // normal exit for a complete unframed message.
                case 0:
                    return this;
                default:
                    break;
                // 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2.
                case 10:
                    setMagic(input.readString());
                    break;
                // 18 is field 2 with wire type 2: (2 << 3) | 2.
                case 18:
                    setTransferId(input.readString());
                    break;
                    // 82 is field 10 with wire type 2: (10 << 3) | 2. The nested message is read
                    // framed, consuming its length prefix, to match how writeUnframed emits it.
                    case 82:
                    {
                        getFileSegmentsList().add(new FileSegments().mergeFramed(input));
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
        if( hasFileSegments() ) {
            for (FileSegments i : getFileSegmentsList()) {
                writeMessage(output, 10, i);
            }
        }
    }

    /**
     * Unframed parsing reads until the input ends, so the source must hold exactly one message.
     */
    public static SegmentsMessage parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }

    public static SegmentsMessage parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }

    public static SegmentsMessage parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }

    public static SegmentsMessage parseUnframed(java.io.InputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new SegmentsMessage().mergeUnframed(data).checktInitialized();
    }

    /**
     * The framed variants go through mergeFramed instead, for input where the message sits inside
     * a frame rather than filling the whole source.
     */
    public static SegmentsMessage parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }

    public static SegmentsMessage parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }

    public static SegmentsMessage parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }

    public static SegmentsMessage parseFramed(java.io.InputStream data) throws InvalidProtocolBufferException, java.io.IOException {
        return new SegmentsMessage().mergeFramed(data).checktInitialized();
    }

    @Override
    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }

    /**
     * Appends one line per present field, each starting with prefix. Nested entries are wrapped in
     * braces and printed with prefix plus two spaces, so each level of nesting is indented two
     * more.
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
        if( hasFileSegments() ) {
            List<FileSegments> l = getFileSegmentsList();
            for (int i=0;i < l.size(); i++) {
                sb.append(prefix + "fileSegments["+i+"] {\n");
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
     // Comparing exact classes rather than using instanceof keeps equality symmetric.
     if( obj==null || obj.getClass() != SegmentsMessage.class )
        return false;
    return equals((SegmentsMessage)obj);
  }

  public boolean equals(SegmentsMessage obj) {
    
    // XOR is true when exactly one side has the field, which rules out equality before values are
    // compared.
    if( hasMagic() ^ obj.hasMagic() )
        return false;
    if( hasMagic() && !getMagic().equals(obj.getMagic()) )
        return false;
    if( hasTransferId() ^ obj.hasTransferId() )
        return false;
    if( hasTransferId() && !getTransferId().equals(obj.getTransferId()) )
        return false;
    if( hasFileSegments() ^ obj.hasFileSegments() )
        return false;
    // List.equals compares element by element in order, so the same entries in another order are
    // unequal.
    if( hasFileSegments() && !getFileSegmentsList().equals(obj.getFileSegmentsList()) )
        return false;
        
    return true;
  }

  @Override
  public int hashCode() {
    int rc = 0xa7153427;
    if( hasMagic() ) {
        rc ^= 0x046ab98d ^ getMagic().hashCode();
    }
    if( hasTransferId() ) {
        rc ^= 0x0fdc4e86 ^ getTransferId().hashCode();
    }
    if( hasFileSegments() ) {
        rc ^= 0xfd25b95c ^ getFileSegmentsList().hashCode();
    }
    return rc;
  }
}
