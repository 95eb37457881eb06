/*
 * Holds one segment's identifier, offset and length as a protocol-buffer message. A has-flag from
 * SegmentBase tracks each field, so an absent field stays distinct from a zero or empty value. The
 * three fields go through sizing, writing, parsing, merging, printing, equality and hashing in the
 * same order, 1 to 3, so a new field must be added to each of these methods. Parsing fills a fresh
 * instance and ends with checktInitialized, and serializedSizeUnframed caches its result in
 * memoizedSerializedSize.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.CodedInputStream;
import org.fusesource.hawtbuf.proto.CodedOutputStream;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;
import org.fusesource.hawtbuf.proto.WireFormat;

public final class Segment extends SegmentBase<Segment> {

    /**
     * Returns the list of field names that are required by this message, but not set.
     */
    public ArrayList<String> missingFields() {
        // Starts from the base class's list and appends the name of each required field whose
        // has-flag is unset, so a fresh Segment adds all three names.
        ArrayList<String> missingFields = super.missingFields();
        if( !hasSegmentId() ) {
            missingFields.add("segmentId");
        }
        if( !hasOffset() ) {
            missingFields.add("offset");
        }
        if( !hasLength() ) {
            missingFields.add("length");
        }
        return missingFields;
    }

    /**
     * <p>
     * Clears any existing set flags and makes the object return to a clean state.
     * </p>
     */
    public void clear() {
        // Base state is reset first, then each field's has-flag is dropped, so sizing, writing and
        // equality later treat all three fields as absent.
        super.clear();
        clearSegmentId();
        clearOffset();
        clearLength();
    }

    /**
     * <p>
     * Creates a deep copy of the object.
     * </p>
     */
    public Segment clone() {
        // Copies by merging into a blank instance, so only set fields are carried over and unset
        // ones stay unset in the copy.
        return new Segment().mergeFrom(this);
    }

    /**
     * <p>
     * Merge the input message into this message.
     * </p>
     */
    public Segment mergeFrom(Segment other) {
        // Only fields that are set on other overwrite this one, and fields absent from other keep
        // this instance's values, so merging layers values rather than replacing them.
        if( other.hasSegmentId() ) {
            setSegmentId(other.getSegmentId());
        }
        if( other.hasOffset() ) {
            setOffset(other.getOffset());
        }
        if( other.hasLength() ) {
            setLength(other.getLength());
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
        // -1 means the size has not been computed yet, and any other value is returned without
        // walking the fields again.
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }

        // Each present field adds its tag byte plus its encoded value. For example, segmentId "ab"
        // counts 1 tag + 1 length + 2 UTF-8 bytes = 4, and offset 300 counts 1 tag + a 2-byte
        // varint = 3.
        int size = 0;
        if( hasSegmentId() ) {
            size += CodedOutputStream.computeStringSize(1, getSegmentId());
        }
        
        if( hasOffset() ) {
            size += CodedOutputStream.computeInt64Size(2, getOffset());
        }
        
        if( hasLength() ) {
            size += CodedOutputStream.computeInt64Size(3, getLength());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Reads tags until the input ends or an end-group marker appears and sets each recognised
     * field. A field that appears twice keeps the last value read.
     */
    public Segment mergeUnframed(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if ((tag & WireFormat.TAG_TYPE_MASK) == WireFormat.WIRETYPE_END_GROUP) {
                return this;
            }
            
            switch (tag) {
            // readTag returns 0 at end of input, which ends the message normally.
            case 0:
                return this;
            default: {
                break;
            }
            // A tag is (field << 3) | wireType. 10 is field 1 length-delimited, and 16 and 24 are
            // fields 2 and 3 as varints, matching the numbers in writeUnframed.
            case 10:
                setSegmentId(input.readString());
                break;
            case 16:
                setOffset(input.readInt64());
                break;
            case 24:
                setLength(input.readInt64());
                break;
            }
        }
    }
    
    /**
     * Writes only present fields in ascending field order, using the same numbers and encodings
     * that serializedSizeUnframed counts.
     */
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if( hasSegmentId() ) {
            output.writeString(1, getSegmentId());
            
        }
        if( hasOffset() ) {
            output.writeInt64(2, getOffset());
            
        }
        if( hasLength() ) {
            output.writeInt64(3, getLength());
            
        }
    }

    /**
     * Each parse helper merges input into a new Segment and passes it through checktInitialized.
     * The unframed forms use mergeUnframed and the framed forms use mergeFramed.
     */
    static public Segment parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }

    static public Segment parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }

    static public Segment parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }

    static public Segment parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeUnframed(data).checktInitialized();
    }

    static public Segment parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeFramed(data).checktInitialized();
    }

    static public Segment parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new Segment().mergeFramed(data).checktInitialized();
    }

    static public Segment parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new Segment().mergeFramed(data).checktInitialized();
    }

    static public Segment parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Segment().mergeFramed(data).checktInitialized();
    }

    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    
    /**
     * Appends one "name: value" line for each present field, led by prefix, so an enclosing
     * message can nest this output with deeper indentation.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {

        if( hasSegmentId() ) {
            sb.append(prefix + "segmentId: ");
            sb.append(getSegmentId());
            sb.append("\n");
        }
        if( hasOffset() ) {
            sb.append(prefix + "offset: ");
            sb.append(getOffset());
            sb.append("\n");
        }
        if( hasLength() ) {
            sb.append(prefix + "length: ");
            sb.append(getLength());
            sb.append("\n");
        }
        return sb;
    }
    
    public boolean equals(Object obj) {
        if(obj == this) { 
            return true; 
        }
        
        if( obj == null || obj.getClass() != Segment.class ) {
            return false;
        }

        return equals((Segment)obj);
        
    }

    /**
     * Each field rejects a difference in presence first and compares values only when both sides
     * have the field. obj must be non-null.
     */
    public boolean equals(Segment obj) {

        if( hasSegmentId() ^ obj.hasSegmentId() ) {
            return false;
        }
        if( hasSegmentId() && !getSegmentId().equals(obj.getSegmentId()) ) {
            return false;
        }

        if( hasOffset() ^ obj.hasOffset() ) {
            return false;
        }
        if( hasOffset() && (getOffset() != obj.getOffset()) ) {
            return false;
        }

        if( hasLength() ^ obj.hasLength() ) {
            return false;
        }
        if( hasLength() && (getLength() != obj.getLength()) ) {
            return false;
        }

        return true;
    }
    
    public int hashCode() {
        // XORs a fixed seed with a per-field constant mixed with each present value, so absent
        // fields add nothing and instances that are equal get the same hash.
        int rc = -656591085;

        if( hasSegmentId() ) {
            rc ^= (0x166bc78e ^ getSegmentId().hashCode()) ;
        }

        if( hasOffset() ) {
            rc ^= (0x8c9c50b3 ^ Long.hashCode(getOffset())) ;
        }

        if( hasLength() ) {
            rc ^= (0x87732706 ^ Long.hashCode(getLength())) ;
        }
        return rc;
    }

}
