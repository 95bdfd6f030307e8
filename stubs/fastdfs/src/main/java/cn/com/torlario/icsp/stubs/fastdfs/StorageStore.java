/*
 * STAND-IN, part of the FastDFS stand-in (see FastDfsStub): the storage server's side. Handles
 * upload (11), delete (12), set metadata (13), download (14) and get metadata (15) as
 * fastdfs-client-java sends them. A file "M00/XX/YY/name.ext" lives at folder/data/XX/YY/name.ext,
 * its metadata (name \2 value, items split by \1, as on the wire) beside it in "name.ext-m".
 */
package cn.com.torlario.icsp.stubs.fastdfs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import static cn.com.torlario.icsp.stubs.fastdfs.FastDfsStub.EINVAL;
import static cn.com.torlario.icsp.stubs.fastdfs.FastDfsStub.ENOENT;
import static cn.com.torlario.icsp.stubs.fastdfs.FastDfsStub.GROUP;
import static cn.com.torlario.icsp.stubs.fastdfs.FastDfsStub.GROUP_LEN;

class StorageStore {

    static final byte CMD_UPLOAD_FILE = 11;
    static final byte CMD_DELETE_FILE = 12;
    static final byte CMD_SET_METADATA = 13;
    static final byte CMD_DOWNLOAD_FILE = 14;
    static final byte CMD_GET_METADATA = 15;

    static final int EXT_LEN = 6;
    static final byte FLAG_OVERWRITE = 'O';
    static final byte FLAG_MERGE = 'M';
    static final String RECORD = "\u0001";
    static final String FIELD = "\u0002";

    private static final Pattern NAME = Pattern.compile(
            "M00/([0-9A-F]{2})/([0-9A-F]{2})/([A-Za-z0-9_-]{27}(?:\\.[A-Za-z0-9]{1,6})?)");
    private static final Pattern EXT = Pattern.compile("[A-Za-z0-9]{0,6}");

    private final Path data;
    private final Path tmp;
    private final byte[] ip;

    StorageStore(Path folder, InetAddress address) throws IOException {
        this.data = Files.createDirectories(folder.resolve("data"));
        this.tmp = Files.createDirectories(folder.resolve("tmp"));
        byte[] addressBytes = address.getAddress();
        this.ip = addressBytes.length == 4 ? addressBytes : new byte[4];
    }

    void handle(byte cmd, long length, DataInputStream in, OutputStream out) throws IOException {
        if (cmd == CMD_UPLOAD_FILE) {
            upload(length, in, out);
            return;
        }
        byte[] body = FastDfsStub.readBody(in, length);
        try {
            switch (cmd) {
                case CMD_DELETE_FILE:
                    delete(body);
                    FastDfsStub.reply(out, (byte) 0, new byte[0]);
                    break;
                case CMD_SET_METADATA:
                    setMetadata(body);
                    FastDfsStub.reply(out, (byte) 0, new byte[0]);
                    break;
                case CMD_DOWNLOAD_FILE:
                    download(body, out);
                    break;
                case CMD_GET_METADATA:
                    Path file = existing(body, 0);
                    Path meta = metaOf(file);
                    FastDfsStub.reply(out, (byte) 0, Files.exists(meta) ? Files.readAllBytes(meta) : new byte[0]);
                    break;
                default:
                    throw new FastDfsStub.Failure(EINVAL);
            }
        } catch (FastDfsStub.Failure f) {
            FastDfsStub.reply(out, f.status, new byte[0]);
        }
    }

