package cn.com.torlario.icsp.sequence.common.util;

import cn.com.torlario.icsp.sequence.common.exception.SequenceConfigException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

/**
 * 序列号工具类: 按重置类型计算周期标识、周期差及按模板生成序列号
 */
public final class SequenceConfigUtil {

    /**
     * 模板中代表序列号本身的占位符名, 写作 ${seq}; 其他 ${name} 取自模板参数
     */
    public static final String SEQ_PLACEHOLDER = "seq";

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");

    private SequenceConfigUtil() {
    }

    /**
     * 计算当前周期的seqId: DAY、MONTH、YEAR 时为 "S" + 当前周期(yyyyMMdd、yyyyMM、yyyy) + "#" + seqId,
     * 其他重置类型(含null)不分周期, 原样返回seqId
     *
     * @param seqId 序列号配置标识
     * @param type 重置类型
     * @return 当前周期的seqId
     * @throws SequenceConfigException seqId为空时
     */
    public static String resetSeqId(String seqId, String type) throws SequenceConfigException {
        if (StringUtils.isEmpty(seqId)) {
            throw new SequenceConfigException("seqId is empty");
        }
        String pattern = periodPattern(type);
        if (pattern == null) {
            return seqId;
        }
        return "S" + new SimpleDateFormat(pattern).format(new Date()) + "#" + seqId;
    }

    /**
     * 计算date所在周期到当前周期所跨的周期数(含首尾): 当前周期为1, 上一周期为2
     *
     * @param date resetSeqId 写入的周期(yyyyMMdd、yyyyMM、yyyy)
     * @param type 重置类型 DAY、MONTH、YEAR
     * @return 周期数
     * @throws ParseException date不符合该重置类型的格式, 或重置类型不分周期时
     */
    public static long getDayDiffer(String date, String type) throws ParseException {
        String pattern = periodPattern(type);
        if (pattern == null) {
            throw new ParseException("reset type has no period: " + type, 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        LocalDate from = format.parse(date).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate today = LocalDate.now();
        long differ;
        if ("DAY".equals(type)) {
            differ = ChronoUnit.DAYS.between(from, today);
        } else if ("MONTH".equals(type)) {
            differ = ChronoUnit.MONTHS.between(from.withDayOfMonth(1), today.withDayOfMonth(1));
        } else {
            differ = today.getYear() - from.getYear();
        }
        return differ + 1;
    }

    /**
     * 按模板生成序列号: zeroFill为true时先在序列号左侧补零至seqPlace位, 再将模板中的 ${seq} 换为序列号,
     * 其他 ${name} 换为 paramsMap 中 name 的值
     *
     * @param sequence 序列号
     * @param zeroFill 是否补零
     * @param seqTemplet 模板, 如 "${orgId}-${seq}"
     * @param seqPlace 序列号位数
     * @param paramsMap 模板参数
     * @return 按模板生成的序列号
     * @throws SequenceConfigException 模板中的参数在paramsMap中没有值时
     */
    public static String dealWithSeq2Templet(String sequence, Boolean zeroFill, String seqTemplet,
            long seqPlace, Map<String, String> paramsMap) throws SequenceConfigException {
        String seq = sequence;
        if (Boolean.TRUE.equals(zeroFill)) {
            StringBuilder zeros = new StringBuilder();
            for (long i = seq.length(); i < seqPlace; i++) {
                zeros.append('0');
            }
            seq = zeros + seq;
        }
        Matcher matcher = PLACEHOLDER.matcher(seqTemplet);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = SEQ_PLACEHOLDER.equals(name) ? seq
                    : (paramsMap == null ? null : paramsMap.get(name));
            if (value == null) {
                throw new SequenceConfigException("no value for ${" + name + "} in template " + seqTemplet);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * 重置类型对应的周期格式, 不分周期的类型返回null
     */
    private static String periodPattern(String type) {
        if ("DAY".equals(type)) {
            return "yyyyMMdd";
        } else if ("MONTH".equals(type)) {
            return "yyyyMM";
        } else if ("YEAR".equals(type)) {
            return "yyyy";
        }
        return null;
    }
}
