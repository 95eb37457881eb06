/*
 * Holds one hash as an algorithm name string and the digest as a hawtbuf Buffer, encoded as
 * protocol-buffer fields 1 and 2. Both fields are required. File nests it in framed,
 * length-prefixed form, while the unframed read and write here handle only its body.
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

public final class Hash extends HashBase<Hash> {

    public Hash() {
    }

    /**
     * Both hashAlg and hashBytes are required. A hash missing both reports the two names in that
     * order.
     */
    public ArrayList<String> missingFields() {
        ArrayList<String> missingFields = super.missingFields();
        if(!hasHashAlg())
        	missingFields.add("hashAlg");
        if(!hasHashBytes())
        	missingFields.add("hashBytes");
        return missingFields;
    }

    public void clear() {
        super.clear();
        clearHashAlg();
        clearHashBytes();
    }

    public Hash clone() {
        return new Hash().mergeFrom(this);
    }

    /**
     * Each field present in other replaces this one's value, and a field absent in other is left
     * as it is.
     */
    public Hash mergeFrom(Hash other) {
        if (other.hasHashAlg()) {
            setHashAlg(other.getHashAlg());
        }
        if (other.hasHashBytes()) {
            setHashBytes(other.getHashBytes());
        }
        return this;
    }    

    /**
     * Uses the cached size when it is not -1. Otherwise it adds the string size of the algorithm
     * name and the length-prefixed size of the digest bytes, then caches the total.
     */
    public int serializedSizeUnframed() {
        if (memoizedSerializedSize != -1)
            return memoizedSerializedSize;

        int size = 0;
        if (hasHashAlg()) {
            size += CodedOutputStream.computeStringSize(1, getHashAlg());
        }
        if (hasHashBytes()) {
            size += CodedOutputStream.computeBytesSize(2, getHashBytes());
        }

        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Tags 10 and 18 are fields 1 and 2, both length-delimited; the first is read as a string and
     * the second as raw bytes. Tag 0 at end of input, or an end-group tag, stops reading. A field
     * seen twice keeps the last value.
     */
    public Hash mergeUnframed(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if( (tag & WireFormat.TAG_TYPE_MASK) == WireFormat.WIRETYPE_END_GROUP) {
                // end group tag..
                return this;            
            }
            switch (tag) {
            case 0:
                return this;
            default: {
                break;
            }
            case 10: {
                setHashAlg(input.readString());
                break;
            }
            case 18: {
                setHashBytes(input.readBytes());
                break;
            }
            }
        }
    }

    /**
     * Writes fields in number order, each only if present, so an empty Hash writes nothing.
     */
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if (hasHashAlg()) {
            output.writeString(1, getHashAlg());
        }
        if (hasHashBytes()) {
            output.writeBytes(2, getHashBytes());
        }
    }

    /**
     * Each parse fills a fresh Hash. The framed overloads expect a leading length, the same form
     * File uses for nested hashes.
     */
    public static Hash parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    public static Hash parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    public static Hash parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    public static Hash parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeUnframed(data).checktInitialized();
    }
    public static Hash parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeFramed(data).checktInitialized();
    }
    public static Hash parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new Hash().mergeFramed(data).checktInitialized();
    }
    public static Hash parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new Hash().mergeFramed(data).checktInitialized();
    }
    public static Hash parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new Hash().mergeFramed(data).checktInitialized();
    }

    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    
    /**
     * Prints one line per present field, each led by prefix, which File passes indented when it
     * nests a hash.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
        if (hasHashAlg()) {
            sb.append(prefix + "hashAlg: ");
            sb.append(getHashAlg());
            sb.append("\n");
        }
        if (hasHashBytes()) {
            sb.append(prefix + "hashBytes: ");
            sb.append(getHashBytes());
            sb.append("\n");
        }
        return sb;
    }

    public boolean equals(Object obj) {
        if (obj==this) {
            return true;
        }
        if( obj == null || obj.getClass() != Hash.class  ) {
            return false;
        }
        return equals((Hash) obj);
    }
    
    /**
     * Equal when each field's presence matches and the present values are equal, with the digest
     * compared by the Buffer's own equals.
     */
    public boolean equals(Hash obj) {
        boolean rc = true;
        
        rc &= (hasHashAlg() ^ obj.hasHashAlg())==false;
        if( rc && hasHashAlg() ) {
            rc &= getHashAlg().equals(obj.getHashAlg());
        }
        rc &= (hasHashBytes() ^ obj.hasHashBytes())==false;
        if( rc && hasHashBytes() ) {
            rc &= getHashBytes().equals(obj.getHashBytes());
        }
        return rc;
    }

    /**
     * Absent fields add nothing, which keeps this hash in line with equals.
     */
    public int hashCode() {
        // each set field's hash is xored with a field-specific constant
        int rc=2241838;
        if( hasHashAlg() )
            rc ^= 0x8ccb958e ^ getHashAlg().hashCode();
        if( hasHashBytes() )
            rc ^= 0x8850a7dd ^ getHashBytes().hashCode();
        return rc;
    }    

}
