package cn.com.torlario.icsp.trade.constants;

/**
 * Several values repeat across groups: "AUTH" is a rule type, an operation type and a node type,
 * and "REVIEW" is a rule type, an operation type and a node type. A bare string compare cannot
 * tell which group a value came from. Task status codes are one-digit strings, so compare them
 * with equals rather than by numeric or text order.
 */
public class Constants {

    /**
     * 风控规则 rule_type：预警
     **/
    public static final String RULE_TYPE_ALERT = "ALERT";

    /**
     * 风控规则 rule_type：拒绝
     **/
    public static final String RULE_TYPE_REFUSE = "REFUSE";

    /**
     * 风控规则 rule_type：送审
     **/
    public static final String RULE_TYPE_REVIEW = "REVIEW";

    /**
     * 风控规则 rule_type：授权
     **/
    public static final String RULE_TYPE_AUTH = "AUTH";

    /**
     * 风控规则 rule_type：级联
     **/
    public static final String RULE_TYPE_LINK = "LINK";

    /**
     * 风控规则 rule_type：推荐
     **/
    public static final String RULE_TYPE_RECOMMEND = "RECOMMEND";

    /**
     * 任务状态 1：待处理
     **/
    public static final String TRADE_TASK_STS_PRE_SOLVE = "1";

    /**
     * 任务状态 2：处理中
     **/
    public static final String TRADE_TASK_STS_ING_SOLVE = "2";

    /**
     * 任务状态 3：处理后
     **/
    public static final String TRADE_TASK_STS_POST_SOLVE = "3";

    /**
     * 任务状态 4：处理成功
     **/
    public static final String TRADE_TASK_STS_SUCCESS = "4";

    /**
     * 任务状态 5：处理失败
     **/
    public static final String TRADE_TASK_STS_FAILURE = "5";

    /**
     * 操作类型 OPEN：打开
     **/
    public static final String TRADE_OPER_TYPE_OPEN = "OPEN";

    /**
     * 操作类型 SUBMIT：提交
     **/
    public static final String TRADE_OPER_TYPE_SUBMIT = "SUBMIT";

    /**
     * 操作类型 CANCEL：撤销
     **/
    public static final String TRADE_OPER_TYPE_CANCEL = "CANCEL";

    /**
     * 操作类型 AUTH：授权
     **/
    public static final String TRADE_OPER_TYPE_AUTH = "AUTH";

    /**
     * 操作类型 REVIEW：复核
     **/
    public static final String TRADE_OPER_TYPE_REVIEW = "REVIEW";

    /**
     * 操作类型 PRINT：打印
     **/
    public static final String TRADE_OPER_TYPE_PRINT = "PRINT";

    /**
     * 操作类型 CLOSE：关闭
     **/
    public static final String TRADE_OPER_TYPE_CLOSE = "CLOSE";

    /**
     * 节点类型 AUTH：授权
     **/
    public static final String TRADE_NODE_TYPE_AUTH = "AUTH";

    /**
     * 节点类型 REVIEW：复核
     **/
    public static final String TRADE_NODE_TYPE_REVIEW = "REVIEW";

    /**
     * 节点类型 PRINT：打印
     **/
    public static final String TRADE_NODE_TYPE_PRINT = "PRINT";

}
