/*
 * Defines the storage-type strings that the client factory matches, ignoring case, to pick an
 * implementation.
 */
package cn.com.torlario.icsp.commons.file;

public class FileManagementClientConstance {
    /**
     * 分布式文件存储
     */
    public static final String FASTDFS = "fastdfs";
    /***
     * 本地化文件存储
     */
    public static final String LOCALDISK = "localdisk";
}