    /** store path index(1) + file size(8) + ext name(6) + content; answers group(16) + remote filename. */
    private void upload(long length, DataInputStream in, OutputStream out) throws IOException {
        if (length < 1 + 8 + EXT_LEN) {
            FastDfsStub.skip(in, length);
            FastDfsStub.reply(out, EINVAL, new byte[0]);
            return;
        }
        byte storePath = in.readByte();
        long size = in.readLong();
        byte[] extBytes = new byte[EXT_LEN];
        in.readFully(extBytes);
        String ext = FastDfsStub.text(extBytes, 0, EXT_LEN);
        long rest = length - (1 + 8 + EXT_LEN);
        if (storePath != 0 || size != rest || !EXT.matcher(ext).matches()) {
            FastDfsStub.skip(in, rest);
            FastDfsStub.reply(out, EINVAL, new byte[0]);
            return;
        }
        Path part = Files.createTempFile(tmp, "upload", ".part");
        try {
            CRC32 crc = new CRC32();
            try (OutputStream os = Files.newOutputStream(part)) {
                byte[] buf = new byte[64 * 1024];
                long remain = size;
                while (remain > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, remain));
                    if (n < 0) {
                        throw new IOException("upload ended early");
                    }
                    crc.update(buf, 0, n);
                    os.write(buf, 0, n);
                    remain -= n;
                }
            }
            String name = store(part, size, crc.getValue(), ext);
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            FastDfsStub.reply(out, (byte) 0, ByteBuffer.allocate(GROUP_LEN + nameBytes.length)
                    .put(FastDfsStub.fixed(GROUP, GROUP_LEN)).put(nameBytes).array());
        } finally {
            Files.deleteIfExists(part);
        }
    }

    /**
     * Moves the upload into two random levels of folders under a name that encodes, as FastDFS
     * does, the storage ip, the time, the size and the CRC32 (20 bytes in URL-safe base64).
     */
    private String store(Path part, long size, long crc, String ext) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(20);
        b.put(ip).putInt((int) (System.currentTimeMillis() / 1000)).putLong(size).putInt((int) crc);
        String base = Base64.getUrlEncoder().withoutPadding().encodeToString(b.array())
                + (ext.isEmpty() ? "" : "." + ext);
        while (true) {
            String sub = String.format("%02X/%02X", ThreadLocalRandom.current().nextInt(256),
                    ThreadLocalRandom.current().nextInt(256));
            Path target = data.resolve(sub).resolve(base);
            Files.createDirectories(target.getParent());
            try {
                Files.move(part, target);
                return "M00/" + sub + "/" + base;
            } catch (FileAlreadyExistsException e) {
                // same content in the same second and folder: try other folders
            }
        }
    }

    private void delete(byte[] body) throws IOException, FastDfsStub.Failure {
        Path file = existing(body, 0);
        Files.delete(file);
        Files.deleteIfExists(metaOf(file));
    }

    /** name length(8) + meta length(8) + flag(1) + group(16) + name + meta. */
    private void setMetadata(byte[] body) throws IOException, FastDfsStub.Failure {
        if (body.length < 8 + 8 + 1 + GROUP_LEN) {
            throw new FastDfsStub.Failure(EINVAL);
        }
        ByteBuffer b = ByteBuffer.wrap(body);
        long nameLen = b.getLong();
        long metaLen = b.getLong();
        byte flag = b.get();
        if (nameLen <= 0 || metaLen < 0 || 8 + 8 + 1 + GROUP_LEN + nameLen + metaLen != body.length
                || (flag != FLAG_OVERWRITE && flag != FLAG_MERGE)) {
            throw new FastDfsStub.Failure(EINVAL);
        }
        int nameEnd = 8 + 8 + 1 + GROUP_LEN + (int) nameLen;
        Path file = existing(body, 8 + 8 + 1, nameEnd);
        Path meta = metaOf(file);
        Map<String, String> items = new LinkedHashMap<>();
        if (flag == FLAG_MERGE && Files.exists(meta)) {
            items.putAll(split(new String(Files.readAllBytes(meta), StandardCharsets.ISO_8859_1)));
        }
        items.putAll(split(new String(body, nameEnd, (int) metaLen, StandardCharsets.ISO_8859_1)));
        if (items.isEmpty()) {
            Files.deleteIfExists(meta);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : items.entrySet()) {
            sb.append(sb.length() == 0 ? "" : RECORD).append(e.getKey()).append(FIELD).append(e.getValue());
        }
        Files.write(meta, sb.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** offset(8) + byte count(8, 0 = to the end) + group(16) + name; answers the bytes. */
    private void download(byte[] body, OutputStream out) throws IOException, FastDfsStub.Failure {
        if (body.length <= 8 + 8 + GROUP_LEN) {
            throw new FastDfsStub.Failure(EINVAL);
        }
        ByteBuffer b = ByteBuffer.wrap(body);
        long offset = b.getLong();
        long count = b.getLong();
        Path file = existing(body, 16);
        long size = Files.size(file);
        if (offset < 0 || count < 0 || offset > size || offset + count > size) {
            throw new FastDfsStub.Failure(EINVAL);
        }
        if (count == 0) {
            count = size - offset;
        }
        out.write(FastDfsStub.header(count, (byte) 0));
        try (InputStream is = Files.newInputStream(file)) {
            FastDfsStub.skip(new DataInputStream(is), offset);
            byte[] buf = new byte[64 * 1024];
            long remain = count;
            while (remain > 0) {
                int n = is.read(buf, 0, (int) Math.min(buf.length, remain));
                if (n < 0) {
                    throw new IOException("file shrank while read");
                }
                out.write(buf, 0, n);
                remain -= n;
            }
        }
    }

    /** group(16) + name from {@code offset} to the end of the body, naming a stored file. */
    private Path existing(byte[] body, int offset) throws FastDfsStub.Failure {
        return existing(body, offset, body.length);
    }

    private Path existing(byte[] body, int offset, int end) throws FastDfsStub.Failure {
        if (end - offset <= GROUP_LEN) {
            throw new FastDfsStub.Failure(EINVAL);
        }
        if (!GROUP.equals(FastDfsStub.text(body, offset, GROUP_LEN))) {
            throw new FastDfsStub.Failure(EINVAL);
        }
        String name = new String(body, offset + GROUP_LEN, end - offset - GROUP_LEN, StandardCharsets.UTF_8);
        Matcher m = NAME.matcher(name);
        if (!m.matches()) {
            throw new FastDfsStub.Failure(EINVAL);
        }
        Path file = data.resolve(m.group(1)).resolve(m.group(2)).resolve(m.group(3));
        if (!Files.isRegularFile(file)) {
            throw new FastDfsStub.Failure(ENOENT);
        }
        return file;
    }

    private static Path metaOf(Path file) {
        return file.resolveSibling(file.getFileName() + "-m");
    }

    private static Map<String, String> split(String packed) {
        Map<String, String> items = new LinkedHashMap<>();
        if (packed.isEmpty()) {
            return items;
        }
        for (String row : packed.split(RECORD)) {
            String[] cols = row.split(FIELD, 2);
            items.put(cols[0], cols.length == 2 ? cols[1] : "");
        }
        return items;
    }
}
