/*
 * Names of Apollo config namespaces, one per config file format; the log-level refresh
 * configuration uses the yml and yaml names to choose which namespaces to watch.
 */
package cn.com.torlario.icsp.commons.config;

public class ApolloConstants {
    public static final String NAMESPACE_APPLICATION_YAML = "application.yaml";
    public static final String NAMESPACE_APPLICATION_YML = "application.yml";
    public static final String NAMESPACE_APPLICATION_PROPERTIES = "application.properties";
    public static final String NAMESPACE_APPLICATION_XML = "application.xml";
    public static final String NAMESPACE_APPLICATION_JSON = "application.json";
}
