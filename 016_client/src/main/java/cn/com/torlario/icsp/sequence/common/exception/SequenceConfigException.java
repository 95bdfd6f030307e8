/*
 * A checked exception, so code that calls a method declaring it must catch or rethrow it; it holds
 * only a message.
 */
package cn.com.torlario.icsp.sequence.common.exception;

/**
 * 序列号配置异常: 序列号配置不存在、服务无法给出序列号或模板无法处理时抛出
 */
public class SequenceConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    public SequenceConfigException(String message) {
        super(message);
    }
}
