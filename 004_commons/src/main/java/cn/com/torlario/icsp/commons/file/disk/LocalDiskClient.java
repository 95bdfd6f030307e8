/*
 * Stores, reads and deletes files under a root folder on local disk. init records the root, and
 * initConnection trims one trailing separator and creates the folder. An upload writes its bytes
 * into a randomly chosen two-level subfolder under a generated unique name, then returns that
 * relative path as the file id. The delete and download methods first pass the id through
 * checkFileId, which rejects ids with dot segments or ids that resolve outside the root. The
 * inputStream field is shared: downloadLargeFile opens it and closeConnection closes it.
 */
package cn.com.torlario.icsp.commons.file.disk;

import cn.com.torlario.icsp.commons.file.FileManagementClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalDiskClient implements FileManagementClient {

    private final Logger log = LoggerFactory.getLogger(LocalDiskClient.class);

    /**
     * Set by init; initConnection dereferences it, so init must run first.
     */
    private String rootFolder = null;

    /**
     * Upper bound for both random subfolder levels: indexes run from 0 to 19 each, so files spread
     * over 20 × 20 = 400 leaf folders.
     */
    private int subFolderNum = 20;

    /**
     * 文件输入流
     */
    private InputStream inputStream;

    public LocalDiskClient() {
    }


    @Override
    public void init(String connection) {
        // Only records the path; the folder is created later by initConnection or by the first
        // upload's mkdirs.
        this.rootFolder = connection;
    }

    @Override
    public void initConnection() {
        // Drops a single trailing slash or backslash so later root + "/" + id joins avoid a double
        // separator; for example "/data/" becomes "/data".
        if (rootFolder.endsWith("/") || rootFolder.endsWith("\\")) {
            rootFolder = rootFolder.substring(0, rootFolder.length() - 1);
        }
        createFolder(rootFolder);
    }

    /**
     * 创建文件夹
     *
     * @param folder
     */
    private void createFolder(String folder) {
        File rfolder = new File(folder);
        // Does nothing if the folder exists; a failed mkdirs is only logged, so the caller carries
        // on and the later write fails instead.
        if (!rfolder.exists()) {
            log.info(folder + " Folder does not exist, will be created automatically");
            if (rfolder.mkdirs()) {
                log.info(folder + " create folder successfully");
            } else {
                log.error(folder + " create folder failed");
            }
        }
    }


    @Override
    public void closeConnection() {
        try {
            // Skips when no large-file download has opened a stream; errors on close are logged,
            // not thrown.
            if (Objects.nonNull(inputStream)) {
                inputStream.close();
            }
        } catch (Exception e) {
            log.error("Error closing output stream " + e.getMessage() + "{}" + e);

        }
    }

    @Override
    public String uploadFile(File file) {
        return uploadFile(file, null);
    }


    @Override
    public String uploadFile(File file, Map<String, String> metaList) {
        FileInputStream fileInputStream = null;
        try {
            // The extension is the text after the last dot: "report.pdf" gives "pdf"; with no dot,
            // lastIndexOf returns -1, so "README" becomes the whole extension.
            String fileExtName = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            fileInputStream = new FileInputStream(file);
            // Reads the entire file into memory, then delegates to the byte-array upload.
            byte[] buff = fileToByte(fileInputStream, file.length());
            return uploadFile(buff, fileExtName, metaList);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public String uploadFile(byte[] buff, String fileExtName, Map<String, String> fileInfo) {

        // 在根目录下创建两级随机命名的子文件夹
        int subFolder = new Random().nextInt(subFolderNum);
        // For example, draws of 7 and 13 give the subfolder "7/13" and the file id
        // "7/13/<generated name>".
        int subSubFolder = new Random().nextInt(subFolderNum);
        String subFolderT = subFolder + "/" + subSubFolder;

        String folder = rootFolder + "/" + subFolderT;
        String newFileName = generateNewFileName(fileExtName);
        // Checked before any folder is created: an extension such as "x/../../.." makes the path
        // climb out of the root, so the upload is rejected.
        if (!isInsideRoot(subFolderT + "/" + newFileName)) {
            throw new RuntimeException("Illegal file extension");
        }
        createFolder(folder);
        File temp = new File(folder + "/" + newFileName);
        // 通过字节数组，生成文件至指定目录
        byteToFile(buff, temp);
        // 返回相对于根目录的路径，作为文件id供后续调用使用
        return subFolderT + "/" + newFileName;
    }

    @Override
    public Map<String, String> getFileInfo(String fileId) {
        log.error("This method is not supported for local disk storage: getFileInfo(String fileId)");
        // Only logs and returns null; the upload methods ignore metadata.
        return null;
    }

    @Override
    public int updateFileInfo(String fileId, Map<String, String> fileInfos) {
        log.error("This method is not supported for local disk storage: updateFileInfo(String fileId, Map<String, String> fileInfos)");
        // Returns 1, the code deleteFile uses for failure, without changing anything.
        return 1;
    }

    @Override
    public int deleteFile(String fileId) {
        // An invalid id throws here instead of returning 1.
        checkFileId(fileId);
        File file = new File(rootFolder + "/" + fileId);
        if(file.exists()){


            // Returns 0 on success; returns 1 both when the delete fails and when the file is
            // absent.
            if(file.delete()){
                log.debug( fileId + "Delete file successfully");
                return 0;
            }else{
                log.error(fileId + "Delete file failed");
                return 1;
            }
        }else{
            log.error(fileId + " File does not exist, delete failed");
            return 1;
        }
            
    }

    public int downloadFile(String fileId, File outFile ){
        checkFileId(fileId);
        // try-with-resources closes the channels and streams in reverse order; a missing source,
        // an unwritable outFile or any copy error yields 1 instead of throwing; an existing
        // outFile is overwritten.
        try (FileInputStream fis = new FileInputStream(rootFolder + "/" + fileId);
             FileOutputStream fos = new FileOutputStream(outFile);
             FileChannel inChannel = fis.getChannel();
             FileChannel outChannel = fos.getChannel()) {

            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            // Each pass reads up to 256 KB; flip lets write send exactly the bytes read, and clear
            // readies the buffer for the next read.
            while (inChannel.read(buffer) != -1) {
                buffer.flip();
                outChannel.write(buffer);
                buffer.clear();
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }


    public InputStream downloadLargeFile(String fileId) {
        checkFileId(fileId);
        File file = new File(rootFolder + "/" + fileId);
        if(file.exists()){
            try {
                // Kept in the field so closeConnection can close it; each call replaces the
                // reference, so closeConnection closes only the newest stream.
                inputStream = new FileInputStream(file);
                return inputStream;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }else{
            log.error(fileId + " File does not exist, download failed");
            // A missing file returns null, but a failure to open an existing file throws.
            return null;
        }
    }


    @Override
    public byte[] downloadFile(String fileId) {
        checkFileId(fileId);
        File file = new File(rootFolder + "/" + fileId);
        if(file.exists()){
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // The file's length on disk sizes the returned array.
                return fileToByte(fileInputStream, file.length());
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                if (null != fileInputStream) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            log.error(fileId + " File does not exist, download failed");
            return null;
        }

    }

    /**
     * 根据输入流生成字节数组
     *
     * @param inStream
     * @param fileLength
     * @return
     * @throws IOException
     */
    private byte[] fileToByte(InputStream inStream, long fileLength) throws IOException {
        final int bufLen = 256 * 1024;
        byte[] buffer = new byte[bufLen];
        // The array is sized from the given length cast to int, so the file must fit an int-sized
        // array; chunks of up to 256 KB are copied in at offset count.
        byte[] fileBuffer = new byte[(int) fileLength];

        int count = 0;
        boolean flag = false;
        int length;
        while ((length = inStream.read(buffer)) != -1) {
            for (int i = 0; i < length; i++) {
                fileBuffer[count + i] = buffer[i];
            }
            count = count + length;
        }
        return fileBuffer;
    }

    // 根据byte数组，生成文件
    private static void byteToFile(byte[] buf, File file) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // bos is closed before fos so its buffered bytes are flushed into fos before fos
            // itself closes.
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    private String generateNewFileName(String fileExtName) {
        // The name is a 17-digit millisecond timestamp, a dash and the first 8 uppercase hex
        // characters of a random UUID; "." plus the extension is appended when the extension is
        // non-null and non-empty.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String currentTime = df.format(new Date());
        if (null != fileExtName && !"".equals(fileExtName)) {
            return currentTime + "-" + UUID.randomUUID().toString().toUpperCase().replace("-", "").substring(0, 8)
                    + "." + fileExtName;
        }
        return currentTime + "-" + UUID.randomUUID().toString().toUpperCase().replace("-", "").substring(0, 8);
    }


    private void checkFileId(String fileId) {
        String upMenu = "../";
        String currentMenu = "./";

        // Backslashes become slashes so "..\x" is caught like "../x"; a null id throws
        // NullPointerException here.
        String normalized = fileId.replace('\\', '/');
        // Any "./" or "../" is rejected outright; isInsideRoot catches what slips through, for
        // example "7/.." has neither but normalizes to the root itself.
        if (normalized.contains(upMenu) || normalized.contains(currentMenu) || !isInsideRoot(fileId)) {
            throw new RuntimeException("Illegal file id");
        }
    }

    private boolean isInsideRoot(String relativePath) {
        try {
            Path base = Paths.get(rootFolder + "/").toAbsolutePath().normalize();
            Path target = Paths.get(rootFolder + "/" + relativePath).toAbsolutePath().normalize();
            // Both paths are made absolute and normalized before comparing, so "7/13/a.pdf" under
            // root /data passes; anything resolving to /data itself or outside it fails, and
            // malformed paths count as outside.
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }


}
