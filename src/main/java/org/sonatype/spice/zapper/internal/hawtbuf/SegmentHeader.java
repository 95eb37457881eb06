/*
 * Describes one segment of a file as a protocol-buffer message: a magic string, file and segment
 * identifiers, the segment's offset and length, and a repeated list of filter names. Every method
 * walks these six fields in order 1 to 6, so sizing, writing, parsing, merging, printing, equality
 * and hashing must all change together when a field is added. The five scalar fields are required,
 * while filters may be empty. Parse helpers fill a fresh instance and return it through
 * checktInitialized, and serializedSizeUnframed caches its result in memoizedSerializedSize.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.CodedInputStream;
import org.fusesource.hawtbuf.proto.CodedOutputStream;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;
import org.fusesource.hawtbuf.proto.WireFormat;

public final class SegmentHeader extends SegmentHeaderBase<SegmentHeader> {

    /**
     * Returns the list of field names that are required by this message, but not set.
     */
    public ArrayList<String> missingFields() {
        // Lists each of the five scalar fields whose has-flag is unset. filters is never reported,
        // so a header with no filters still counts as complete.
        ArrayList<String> missingFields = super.missingFields();
        if( !hasMagic() ) {
            missingFields.add("magic");
        }
        if( !hasFileId() ) {
            missingFields.add("fileId");
        }
        if( !hasSegmentId() ) {
            missingFields.add("segmentId");
        }
        if( !hasSegmentOffset() ) {
            missingFields.add("segmentOffset");
        }
        if( !hasSegmentLength() ) {
            missingFields.add("segmentLength");
        }
        return missingFields;
    }

    /**
     * <p>
     * Clears any existing set flags and makes the object return to a clean state.
     * </p>
     */
    public void clear() {
        // Clears every field, including the filter list, after the base reset, so a cleared header
        // reports all five required names as missing.
        super.clear();
        clearMagic();
        clearFileId();
        clearSegmentId();
        clearSegmentOffset();
        clearSegmentLength();
        clearFilters();
    }

    /**
     * <p>
     * Creates a deep copy of the object.
     * </p>
     */
    public SegmentHeader clone() {
        return new SegmentHeader().mergeFrom(this);
    }

    /**
     * <p>
     * Merge the input message into this message.
     * </p>
     */
    public SegmentHeader mergeFrom(SegmentHeader other) {
        // Set scalar fields on other overwrite this header's values, and unset ones leave them
        // alone.
        if( other.hasMagic() ) {
            setMagic(other.getMagic());
        }
        if( other.hasFileId() ) {
            setFileId(other.getFileId());
        }
        if( other.hasSegmentId() ) {
            setSegmentId(other.getSegmentId());
        }
        if( other.hasSegmentOffset() ) {
            setSegmentOffset(other.getSegmentOffset());
        }
        if( other.hasSegmentLength() ) {
            setSegmentLength(other.getSegmentLength());
        }
        // Filters are appended to the existing list, so merging keeps duplicates. For example,
        // ["a"] merged with ["a","b"] gives ["a","a","b"]. Strings are immutable, so sharing the
        // elements is harmless.
        if( other.hasFilters() ) {
            getFiltersList().addAll(other.getFiltersList());
        }
        return this;
    }

    /**
     * <p>
     * Get the serialized size of the message minus any framing overhead.
     * </p>
     * 
     * <p>
     * You can use this to pre-allocate memory for buffer holding the message
     * data.
     * </p>
     */
    public int serializedSizeUnframed() {
        // A cached value other than -1 is reused without counting the fields again.
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }

        // Each present field adds its tag plus encoding. For example, fileId "x" counts 1 tag + 1
        // length + 1 byte = 3, segmentLength 0 counts 1 tag + 1 varint byte = 2, and a negative
        // long takes a full 10-byte varint.
        int size = 0;
        if( hasMagic() ) {
            size += CodedOutputStream.computeStringSize(1, getMagic());
        }
        
        if( hasFileId() ) {
            size += CodedOutputStream.computeStringSize(2, getFileId());
        }
        
        if( hasSegmentId() ) {
            size += CodedOutputStream.computeStringSize(3, getSegmentId());
        }
        
        if( hasSegmentOffset() ) {
            size += CodedOutputStream.computeInt64Size(4, getSegmentOffset());
        }
        
        if( hasSegmentLength() ) {
            size += CodedOutputStream.computeInt64Size(5, getSegmentLength());
        }
        
        // Each filter is counted as a separate field 6 entry, so an empty list adds nothing.
        if( hasFilters() ) {
            for(String i : getFiltersList()) {
                size += CodedOutputStream.computeStringSize(6, i);
            }
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Loops until readTag gives 0 at end of input or an end-group marker appears. A scalar field
     * seen twice keeps its last value, while filters accumulate.
     */
    public SegmentHeader mergeUnframed(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if ((tag & WireFormat.TAG_TYPE_MASK) == WireFormat.WIRETYPE_END_GROUP) {
                return this;
            }
            
            switch (tag) {
            case 0:
                return this;
            default: {
                break;
            }
            // Tags are (field << 3) | wireType. 10, 18 and 26 are fields 1 to 3 as
            // length-delimited strings, 32 and 40 are fields 4 and 5 as varints, and 50 is field 6
            // as a string.
            case 10:
                setMagic(input.readString());
                break;
            case 18:
                setFileId(input.readString());
                break;
            case 26:
                setSegmentId(input.readString());
                break;
            case 32:
                setSegmentOffset(input.readInt64());
                break;
            case 40:
                setSegmentLength(input.readInt64());
                break;
            // Each occurrence of field 6 appends one filter, which keeps the order in which
            // filters were written.
            case 50:
                getFiltersList().add(input.readString());
            }
        }
    }
    
    /**
     * Emits present fields in ascending field order and writes filters one entry per element,
     * matching serializedSizeUnframed byte for byte.
     */
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if( hasMagic() ) {
            output.writeString(1, getMagic());
            
        }
        if( hasFileId() ) {
            output.writeString(2, getFileId());
            
        }
        if( hasSegmentId() ) {
            output.writeString(3, getSegmentId());
            
        }
        if( hasSegmentOffset() ) {
            output.writeInt64(4, getSegmentOffset());
            
        }
        if( hasSegmentLength() ) {
            output.writeInt64(5, getSegmentLength());
            
        }
        if( hasFilters() ) {
            for(String i : getFiltersList()) {
                output.writeString(6, i);
            }
        }
    }

    /**
     * Every parse helper, framed or unframed, creates a new header, merges the input and returns
     * it through checktInitialized.
     */
    static public SegmentHeader parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentHeader().mergeUnframed(data).checktInitialized();
    }

    static public SegmentHeader parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new SegmentHeader().mergeUnframed(data).checktInitialized();
    }

    static public SegmentHeader parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new SegmentHeader().mergeUnframed(data).checktInitialized();
    }

    static public SegmentHeader parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentHeader().mergeUnframed(data).checktInitialized();
    }

    static public SegmentHeader parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentHeader().mergeFramed(data).checktInitialized();
    }

    static public SegmentHeader parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new SegmentHeader().mergeFramed(data).checktInitialized();
    }

    static public SegmentHeader parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new SegmentHeader().mergeFramed(data).checktInitialized();
    }

    static public SegmentHeader parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentHeader().mergeFramed(data).checktInitialized();
    }

    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    
    /**
     * Prints each present scalar as "name: value" and each filter as "filters[i]: value", all led
     * by prefix so this output can be nested.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {

        if( hasMagic() ) {
            sb.append(prefix + "magic: ");
            sb.append(getMagic());
            sb.append("\n");
        }
        if( hasFileId() ) {
            sb.append(prefix + "fileId: ");
            sb.append(getFileId());
            sb.append("\n");
        }
        if( hasSegmentId() ) {
            sb.append(prefix + "segmentId: ");
            sb.append(getSegmentId());
            sb.append("\n");
        }
        if( hasSegmentOffset() ) {
            sb.append(prefix + "segmentOffset: ");
            sb.append(getSegmentOffset());
            sb.append("\n");
        }
        if( hasSegmentLength() ) {
            sb.append(prefix + "segmentLength: ");
            sb.append(getSegmentLength());
            sb.append("\n");
        }
        if( hasFilters() ) {
            List<String> l = getFiltersList();
            for(int i=0; i < l.size(); i++) {
                sb.append(prefix + "filters["+i+"]: ");
                sb.append(l.get(i));
                sb.append("\n");
            }
        }
        return sb;
    }
    
    public boolean equals(Object obj) {
        if(obj == this) { 
            return true; 
        }
        
        // An exact class match is used, and since the class is final, null and every other type
        // return false.
        if( obj == null || obj.getClass() != SegmentHeader.class ) {
            return false;
        }

        return equals((SegmentHeader)obj);
        
    }

    /**
     * Compares presence first and then value for each field. Filters compare in order through
     * List.equals, so ["a","b"] and ["b","a"] differ. obj must be non-null.
     */
    public boolean equals(SegmentHeader obj) {

        if( hasMagic() ^ obj.hasMagic() ) {
            return false;
        }
        if( hasMagic() && !getMagic().equals(obj.getMagic()) ) {
            return false;
        }

        if( hasFileId() ^ obj.hasFileId() ) {
            return false;
        }
        if( hasFileId() && !getFileId().equals(obj.getFileId()) ) {
            return false;
        }

        if( hasSegmentId() ^ obj.hasSegmentId() ) {
            return false;
        }
        if( hasSegmentId() && !getSegmentId().equals(obj.getSegmentId()) ) {
            return false;
        }

        if( hasSegmentOffset() ^ obj.hasSegmentOffset() ) {
            return false;
        }
        if( hasSegmentOffset() && (getSegmentOffset() != obj.getSegmentOffset()) ) {
            return false;
        }

        if( hasSegmentLength() ^ obj.hasSegmentLength() ) {
            return false;
        }
        if( hasSegmentLength() && (getSegmentLength() != obj.getSegmentLength()) ) {
            return false;
        }

        if( hasFilters() ^ obj.hasFilters() ) {
            return false;
        }
        if( hasFilters() && !getFiltersList().equals(obj.getFiltersList()) ) {
            return false;
        }

        return true;
    }
    
    public int hashCode() {
        // Starts from a seed and XORs in a constant mixed with each present field's value. Absent
        // fields leave rc unchanged, so headers that are equal get equal hashes.
        int rc = -477615232;

        if( hasMagic() ) {
            rc ^= (0x46ab98d ^ getMagic().hashCode()) ;
        }

        if( hasFileId() ) {
            rc ^= (0x7d6d7bd7 ^ getFileId().hashCode()) ;
        }

        if( hasSegmentId() ) {
            rc ^= (0x166bc78e ^ getSegmentId().hashCode()) ;
        }

        if( hasSegmentOffset() ) {
            rc ^= (0xef8aad86 ^ Long.hashCode(getSegmentOffset())) ;
        }

        if( hasSegmentLength() ) {
            rc ^= (0xea6183d9 ^ Long.hashCode(getSegmentLength())) ;
        }

        // The filter list's hashCode depends on order, which agrees with the ordered comparison in
        // equals.
        if( hasFilters() ) {
            rc ^= (0x30493bdb ^ getFiltersList().hashCode()) ;
        }
        return rc;
    }

}
