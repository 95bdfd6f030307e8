/*
 * Defines the fixed set of HikariCP pool metrics that LocalLogDbPoolMetricsEndpoint samples, as
 * typed constants built on CommonEnum. Each constant is made through the inherited create with a
 * dotted metric name, a sequential index from 0 to 9, and a camel-case key. The endpoint lists
 * them with getEnumList, queries each one by getName() and files the result under getCname(). The
 * dotted names must match the meter names that Micrometer's HikariCP binding registers; a name
 * that doesn't match returns null and its key is left out of the log. Logging another metric means
 * adding one more constant here.
 */
package cn.com.torlario.icsp.commons.log.dbpool.constant;

import cn.com.torlario.icsp.commons.log.common.constant.CommonEnum;

/**
 * 数据库连接池收集 造成信信息规定常量属性定义
 */
public class DbPoolConstant extends CommonEnum<DbPoolConstant> {

    /**
     * Pins the serialization version identifier for this constant class.
     */
    private static final long serialVersionUID = -4542140219380950792L;

    /**
     * 可用连接数
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_IDLE = (DbPoolConstant) create(
            "hikaricp.connections.idle", 0, "hikaricpConnectionsIdle");

    /**
     * 等待连接数
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_PENDING = (DbPoolConstant) create(
            "hikaricp.connections.pending", 1, "hikaricpConnectionsPending");

    /**
     * 连接总数量
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS = (DbPoolConstant) create(
            "hikaricp.connections", 2, "hikaricpConnections");

    /**
     * 连接创建时间
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_CREATION = (DbPoolConstant) create(
            "hikaricp.connections.creation", 3, "hikaricpConnectionsCreation");

    /**
     * 活跃连接
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_ACTIVE = (DbPoolConstant) create(
            "hikaricp.connections.active", 4, "hikaricpConnectionsActive");

    /**
     * 连接池最大连接数量
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_MAX = (DbPoolConstant) create(
            "hikaricp.connections.max", 5, "hikaricpConnectionsMax");

    /**
     * 连接池最小连接数量
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_MIN = (DbPoolConstant) create(
            "hikaricp.connections.min", 6, "hikaricpConnectionsMin");

    /**
     * 使用连接时间
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_USAGE = (DbPoolConstant) create(
            "hikaricp.connections.usage", 7, "hikaricpConnectionsUsage");

    /**
     * 连接超时
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_TIMEOUT = (DbPoolConstant) create(
            "hikaricp.connections.timeout", 8, "hikaricpConnectionsTimeout");

    /**
     * 连接获取时间
     */
    public static final DbPoolConstant HIKARICP_CONNECTIONS_ACQUIRE = (DbPoolConstant) create(
            "hikaricp.connections.acquire", 9, "hikaricpConnectionsAcquire");


}
