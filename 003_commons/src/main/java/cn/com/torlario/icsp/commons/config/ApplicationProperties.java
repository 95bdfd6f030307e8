/*
 * Binds the application.* configuration properties into two nested holders: File for file-storage
 * settings and Apm for the APM address and package list. Spring Boot reaches each holder through
 * the outer getter and fills it through the holder's setters. The outer class therefore needs no
 * setters of its own. Unknown keys under the prefix are ignored rather than rejected.
 */
package cn.com.torlario.icsp.commons.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 应用配置，绑定 application.* 属性
 */
@ConfigurationProperties(prefix = "application", ignoreUnknownFields = true)
public class ApplicationProperties {

    /**
     * Created up front and final because the outer class has no setter, so binding of
     * application.file.* can only go through getFile into this instance.
     */
    private final File file = new File();

    /**
     * Filled the same way as file, from application.apm.*; applicationPackages stays one
     * comma-separated string here.
     */
    private final Apm apm = new Apm();

    public File getFile() {
        return file;
    }

    public Apm getApm() {
        return apm;
    }

    /**
     * 文件存储配置：application.file.*
     */
    public static class File {

        /**
         * 存储类型，如 localdisk、fastdfs
         */
        private String fileStorageType;

        /**
         * FastDFS tracker 地址
         */
        private String fastdfsTrackIp;

        /**
         * 本地磁盘存储根目录
         */
        private String localDiskPath;

        public String getFileStorageType() {
            return fileStorageType;
        }

        public void setFileStorageType(String fileStorageType) {
            this.fileStorageType = fileStorageType;
        }

        public String getFastdfsTrackIp() {
            return fastdfsTrackIp;
        }

        public void setFastdfsTrackIp(String fastdfsTrackIp) {
            this.fastdfsTrackIp = fastdfsTrackIp;
        }

        public String getLocalDiskPath() {
            return localDiskPath;
        }

        public void setLocalDiskPath(String localDiskPath) {
            this.localDiskPath = localDiskPath;
        }
    }

    /**
     * APM配置：application.apm.*
     */
    public static class Apm {

        /**
         * APM服务地址
         */
        private String serverUrl;

        /**
         * 应用包名，多个以逗号分隔
         */
        private String applicationPackages;

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getApplicationPackages() {
            return applicationPackages;
        }

        public void setApplicationPackages(String applicationPackages) {
            this.applicationPackages = applicationPackages;
        }
    }
}
