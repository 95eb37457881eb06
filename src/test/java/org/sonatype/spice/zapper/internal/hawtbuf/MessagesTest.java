/*
 * Sends the message types through the framed and unframed encodings and checks the rules the
 * classes keep: missing required fields named by nested path, deep clone and merge,
 * order-sensitive equality, indented toString, full reset on clear, the cached size following
 * later edits, and exact protocol buffer bytes. Small static builders make complete messages, so
 * most tests start valid and then remove or change one thing. Framed bytes are the unframed bytes
 * preceded by their length, which lets several framed messages share one stream.
 */
package org.sonatype.spice.zapper.internal.hawtbuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.proto.BaseMessage;
import org.fusesource.hawtbuf.proto.InvalidProtocolBufferException;
import org.fusesource.hawtbuf.proto.UninitializedMessageException;
import org.junit.Test;

public class MessagesTest {

    /**
     * Holds a one-byte digest under the given algorithm; both fields are required, as the footer
     * case shows when they are absent.
     */
    static Hash hash(String alg, int b) {
        Hash h = new Hash();
        h.setHashAlg(alg);
        h.setHashBytes(new Buffer(new byte[] { (byte) b }));
        return h;
    }

    /**
     * Every File built here gets the same path prefix, timestamp 1000 and one "gz" filter, so
     * equal arguments give equal Files. Without hashes, "f1" encodes to 17 bytes: 4 for the id, 6
     * for the path, 3 for the timestamp and 4 for the filter.
     */
    static File file(String id, Hash... hashes) {
        File f = new File();
        f.setFileId(id);
        f.setPath("p/" + id);
        f.setFileLastModified(1000);
        f.getHashesList().addAll(Arrays.asList(hashes));
        f.getFiltersList().add("gz");
        return f;
    }

    /**
     * Sets all three scalars, so nothing is missing at the top level unless a test clears one.
     */
    static TransferMessage transfer(File... files) {
        TransferMessage m = new TransferMessage();
        m.setMagic("TM1");
        m.setTransferId("t1");
        m.setTransferTotalSize(4096);
        m.getFilesList().addAll(Arrays.asList(files));
        return m;
    }

    static Segment segment(String id, long offset, long length) {
        Segment s = new Segment();
        s.setSegmentId(id);
        s.setOffset(offset);
        s.setLength(length);
        return s;
    }

    /**
     * Header fields are fixed and only the filters vary, kept in the order given.
     */
    static SegmentHeader header(String... filters) {
        SegmentHeader h = new SegmentHeader();
        h.setMagic("SH1");
        h.setFileId("f1");
        h.setSegmentId("s0");
        h.setSegmentOffset(300);
        h.setSegmentLength(100);
        h.getFiltersList().addAll(Arrays.asList(filters));
        return h;
    }

    /**
     * Turns the exception into data: an empty list for a complete message, otherwise the paths it
     * reports, in order, with each list name followed by its index.
     */
    static List<String> missing(BaseMessage<?> m) {
        try {
            m.assertInitialized();
            return Arrays.asList();
        } catch (UninitializedMessageException e) {
            return e.getMissingFields();
        }
    }

    /**
     * Each pairing of framing with byte array, Buffer or stream input must decode to an equal
     * message; one file has two hashes and the other has none.
     */
    @Test
    public void transferManifestRoundTripsInEveryForm() throws Exception {
        TransferMessage m = transfer(file("f1", hash("SHA-1", 1), hash("MD5", 2)), file("f2"));
        assertEquals(m, TransferMessage.parseFramed(m.toFramedByteArray()));
        assertEquals(m, TransferMessage.parseFramed(m.toFramedBuffer()));
        assertEquals(m, TransferMessage.parseFramed(new ByteArrayInputStream(m.toFramedByteArray())));
        assertEquals(m, TransferMessage.parseUnframed(m.toUnframedByteArray()));
        assertEquals(m, TransferMessage.parseUnframed(m.toUnframedBuffer()));
        assertEquals(m, TransferMessage.parseUnframed(new ByteArrayInputStream(m.toUnframedByteArray())));
    }

    @Test
    public void segmentPlanRoundTrips() throws Exception {
        FileSegments fs = new FileSegments();
        fs.setFileId("f1");
        fs.getSegmentsList().add(segment("s0", 0, 100));
        fs.getSegmentsList().add(segment("s1", 100, 50));
        SegmentsMessage m = new SegmentsMessage();
        m.setMagic("SM1");
        m.setTransferId("t1");
        m.getFileSegmentsList().add(fs);
        // The clone is a distinct but equal entry, so the list holds a duplicate, and both entries
        // must survive in order.
        m.getFileSegmentsList().add(fs.clone());
        assertEquals(m, SegmentsMessage.parseFramed(m.toFramedBuffer()));
        assertEquals(m, SegmentsMessage.parseUnframed(m.toUnframedByteArray()));
    }

