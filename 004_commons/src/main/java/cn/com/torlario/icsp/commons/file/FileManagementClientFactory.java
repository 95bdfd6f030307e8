/*
 * Builds a file management client for a storage type and returns a new, initialized instance on
 * each call. The no-argument variant reads the type from application properties and delegates to
 * the one-argument variant. That variant also takes the connection string from properties: the
 * FastDFS tracker address or the local disk path. The two-argument variant uses the caller's
 * connection string instead.
 */
package cn.com.torlario.icsp.commons.file;

import cn.com.torlario.icsp.commons.config.ApplicationProperties;
import cn.com.torlario.icsp.commons.file.disk.LocalDiskClient;
import cn.com.torlario.icsp.commons.file.fastdfs.FastDFSClient;

import org.springframework.beans.factory.annotation.Autowired;

public class FileManagementClientFactory implements ClientFactory {

    @Autowired
    ApplicationProperties applicationProperties;

    FileManagementClient fileManagementCilent = null;

    @Override
    public FileManagementClient getFileManagementClient() {
        // Returns null when the configured type matches neither constant.
        String clientType = this.applicationProperties.getFile().getFileStorageType();
        return this.getFileManagementClient(clientType);
    }

    @Override
    public FileManagementClient getFileManagementClient(String clientType) {
        // Matching ignores case, so "FastDFS" or "LOCALDISK" both work; a null or unknown type
        // fails both checks and falls through to null.
        if (FileManagementClientConstance.FASTDFS.equalsIgnoreCase(clientType)) {
            FastDFSClient fastDFSClient = new FastDFSClient();
            // Only init runs here; initConnection is left to the caller.
            fastDFSClient.init(this.applicationProperties.getFile().getFastdfsTrackIp());
            return fastDFSClient;
        }
        if (FileManagementClientConstance.LOCALDISK.equalsIgnoreCase(clientType)) {
            LocalDiskClient localDiskClient = new LocalDiskClient();
            localDiskClient.init(this.applicationProperties.getFile().getLocalDiskPath());
            return localDiskClient;
        }
        return null;
    }

    @Override
    public FileManagementClient getFileManagementClient(String clientType, String connectionParam) {
        if (FileManagementClientConstance.FASTDFS.equalsIgnoreCase(clientType)) {
            FastDFSClient fastDFSClient = new FastDFSClient();
            fastDFSClient.init(connectionParam);
            return fastDFSClient;
        }
        if (FileManagementClientConstance.LOCALDISK.equalsIgnoreCase(clientType)) {
            LocalDiskClient localDiskClient = new LocalDiskClient();
            localDiskClient.init(connectionParam);
            return localDiskClient;
        }
        return null;
    }

}
