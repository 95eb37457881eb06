/*
 * Models a segment footer made of a magic string and a repeated list of nested Hash messages,
 * encoded as a protocol-buffer message. Sizing, writing and parsing handle magic as field 1 and
 * each Hash as an embedded message under field 2. Merging and cloning deep-copy each Hash, while
 * printing, equality and hashing hand the nested work to the Hash elements and the list itself.
 * Parsing fills a new instance and ends with checktInitialized.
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
import org.fusesource.hawtbuf.proto.UninitializedMessageException;
import org.fusesource.hawtbuf.proto.WireFormat;

public final class SegmentFooter extends SegmentFooterBase<SegmentFooter> {

    /**
     * Returns the list of field names that are required by this message, but not set.
     */
    public ArrayList<String> missingFields() {
        // Only magic is required at this level. Each Hash is also checked, and its missing names
        // are added with a "hashes[i]" prefix so the caller can see which element is incomplete.
        ArrayList<String> missingFields = super.missingFields();
        if( !hasMagic() ) {
            missingFields.add("magic");
        }
        if( hasHashes() ) {
            List<Hash> l = getHashesList();
            for(int i=0; i < l.size(); i++) {
                try {
                    // assertInitialized reports gaps by throwing, which the catch below turns into
                    // entries in the list instead of ending the check.
                    l.get(i).assertInitialized();
                } catch (UninitializedMessageException e) {
                    missingFields.addAll(prefix(e.getMissingFields(), "hashes["+i+"]"));
                }
            }
        }
        return missingFields;
    }

    /**
     * <p>
     * Clears any existing set flags and makes the object return to a clean state.
     * </p>
     */
    public void clear() {
        super.clear();
        // Clears magic and the hash list after the base reset, so hasHashes and hasMagic both read
        // false afterwards.
        clearMagic();
        clearHashes();
    }

    /**
     * <p>
     * Creates a deep copy of the object.
     * </p>
     */
    public SegmentFooter clone() {
        return new SegmentFooter().mergeFrom(this);
    }

    /**
     * <p>
     * Merge the input message into this message.
     * </p>
     */
    public SegmentFooter mergeFrom(SegmentFooter other) {
        if( other.hasMagic() ) {
            setMagic(other.getMagic());
        }
        if( other.hasHashes() ) {
            // Hashes are appended, not substituted, and each one is cloned so the two footers
            // never share a mutable Hash. For example, merging a footer with 2 hashes into one
            // with 1 leaves 3.
            for(Hash element : other.getHashesList()) {
                getHashesList().add(element.clone());
            }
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
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }

        int size = 0;
        if( hasMagic() ) {
            size += CodedOutputStream.computeStringSize(1, getMagic());
        }
        
        // Each Hash adds its own computeMessageSize for field 2, so n hashes contribute n tagged
        // entries.
        if( hasHashes() ) {
            for(Hash i : getHashesList()) {
                size += computeMessageSize(2, i);
            }
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Reads fields until end of input (tag 0) or an end-group marker. A repeated magic keeps the
     * last value, while hashes accumulate in read order.
     */
    public SegmentFooter mergeUnframed(CodedInputStream input) throws IOException {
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
            case 10:
                setMagic(input.readString());
                break;
            // Tag 18 is field 2, length-delimited. The nested Hash's mergeFramed consumes the
            // embedded message from the same stream, and the new element goes onto the end of the
            // list.
            case 18:
                getHashesList().add(new Hash().mergeFramed(input));
            }
        }
    }
    
    /**
     * Writes magic and then each Hash in list order, mirroring what serializedSizeUnframed counts.
     */
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if( hasMagic() ) {
            output.writeString(1, getMagic());
            
        }
        if( hasHashes() ) {
            for(Hash i : getHashesList()) {
                writeMessage(output, 2, i);
            }
        }
    }

    /**
     * All eight parse helpers build a new SegmentFooter, merge the input framed or unframed, and
     * return it after checktInitialized.
     */
    static public SegmentFooter parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentFooter().mergeUnframed(data).checktInitialized();
    }

    static public SegmentFooter parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new SegmentFooter().mergeUnframed(data).checktInitialized();
    }

    static public SegmentFooter parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new SegmentFooter().mergeUnframed(data).checktInitialized();
    }

    static public SegmentFooter parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentFooter().mergeUnframed(data).checktInitialized();
    }

    static public SegmentFooter parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentFooter().mergeFramed(data).checktInitialized();
    }

    static public SegmentFooter parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new SegmentFooter().mergeFramed(data).checktInitialized();
    }

    static public SegmentFooter parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new SegmentFooter().mergeFramed(data).checktInitialized();
    }

    static public SegmentFooter parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new SegmentFooter().mergeFramed(data).checktInitialized();
    }

    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    
    public StringBuilder toString(StringBuilder sb, String prefix) {

        if( hasMagic() ) {
            sb.append(prefix + "magic: ");
            sb.append(getMagic());
            sb.append("\n");
        }
        // Each Hash prints inside a "hashes[i] { ... }" block, with its lines indented two spaces
        // past prefix.
        if( hasHashes() ) {
            List<Hash> l = getHashesList();
            for(int i=0; i < l.size(); i++) {
                sb.append(prefix + "hashes["+i+"] {\n");
                l.get(i).toString(sb, prefix+"  ");
                sb.append(prefix + "}\n");
            }
        }
        return sb;
    }
    
    public boolean equals(Object obj) {
        if(obj == this) { 
            return true; 
        }
        
        if( obj == null || obj.getClass() != SegmentFooter.class ) {
            return false;
        }

        return equals((SegmentFooter)obj);
        
    }

    public boolean equals(SegmentFooter obj) {

        if( hasMagic() ^ obj.hasMagic() ) {
            return false;
        }
        if( hasMagic() && !getMagic().equals(obj.getMagic()) ) {
            return false;
        }

        if( hasHashes() ^ obj.hasHashes() ) {
            return false;
        }
        // List equality compares the Hash elements in order, so the same hashes in a different
        // order do not compare equal.
        if( hasHashes() && !getHashesList().equals(obj.getHashesList()) ) {
            return false;
        }

        return true;
    }
    
    public int hashCode() {
        // The list's hashCode depends on the order of the elements and on each Hash's hashCode,
        // which keeps it consistent with the ordered equality above.
        int rc = -525205874;

        if( hasMagic() ) {
            rc ^= (0x46ab98d ^ getMagic().hashCode()) ;
        }

        if( hasHashes() ) {
            rc ^= (0x8069ae5c ^ getHashesList().hashCode()) ;
        }
        return rc;
    }

}