    @Test
    public void segmentHeaderRoundTrips() throws Exception {
        SegmentHeader h = header("gz", "aes");
        assertEquals(h, SegmentHeader.parseFramed(h.toFramedByteArray()));
        assertEquals(h, SegmentHeader.parseUnframed(h.toUnframedBuffer()));
    }

    @Test
    public void segmentFooterRoundTrips() throws Exception {
        SegmentFooter f = new SegmentFooter();
        f.setMagic("SF1");
        f.getHashesList().add(hash("SHA-1", 1));
        f.getHashesList().add(hash("MD5", 2));
        assertEquals(f, SegmentFooter.parseFramed(f.toFramedByteArray()));
        assertEquals(f, SegmentFooter.parseUnframed(f.toUnframedBuffer()));
    }

    @Test
    public void requiredFieldsAreNamedAndRefusedOnParse() throws Exception {
        Hash noBytes = new Hash();
        noBytes.setHashAlg("MD5");
        TransferMessage m = transfer(file("f1", hash("SHA-1", 1), noBytes));
        m.clearTransferId();
        // Paths come in field order, transferId before files. The writer below still encodes the
        // incomplete message; only the parser refuses it, naming the same path.
        assertEquals(Arrays.asList("transferId", "files[0]hashes[1]hashBytes"), missing(m));
        try {
            TransferMessage.parseFramed(m.toFramedByteArray());
            fail();
        } catch (InvalidProtocolBufferException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("files[0]hashes[1]hashBytes"));
        }

        FileSegments fs = new FileSegments();
        fs.getSegmentsList().add(new Segment());
        SegmentsMessage sm = new SegmentsMessage();
        sm.setMagic("SM1");
        sm.setTransferId("t1");
        sm.getFileSegmentsList().add(fs);
        // An empty Segment reports all three of its fields, listed after the enclosing
        // FileSegments' own fileId.
        assertEquals(Arrays.asList("fileSegments[0]fileId", "fileSegments[0]segments[0]segmentId",
                "fileSegments[0]segments[0]offset", "fileSegments[0]segments[0]length"), missing(sm));

