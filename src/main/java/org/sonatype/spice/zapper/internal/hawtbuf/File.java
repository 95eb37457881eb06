/*
 * Describes one file as a protocol-buffer style message over hawtbuf. It holds an id, a path, a
 * last-modified time as a 64-bit integer, a list of nested Hash messages and a list of filter
 * strings. Field presence comes from the has/set/clear accessors in FileBase, and every method
 * here checks presence before touching a value. mergeUnframed reads by dispatching on wire tags,
 * and writeUnframed writes fields 1 to 5 in order. serializedSizeUnframed must count exactly the
 * bytes writeUnframed emits.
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

public final class File extends FileBase<File> {

	public File() {
    }

    /**
     * Required fields are fileId, path and fileLastModified; filters is never checked. Each hash
     * must pass its own initialization check. Any names it lacks are added with its list position
     * as a prefix, so a second hash without hashAlg is reported under hashes[1].
     */
    public ArrayList<String> missingFields() {
        ArrayList<String> missingFields = super.missingFields();
        if(!hasFileId())
        	missingFields.add("fileId");
        if(!hasPath())
        	missingFields.add("path");
        if(!hasFileLastModified())
        	missingFields.add("fileLastModified");

        if(hasHashes()) {
        	List<Hash> list = getHashesList();
        	for (int i = 0; i < list.size(); i++) {
        		try {
        			list.get(i).assertInitialized();
        		} catch (UninitializedMessageException e) {
        			missingFields.addAll(prefix(e.getMissingFields(), "hashes["+i+"]"));
        		}
        	}
        }

        return missingFields;
    }

    /**
     * Resets the base state and then clears all five fields, so every has* accessor answers false
     * afterwards.
     */
    public void clear() {
        super.clear();
        clearFileId();
        clearPath();
        clearFileLastModified();
        clearHashes();
        clearFilters();
    }

    /**
     * Copies by merging into an empty File, so each hash is cloned while the filter strings are
     * shared, which is fine because strings are immutable.
     */
    public File clone() {
        return new File().mergeFrom(this);
    }

    /**
     * A scalar field that is present in other overwrites this one's, and an absent one leaves it
     * unchanged. List fields are appended rather than replaced, so merging two hashes into a File
     * that already holds one leaves three.
     */
    public File mergeFrom(File other) {
        if (other.hasFileId()) {
            setFileId(other.getFileId());
        }
        if (other.hasPath()) {
            setPath(other.getPath());
        }
        if (other.hasFileLastModified()) {
            setFileLastModified(other.getFileLastModified());
        }
        if (other.hasHashes()) {
			for (Hash element : other.getHashesList()) {
				getHashesList().add(element.clone());
			}
        }
        if (other.hasFilters()) {
        	getFiltersList().addAll(other.getFiltersList());
        }
        return this;
    }

    /**
     * Returns the cached size when it is not -1. Otherwise it sums the encoded size of each
     * present field, using the same field numbers as writeUnframed, and caches the total. A change
     * here must be mirrored in writeUnframed, or a framed write would carry a wrong length.
     */
    public int serializedSizeUnframed() {
        if (memoizedSerializedSize != -1)
            return memoizedSerializedSize;

        int size = 0;

        if (hasFileId()) {
            size += CodedOutputStream.computeStringSize(1, getFileId());
        }
        if (hasPath()) {
            size += CodedOutputStream.computeStringSize(2, getPath());
        }
        if (hasFileLastModified()) {
            size += CodedOutputStream.computeInt64Size(3, getFileLastModified());
        }
        if (hasHashes()) {
	        for (Hash i : getHashesList()) {
	            size += computeMessageSize(4, i);
	        }
        }
        if (hasFilters()) {
            for (String i : getFiltersList()) {
                size += CodedOutputStream.computeStringSize(5, i);
            }
        }

        memoizedSerializedSize = size;
        return size;
    }

    /**
     * A tag is the field number times 8 plus the wire type. So 10 is field 1 length-delimited, 24
     * is field 3 varint, and 34 and 42 are fields 4 and 5 length-delimited. Reading stops on tag
     * 0, which the stream yields at end of input, or on an end-group tag. Repeated fields
     * accumulate, while a scalar field keeps the last value read.
     */
    public File mergeUnframed(CodedInputStream input) throws IOException {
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
                setFileId(input.readString());
                break;
            }
            case 18: {
                setPath(input.readString());
                break;
            }
            case 24: {
                setFileLastModified(input.readInt64());
                break;
            }
            case 34: {
            	// Each hash is length-prefixed on the wire, so it is read in framed form into a
            	// fresh Hash and appended.
            	getHashesList().add(new Hash().mergeFramed(input));
                break;
            }
            case 42: {
                getFiltersList().add(input.readString());
                break;
            }
            }
        }
    }

    /**
     * Writes the present fields in ascending field number. Each hash goes out as a nested
     * length-delimited message, and each filter string becomes its own field-5 entry.
     */
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if (hasFileId()) {
            output.writeString(1, getFileId());
        }
        if (hasPath()) {
            output.writeString(2, getPath());
        }
        if (hasFileLastModified()) {
            output.writeInt64(3, getFileLastModified());
        }
        if (hasHashes()) {      
	        for (Hash i : getHashesList()) {
	            writeMessage(output, 4, i);
	        }
        }
        if (hasFilters()) {
            for (String i : getFiltersList()) {
                output.writeString(5, i);
            }
        }
    }

    /**
     * Each parse fills a fresh File, so nothing carries over between calls. The unframed variants
     * read to end of input, while the framed ones expect a leading length, as the nested hashes
     * do.
     */
    public static File parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    public static File parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    public static File parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    public static File parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeUnframed(data).checktInitialized();
    }
    public static File parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeFramed(data).checktInitialized();
    }
    public static File parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new File().mergeFramed(data).checktInitialized();
    }
    public static File parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new File().mergeFramed(data).checktInitialized();
    }
    public static File parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new File().mergeFramed(data).checktInitialized();
    }

    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }

    /**
     * Appends one line per present scalar field, each led by prefix. Each hash is printed inside
     * braces with its index, indented two spaces deeper.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
        if (hasFileId()) {
            sb.append(prefix + "fileId: ");
            sb.append(getFileId());
            sb.append("\n");
        }
        if (hasPath()) {
            sb.append(prefix + "path: ");
            sb.append(getPath());
            sb.append("\n");
        }
        if (hasFileLastModified()) {
            sb.append(prefix + "fileLastModified: ");
            sb.append(getFileLastModified());
            sb.append("\n");
        }
        if (hasHashes()) { 
        	List<Hash> list = getHashesList();
            for (int i = 0; i < list.size(); i++) {
                sb.append(prefix + "hashes["+i+"] {\n");
                list.get(i).toString(sb, prefix + "  ");
                sb.append(prefix + "}\n");
            }
        }
        if (hasFilters()) { 
        	List<String> list = getFiltersList();
            for (int i = 0; i < list.size(); i++) {
                sb.append(prefix + "filters["+i+"]: ");
                sb.append(list.get(i));
                sb.append("\n");
            }
        }
        return sb;
    }

    public boolean equals(Object obj) {
        if (obj==this) {
            return true;
        }
        if( obj == null || obj.getClass() != File.class  ) {
            return false;
        }
        return equals((File) obj);
    }
    
    /**
     * Equal when each field is present in both messages or in neither, and the present values
     * match. The lists compare in order, element by element, and the hashes compare through
     * Hash.equals.
     */
    public boolean equals(File obj) {
        boolean rc = true;
        
        rc &= (hasFileId() ^ obj.hasFileId())==false;
        if( rc && hasFileId() ) {
            rc &= getFileId().equals(obj.getFileId());
        }
        rc &= (hasPath() ^ obj.hasPath())==false;
        if( rc && hasPath() ) {
            rc &= getPath().equals(obj.getPath());
        }
        rc &= (hasFileLastModified() ^ obj.hasFileLastModified())==false;
        if( rc && hasFileLastModified() ) {
            rc &= getFileLastModified()==obj.getFileLastModified();
        }
        rc &= (hasHashes() ^ obj.hasHashes())==false;
        if( rc && hasHashes() ) {
            rc &= getHashesList().equals(obj.getHashesList());
        }
        rc &= (hasFilters() ^ obj.hasFilters())==false;
        if( rc && hasFilters() ) {
            rc &= getFiltersList().equals(obj.getFiltersList());
        }
        return rc;
    }

    /**
     * Only present fields contribute, as in equals, so messages that compare equal get the same
     * hash.
     */
    public int hashCode() {
        // each set field's hash is xored with a field-specific constant
        int rc=2189724;
        if( hasFileId() )
            rc ^= 0x7d6d7bd7 ^ getFileId().hashCode();
        if( hasPath() )
            rc ^= 0x25d845 ^ getPath().hashCode();
        if( hasFileLastModified() )
            rc ^= 0x6ab3373b ^ Long.hashCode(getFileLastModified());
        if( hasHashes() ) 
            rc ^= 0x8069ae5c ^ getHashesList().hashCode();
        if( hasFilters() ) 
            rc ^= 0x30493bdb ^ getFiltersList().hashCode();
        return rc;
    }

}
