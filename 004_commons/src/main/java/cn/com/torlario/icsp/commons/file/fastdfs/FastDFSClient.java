package cn.com.torlario.icsp.commons.file.fastdfs;

import cn.com.torlario.icsp.commons.file.FileManagementClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.csource.common.MyException;
import org.csource.common.NameValuePair;
import org.csource.fastdfs.ProtoCommon;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerGroup;
import org.csource.fastdfs.TrackerServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores files on FastDFS through the tracker given to init; the file id returned by upload is
 * "group/remote file name", as the FastDFS client gives it.
 */
public class FastDFSClient implements FileManagementClient {

    private final Logger log = LoggerFactory.getLogger(FastDFSClient.class);

    /**
     * tracker服务器组
     */
    private TrackerGroup trackerGroup;

    /**
     * tracker连接
     */
    private TrackerServer trackerServer;

    /**
     * 存储客户端
     */
    private StorageClient1 storageClient;

    /**
     * 文件输入流
     */
    private InputStream inputStream;

    public FastDFSClient() {
    }

    /**
     * Records the tracker address, "host:port" or several joined by commas; nothing is connected
     * until initConnection or the first call that needs the tracker.
     */
    @Override
    public void init(String connection) {
        String[] servers = connection.trim().split(",");
        InetSocketAddress[] addresses = new InetSocketAddress[servers.length];
        for (int i = 0; i < servers.length; i++) {
            String[] hostPort = servers[i].trim().split(":");
            addresses[i] = new InetSocketAddress(hostPort[0].trim(), Integer.parseInt(hostPort[1].trim()));
        }
        this.trackerGroup = new TrackerGroup(addresses);
    }

    @Override
    public void initConnection() {
        try {
            trackerServer = new TrackerClient(trackerGroup).getConnection();
            storageClient = new StorageClient1(trackerServer, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void closeConnection() {
        // Closes the stream last handed out by downloadLargeFile and the tracker connection.
        try {
            if (Objects.nonNull(inputStream)) {
                inputStream.close();
            }
            if (Objects.nonNull(trackerServer)) {
                trackerServer.close();
            }
        } catch (Exception e) {
            log.error("Error closing connection " + e.getMessage() + "{}" + e);
        } finally {
            trackerServer = null;
            storageClient = null;
        }
    }

    private StorageClient1 client() {
        if (storageClient == null) {
            initConnection();
        }
        return storageClient;
    }

    @Override
    public String uploadFile(File file) {
        return uploadFile(file, null);
    }

    @Override
    public String uploadFile(File file, Map<String, String> metaList) {
        try {
            // A null extension lets the FastDFS client take it from the local file name.
            return client().upload_file1(file.getAbsolutePath(), null, toNameValuePairs(metaList));
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * fileExtName may be an extension ("pdf") or a file name ("a.pdf"): the text after the last
     * dot is sent as the extension.
     */
    @Override
    public String uploadFile(byte[] buff, String fileExtName, Map<String, String> fileInfo) {
        String extName = fileExtName == null ? null : fileExtName.substring(fileExtName.lastIndexOf(".") + 1);
        try {
            return client().upload_file1(buff, extName, toNameValuePairs(fileInfo));
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The file's metadata; an empty map when it has none, null when FastDFS answers with an error
     * (e.g. no such file).
     */
    @Override
    public Map<String, String> getFileInfo(String fileId) {
        try {
            NameValuePair[] pairs = client().get_metadata1(fileId);
            if (pairs == null) {
                log.error(fileId + " get metadata failed, error code " + storageClient.getErrorCode());
                return null;
            }
            Map<String, String> fileInfo = new LinkedHashMap<>();
            for (NameValuePair pair : pairs) {
                // An empty metadata list comes back as one pair without a name.
                if (pair.getName() != null && !pair.getName().isEmpty()) {
                    fileInfo.put(pair.getName(), pair.getValue());
                }
            }
            return fileInfo;
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Merges the given items into the file's metadata: existing names are replaced, others kept.
     * Returns 0 on success, otherwise the FastDFS error code.
     */
    @Override
    public int updateFileInfo(String fileId, Map<String, String> fileInfos) {
        try {
            return client().set_metadata1(fileId, toNameValuePairs(fileInfos), ProtoCommon.STORAGE_SET_METADATA_FLAG_MERGE);
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns 0 when deleted, otherwise the FastDFS error code (2 for no such file).
     */
    @Override
    public int deleteFile(String fileId) {
        try {
            int result = client().delete_file1(fileId);
            if (result != 0) {
                log.error(fileId + " Delete file failed, error code " + result);
            }
            return result;
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns 0 when written to outFile, otherwise the FastDFS error code.
     */
    @Override
    public int downloadFile(String fileId, File outFile) {
        try {
            return client().download_file1(fileId, outFile.getAbsolutePath());
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] downloadFile(String fileId) {
        try {
            byte[] content = client().download_file1(fileId);
            if (content == null) {
                log.error(fileId + " download failed, error code " + storageClient.getErrorCode());
            }
            return content;
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The file is fetched into a temporary file, which the returned stream reads and removes when
     * closed; the stream is also kept in the field so closeConnection can close it. Null when the
     * download fails.
     */
    @Override
    public InputStream downloadLargeFile(String fileId) {
        try {
            final File temp = File.createTempFile("fastdfs-", ".download");
            int result = client().download_file1(fileId, temp.getAbsolutePath());
            if (result != 0) {
                log.error(fileId + " download failed, error code " + result);
                temp.delete();
                return null;
            }
            inputStream = new FileInputStream(temp) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        temp.delete();
                    }
                }
            };
            return inputStream;
        } catch (IOException | MyException e) {
            throw new RuntimeException(e);
        }
    }

    private NameValuePair[] toNameValuePairs(Map<String, String> metaList) {
        if (metaList == null) {
            return null;
        }
        NameValuePair[] pairs = new NameValuePair[metaList.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : metaList.entrySet()) {
            pairs[i++] = new NameValuePair(entry.getKey(), entry.getValue());
        }
        return pairs;
    }
}