        SegmentHeader h = header();
        h.clearSegmentOffset();
        // No filters are given, yet only segmentOffset is reported, so an empty list never counts
        // as missing; clearing a long drops its flag.
        assertEquals(Arrays.asList("segmentOffset"), missing(h));
        SegmentFooter f = new SegmentFooter();
        f.getHashesList().add(new Hash());
        assertEquals(Arrays.asList("magic", "hashes[0]hashAlg", "hashes[0]hashBytes"), missing(f));
    }

    @Test
    public void cloneIsDeepAndMergeOverwritesScalarsAndAppendsCopies() {
        TransferMessage m = transfer(file("f1", hash("SHA-1", 1)));
        TransferMessage copy = m.clone();
        assertEquals(m, copy);
        copy.getFilesList().get(0).getHashesList().get(0).setHashAlg("MD5");
        copy.getFilesList().get(0).getFiltersList().add("aes");
        // The edits reach two levels down into the copy, yet m still equals a freshly built
        // transfer, so clone copied the nested messages and lists.
        assertEquals(transfer(file("f1", hash("SHA-1", 1))), m);

        TransferMessage other = new TransferMessage();
        other.setTransferId("t2");
        other.getFilesList().add(file("f2"));
        // other sets only transferId and one file: the unset magic keeps "TM1", the set transferId
        // replaces "t1", and f2 is appended after f1.
        m.mergeFrom(other);
        assertEquals("TM1", m.getMagic());
        assertEquals("t2", m.getTransferId());
        assertEquals(Arrays.asList(file("f1", hash("SHA-1", 1)), file("f2")), m.getFilesList());
        // The appended File is a copy, not the instance held by other.
        assertNotSame(other.getFilesList().get(0), m.getFilesList().get(1));
    }

    @Test
    public void equalityNeedsTheSameFieldsSetAndListsInOrder() throws Exception {
        TransferMessage m = transfer(file("f1", hash("SHA-1", 1)));
        TransferMessage parsed = TransferMessage.parseFramed(m.toFramedByteArray());
        assertEquals(m.hashCode(), parsed.hashCode());

        Segment a = segment("s0", 0, 100);
        Segment b = segment("s0", 0, 100);
        assertEquals(a.hashCode(), b.hashCode());
        // The values still match, but offset is now unset, so equality fails both ways because the
        // set flags must match as well.
        b.clearOffset();
        assertFalse(a.equals(b));
        assertFalse(b.equals(a));
        assertNotEquals(header("gz", "aes"), header("aes", "gz"));
        assertNotEquals(transfer(file("f1"), file("f2")), transfer(file("f2"), file("f1")));
    }

    @Test
    public void toStringIndentsNestedEntries() {
        // Each set field prints as name: value on its own line. List entries carry their index, a
        // nested message opens a brace block indented two more spaces, and a Buffer prints as hex.
        assertEquals("magic: TM1\ntransferId: t1\ntransferTotalSize: 4096\n"
                + "files[0] {\n  fileId: f1\n  path: p/f1\n  fileLastModified: 1000\n"
                + "  hashes[0] {\n    hashAlg: SHA-1\n    hashBytes: hex: 01\n  }\n"
                + "  filters[0]: gz\n}\n", transfer(file("f1", hash("SHA-1", 1))).toString());
    }

    @Test
    public void clearedMessageEqualsANewOneAndFillsAgain() {
        TransferMessage m = transfer(file("f1", hash("SHA-1", 1)));
        // Computing the size first leaves a cached value, so the zero checked below shows that
        // clear() resets the cache as well as the fields.
        m.serializedSizeUnframed();
        m.clear();
        assertEquals(0, m.getFilesList().size());
        assertEquals(new TransferMessage(), m);
        assertEquals(0, m.serializedSizeUnframed());
        assertEquals("", m.toString());
        m.mergeFrom(transfer(file("f2")));
        assertEquals(transfer(file("f2")), m);
    }

    @Test
    public void sizeFollowsChangesMadeAfterItWasComputed() {
        SegmentHeader h = header("gz");
        int before = h.serializedSizeUnframed();
        h.getFiltersList().add("aes");
        // Adding through the live list resets the cached size: a tag byte, a length byte and three
        // bytes of "aes" make 5.
        assertEquals(before + 5, h.serializedSizeUnframed());
        // A negative long takes ten varint bytes; with magic also removed, the size is checked
        // against the real encoding.
        h.setSegmentOffset(-1);
        h.clearMagic();
        assertEquals(h.toUnframedByteArray().length, h.serializedSizeUnframed());

        TransferMessage m = transfer(file("f1"));
        before = m.serializedSizeUnframed();
        m.getFilesList().get(0).getHashesList().add(hash("SHA-1", 1));
        // The Hash is 10 bytes: 7 for the tag, length and "SHA-1", and 3 for the tag, length and
        // one digest byte. Its own tag and length byte bring it to 12. The File grows from 17 to
        // 29 bytes, still under 128, so the File's length prefix stays one byte.
        assertEquals(before + 12, m.serializedSizeUnframed());
        assertEquals(m.toUnframedByteArray().length, m.serializedSizeUnframed());
    }

    @Test
    public void wireBytesMatchTheProtocolBufferEncoding() throws Exception {
        Segment s = segment("s0", 0, 100);
        // 0x0a tags field 1 as length-delimited, followed by length 2 and the two id bytes; 0x10
        // and 0x18 tag fields 2 and 3 as varints holding 0 and 100 (0x64).
        assertArrayEquals(new byte[] { 0x0a, 0x02, 0x73, 0x30, 0x10, 0x00, 0x18, 0x64 }, s.toUnframedByteArray());
        // Framing only puts the length, 8, in front.
        assertArrayEquals(new byte[] { 0x08, 0x0a, 0x02, 0x73, 0x30, 0x10, 0x00, 0x18, 0x64 }, s.toFramedByteArray());

        s.setOffset(-2);
        byte[] bytes = s.toUnframedByteArray();
        // -2 becomes a 10-byte varint, so the offset field takes 11 bytes, beside 4 for the id and
        // 2 for length 100.
        assertEquals(4 + 11 + 2, bytes.length);
        assertEquals(bytes.length, s.serializedSizeUnframed());
        assertEquals(-2, Segment.parseUnframed(bytes).getOffset());
    }

    @Test
    public void emptyStringAndZeroCountAsSet() throws Exception {
        Segment s = segment("", 0, 0);
        assertEquals(Arrays.asList(), missing(s));
        // The empty id and both zeros are still written, each as a tag and a zero byte, so they
        // parse back as set and differ from a new Segment.
        assertArrayEquals(new byte[] { 0x0a, 0x00, 0x10, 0x00, 0x18, 0x00 }, s.toUnframedByteArray());
        assertEquals(s, Segment.parseUnframed(s.toUnframedByteArray()));
        assertNotEquals(new Segment(), s);
    }

    @Test
    public void framedMessagesAreReadOneAfterAnotherFromOneStream() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each write appends a length prefix and a body, so each parseFramed call reads exactly
        // one message and leaves the stream at the start of the next.
        header("gz").writeFramed(out);
        header("aes").writeFramed(out);
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(header("gz"), SegmentHeader.parseFramed(in));
        assertEquals(header("aes"), SegmentHeader.parseFramed(in));
    }
}
