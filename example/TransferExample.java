/*
 * A Hash is attached to the first File, and both Files join the message through the live lists its
 * getters return; the framed bytes are then parsed into a separate message, which is printed and
 * compared with the source.
 */
import org.fusesource.hawtbuf.Buffer;
import org.sonatype.spice.zapper.internal.hawtbuf.File;
import org.sonatype.spice.zapper.internal.hawtbuf.Hash;
import org.sonatype.spice.zapper.internal.hawtbuf.TransferMessage;

/**
 * Builds a TransferMessage with two files, writes it framed, reads it back and prints it.
 */
public class TransferExample {

    public static void main(String[] args) throws Exception {
        Hash hash = new Hash();
        hash.setHashAlg("SHA-1");
        hash.setHashBytes(new Buffer(new byte[] { 0x12, 0x34, 0x56, 0x78 }));

        File first = new File();
        first.setFileId("f1");
        first.setPath("lib/app.jar");
        first.setFileLastModified(1700000000000L);
        first.getHashesList().add(hash);
        first.getFiltersList().add("deflate");

        File second = new File();
        second.setFileId("f2");
        second.setPath("README.txt");
        // The second File gets no hash or filter, so its lists stay null and hasHashes() reports
        // false.
        second.setFileLastModified(1700000001000L);

        TransferMessage written = new TransferMessage();
        written.setMagic("TM1");
        written.setTransferId("transfer-1");
        written.setTransferTotalSize(4096);
        written.getFilesList().add(first);
        written.getFilesList().add(second);

        byte[] bytes = written.toFramedByteArray();
        TransferMessage read = TransferMessage.parseFramed(bytes);
        System.out.print(read);
        // Prints true only when the same fields are set on both, with equal values and lists in
        // the same order.
        System.out.println(read.equals(written));
    }
}
