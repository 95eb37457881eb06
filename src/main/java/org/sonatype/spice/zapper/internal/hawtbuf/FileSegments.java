/*
 * Pairs a file id with an ordered list of nested Segment messages, in the same protocol-buffer
 * style as File. Field 1 is the id string, and field 2 repeats once per length-delimited Segment.
 * Presence accessors come from FileSegmentsBase. mergeUnframed is the read path and writeUnframed
 * the write path, and serializedSizeUnframed must count the same bytes writeUnframed emits.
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

public final class FileSegments extends FileSegmentsBase<FileSegments> {

	public FileSegments() {
    }

    /**
     * A missing fileId is reported by name. Each segment that fails its own initialization check
     * adds its missing names prefixed with its index, for example under segments[0] for the first.
     */
    public ArrayList<String> missingFields() {
        ArrayList<String> missingFields = super.missingFields();
        if(!hasFileId())
        	missingFields.add("fileId");

        if(hasSegments()) {
        	List<Segment> list = getSegmentsList();
        	for (int i = 0; i < list.size(); i++) {
        		try {
        			list.get(i).assertInitialized();
        		} catch (UninitializedMessageException e) {
        			missingFields.addAll(prefix(e.getMissingFields(), "segments["+i+"]"));
        		}
        	}
        }

        return missingFields;
    }

    public void clear() {
        super.clear();
        clearFileId();
        clearSegments();
    }

    /**
     * Clones through mergeFrom into a new instance, which clones each segment, so the copy holds
     * its own Segment objects.
     */
    public FileSegments clone() {
        return new FileSegments().mergeFrom(this);
    }

    /**
     * fileId is overwritten only when other has one. Segments are appended after any this instance
     * already holds, so merging is not a replacement.
     */
    public FileSegments mergeFrom(FileSegments other) {
        if (other.hasFileId()) {
            setFileId(other.getFileId());
        }
        if (other.hasSegments()) {
			for (Segment element : other.getSegmentsList()) {
				getSegmentsList().add(element.clone());
			}
        }
        return this;
    }    

    /**
     * Returns the cached size unless it is -1. Otherwise it adds the field-1 string size and one
     * nested message size per segment, then caches the total.
     */
    public int serializedSizeUnframed() {
        if (memoizedSerializedSize != -1)
            return memoizedSerializedSize;

        int size = 0;
        if (hasFileId()) {
            size += CodedOutputStream.computeStringSize(1, getFileId());
        }
        if (hasSegments()) {
	        for (Segment i : getSegmentsList()) {
	            size += computeMessageSize(2, i);
	        }
        }

        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Tag 10 is field 1 and tag 18 is field 2, both length-delimited. Tag 0 at end of input, or an
     * end-group tag, ends the loop. Segments arrive length-prefixed, hence the framed read, and
     * are appended in wire order.
     */
    public FileSegments mergeUnframed(CodedInputStream input) throws IOException {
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
            	getSegmentsList().add(new Segment().mergeFramed(input));
                break;
            }
            }
        }
    }

    /**
     * Fields go out in number order, with each segment as its own field-2 entry, so a reader
     * rebuilds the list in the same order.
     */
    public void writeUnframed(CodedOutputStream output) throws IOException {
        if (hasFileId()) {
            output.writeString(1, getFileId());
        }
        if (hasSegments()) {      
	        for (Segment i : getSegmentsList()) {
	            writeMessage(output, 2, i);
	        }
        }
    }

    /**
     * Every parse starts from an empty instance. The framed overloads expect a leading length, and
     * the unframed ones read to end of input.
     */
    public static FileSegments parseUnframed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    public static FileSegments parseUnframed(Buffer data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    public static FileSegments parseUnframed(byte[] data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    public static FileSegments parseUnframed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeUnframed(data).checktInitialized();
    }
    public static FileSegments parseFramed(CodedInputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }
    public static FileSegments parseFramed(Buffer data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }
    public static FileSegments parseFramed(byte[] data) throws InvalidProtocolBufferException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }
    public static FileSegments parseFramed(InputStream data) throws InvalidProtocolBufferException, IOException {
        return new FileSegments().mergeFramed(data).checktInitialized();
    }

    public String toString() {
        return toString(new StringBuilder(), "").toString();
    }
    
    /**
     * Each segment is printed inside braces with its list index, two spaces deeper than prefix.
     */
    public StringBuilder toString(StringBuilder sb, String prefix) {
        if (hasFileId()) {
            sb.append(prefix + "fileId: ");
            sb.append(getFileId());
            sb.append("\n");
        }
        if (hasSegments()) { 
        	List<Segment> list = getSegmentsList();
            for (int i = 0; i < list.size(); i++) {
                sb.append(prefix + "segments["+i+"] {\n");
                list.get(i).toString(sb, prefix + "  ");
                sb.append(prefix + "}\n");
            }
        }
        return sb;
    }

    public boolean equals(Object obj) {
        if (obj==this) {
            return true;
        }
        if( obj == null || obj.getClass() != FileSegments.class  ) {
            return false;
        }
        return equals((FileSegments) obj);
    }
    
    /**
     * Equal only when fileId presence and value match and the segment lists match in order and
     * content.
     */
    public boolean equals(FileSegments obj) {
        boolean rc = true;
        
        rc &= (hasFileId() ^ obj.hasFileId())==false;
        if( rc && hasFileId() ) {
            rc &= getFileId().equals(obj.getFileId());
        }
        rc &= (hasSegments() ^ obj.hasSegments())==false;
        if( rc && hasSegments() ) {
            rc &= getSegmentsList().equals(obj.getSegmentsList());
        }
        return rc;
    }

    /**
     * Absent fields add nothing, so messages that compare equal produce the same hash.
     */
    public int hashCode() {
        // each set field's hash is xored with a field-specific constant
        int rc=-47859364;
        if( hasFileId() )
            rc ^= 0x7d6d7bd7 ^ getFileId().hashCode();
        if( hasSegments() ) 
            rc ^= 0x42c9abc0 ^ getSegmentsList().hashCode();
        return rc;
    }    

}
