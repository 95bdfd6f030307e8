/*
 * Hands out sequence values from in-memory queues and refills them in batches from the remote
 * sequence service. getSequence resolves the queue key through getNewSeqIdByoldSeq and polls the
 * matching queue. On a miss it calls getSequenceByRest, which fetches a list of values and the
 * configuration and stores the values through setMap, and then it polls again. getSequenceTemplate
 * also formats the raw value with the cached template. All queues and configurations live in
 * static maps shared by every instance, and remove discards old entries for one reset type.
 */
package cn.com.torlario.icsp.sequence.client;

import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.sequence.common.entity.SequenceConfigSeqIdRelation;
import cn.com.torlario.icsp.sequence.common.exception.SequenceConfigException;
import cn.com.torlario.icsp.sequence.common.util.SequenceConfigUtil;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * 序列号模板实现类
 *
 */
@Component
public class SequenceTemplateService {

    // 客户端Client,调用微服务接口
    @Autowired
    private SequenceTemplateClient sequenceTemplateClient;

    /**
     * Queues for configurations whose reset type is not DAY, MONTH or YEAR; setMap fills them with
     * a null type.
     */
    private static ConcurrentHashMap<String, Queue<String>> nextSequenceTemplateMap = new ConcurrentHashMap<>();

    /**
     * This map and the next two hold the DAY, MONTH and YEAR queues, keyed by the id that
     * resetSeqId derives for that type; remove iterates them to drop old keys.
     */
    public static ConcurrentHashMap<String, Queue<String>> nextSequenceDayMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Queue<String>> nextSequenceYearMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, Queue<String>> nextSequenceMonthMap = new ConcurrentHashMap<>();

    /**
     * Configuration cache keyed both by the caller's seqId and by each id derived in
     * getNewSeqIdByoldSeq, so getSequenceByMap can find the reset type under either key.
     */
    private static ConcurrentHashMap<String, SequenceConfigSeqIdRelation> sequenceConfigMap = new ConcurrentHashMap<>();

    @Value("${application.seqconfig.cache:20}")
    private Integer count;

    public String getNextSeq(String seqId) throws Exception {
        return getSequence(seqId);
    }

    /**
     * The raw value must be fetched first, because resetSequence only formats an existing value
     * and relies on the configuration that fetching caches.
     */
    public String getSequenceTemplate(String seqId, Map<String, String> paramsMap) throws Exception {

        // 1 获取序列
        String sequence = getSequence(seqId);
        // 2 按模板处理序列
        sequence = resetSequence(seqId, sequence, paramsMap);
        return sequence;
    }

    /**
     * 先从缓存中获取数据,获取不到再走微服务来调
     *
     * @param seqId
     * @return
     */
    private String getSequence(String seqId) throws Exception {
        // An empty string rather than null lets StringUtils.isEmpty cover both a miss and a null
        // returned by poll.
        String sequence = "";
        // 1 判断resettype是否为固定值,如不是固定值, 获得当前seqId
        String newSeq = getNewSeqIdByoldSeq(seqId);
        // An empty key means there is no cached configuration or no reset type, so the queue is
        // looked up under the original seqId.
        if (StringUtils.isEmpty(newSeq)) {
            // 从map中获取
            sequence = getSequenceByMap(seqId);
        } else {
            // 从map中获取
            sequence = getSequenceByMap(newSeq);
        }
        // When nothing is cached yet for seqId, getSequenceByMap returns empty and this branch
        // runs. getSequenceByRest caches the configuration, so the key is recomputed before the
        // second poll.
        if (StringUtils.isEmpty(sequence)) {
            // 从远程调用获取
            getSequenceByRest(seqId);
            // 再去获取一次
            // 1 判断resettype是否为固定值,如不是固定值, 获得当前seqId
            newSeq = getNewSeqIdByoldSeq(seqId);
            if (StringUtils.isEmpty(newSeq)) {
                // 从map中获取
                sequence = getSequenceByMap(seqId);
            } else {
                // 从map中获取
                sequence = getSequenceByMap(newSeq);
            }
        }
        return sequence;
    }

    private String resetSequence(String seqId, String sequence, Map<String, String> paramsMap)
            throws Exception {
        // 获取seqconfig
        SequenceConfigSeqIdRelation sequenceConfigSeqIdRelation = sequenceConfigMap.get(seqId);
        // The configuration is usually cached by getSequenceByRest during getSequence; a missing
        // entry is fetched again, and an absent remote body ends in SequenceConfigException.
        if (ObjectUtils.isEmpty(sequenceConfigSeqIdRelation)) {
            IcspRequest<String> request = new IcspRequest<>();
            request.setBody(seqId);
            sequenceConfigSeqIdRelation = sequenceTemplateClient
                    .getSequenceConfigSeqIdRelationBySeqId(request).getBody();
            if (ObjectUtils.isEmpty(sequenceConfigSeqIdRelation)) {
                throw new SequenceConfigException("not found sequenceConfig : " + seqId);
            }
            sequenceConfigMap.put(seqId, sequenceConfigSeqIdRelation);
        }

        // Without a template the raw sequence is returned unchanged; otherwise zero fill,
        // template, place and the caller's params shape it.
        if (!StringUtils.isEmpty(sequenceConfigSeqIdRelation.getSeqTemplet())) {
            sequence = SequenceConfigUtil.dealWithSeq2Templet(sequence,
                    sequenceConfigSeqIdRelation.getZeroFill(),
                    sequenceConfigSeqIdRelation.getSeqTemplet(),
                    sequenceConfigSeqIdRelation.getSeqPlace().longValue(), paramsMap);
        }
        return sequence;
    }

    /**
     * 根据缓存配置的重置类型计算当前的seqId并缓存其配置,无配置或无重置类型时返回空串
     * 
     * @param seqId
     * @return
     */
    private String getNewSeqIdByoldSeq(final String seqId) throws SequenceConfigException {
        final String newSeqid;
        SequenceConfigSeqIdRelation sequenceConfigSeqIdRelation = sequenceConfigMap.get(seqId);
        if (!ObjectUtils.isEmpty(sequenceConfigSeqIdRelation)
                && !StringUtils.isEmpty(sequenceConfigSeqIdRelation.getResetType())) {
            // The configuration is also stored under the derived id, because getSequenceByMap
            // looks up configuration by the key it is given; without this put, the queue under the
            // derived key would never be read.
            newSeqid = SequenceConfigUtil.resetSeqId(seqId, sequenceConfigSeqIdRelation.getResetType());
            // 将最新seqid的配置放到缓存中
            sequenceConfigMap.put(newSeqid, sequenceConfigSeqIdRelation);
        } else {
            // The empty string tells getSequence to use the original seqId as the queue key.
            return "";
        }
        return newSeqid;
    }

    /**
     * 从map中获取
     * 
     * @param seqId
     * @return
     */
    private String getSequenceByMap(String seqId) {
        String nextSequence = "";
        SequenceConfigSeqIdRelation sequenceConfigSeqIdRelation = sequenceConfigMap.get(seqId);
        // The reset type picks the static map that holds the queue; null or any other value falls
        // through to nextSequenceTemplateMap.
        if (!ObjectUtils.isEmpty(sequenceConfigSeqIdRelation)) {

            // 按type取对应的map,无重置类型时取nextSequenceTemplateMap
            if ("DAY".equals(sequenceConfigSeqIdRelation.getResetType())) {
                // If another thread empties the queue between this check and poll, poll returns
                // null, which getSequence treats like the empty string.
                if (!CollectionUtils.isEmpty(nextSequenceDayMap.get(seqId))) {
                    nextSequence = nextSequenceDayMap.get(seqId).poll();
                }
            } else if ("MONTH".equals(sequenceConfigSeqIdRelation.getResetType())) {
                if (!CollectionUtils.isEmpty(nextSequenceMonthMap.get(seqId))) {
                    nextSequence = nextSequenceMonthMap.get(seqId).poll();
                }
            } else if ("YEAR".equals(sequenceConfigSeqIdRelation.getResetType())) {
                if (!CollectionUtils.isEmpty(nextSequenceYearMap.get(seqId))) {
                    nextSequence = nextSequenceYearMap.get(seqId).poll();
                }
            } else {
                if (!CollectionUtils.isEmpty(nextSequenceTemplateMap.get(seqId))) {
                    nextSequence = nextSequenceTemplateMap.get(seqId).poll();
                }
            }
            return nextSequence;
        }
        return nextSequence;
    }

    /**
     * 获取多个seq放进map中
     * 
     * @param seqId
     */
    private void getSequenceByRest(String seqId) throws Exception {
        // One request object serves both remote calls below, since both take the seqId as body.
        IcspRequest<String> request = new IcspRequest<>();
        request.setBody(seqId);
        List<String> sequenceTemplateList = sequenceTemplateClient
                .getNextSeqWithCount(request).getBody();
        SequenceConfigSeqIdRelation sequenceConfigSeqIdRelation = sequenceConfigMap.get(seqId);
        if (ObjectUtils.isEmpty(sequenceConfigSeqIdRelation)) {
            sequenceConfigSeqIdRelation = sequenceTemplateClient
                    .getSequenceConfigSeqIdRelationBySeqId(request).getBody();
            if (!ObjectUtils.isEmpty(sequenceConfigSeqIdRelation)) {
                sequenceConfigMap.put(seqId, sequenceConfigSeqIdRelation);
            }
        }
        // A map can be chosen only when both the values and the configuration are present, so if
        // either is missing the call throws and the fetched values are not cached.
        if (ObjectUtils.isEmpty(sequenceConfigSeqIdRelation)
                || CollectionUtils.isEmpty(sequenceTemplateList)) {
            throw new SequenceConfigException("服务异常，无法获得该序列号:" + seqId);
        } else {
            // 判断type
            if ("DAY".equals(sequenceConfigSeqIdRelation.getResetType())) {
                setMap(seqId, sequenceTemplateList, nextSequenceDayMap, "DAY");
            } else if ("MONTH".equals(sequenceConfigSeqIdRelation.getResetType())) {
                setMap(seqId, sequenceTemplateList, nextSequenceMonthMap, "MONTH");
            } else if ("YEAR".equals(sequenceConfigSeqIdRelation.getResetType())) {
                setMap(seqId, sequenceTemplateList, nextSequenceYearMap, "YEAR");
            } else {
                setMap(seqId, sequenceTemplateList, nextSequenceTemplateMap, null);
            }
            return;
        }
    }

    /**
     * set到map中
     * 
     * @param seqId
     * @param nextSequencelist
     * @param sequenceMap
     */
    private void setMap(String seqId, List<String> nextSequencelist,
            ConcurrentHashMap<String, Queue<String>> sequenceMap, String type)
            throws SequenceConfigException {
        // The storage key comes from the same resetSeqId helper that getNewSeqIdByoldSeq applies
        // for DAY, MONTH and YEAR configurations, so the poll after a refill reads this queue.
        seqId = SequenceConfigUtil.resetSeqId(seqId, type);
        // 队列不存在时创建队列, 已有的队列不会被替换
        sequenceMap.computeIfAbsent(seqId, key -> new ConcurrentLinkedQueue<>()).addAll(nextSequencelist);
    }

    /**
     * 按重置类型清理过期的序列缓存
     */
    public void remove(String type) {
        // 按天删除数据
        if (type.equals("DAY")) {
            // Types other than DAY, MONTH and YEAR change nothing, and nextSequenceTemplateMap is
            // never pruned here.
            remove(nextSequenceDayMap, "DAY");
        } else if (type.equals("MONTH")) {
            remove(nextSequenceMonthMap, "MONTH");
        } else if (type.equals("YEAR")) {
            remove(nextSequenceYearMap, "YEAR");
        }
    }

    /**
     * 清除数据
     * 
     * @param map
     * @param Type
     */
    private void remove(Map<String, Queue<String>> map, String Type) {
        // 删除过期数据
        if (!CollectionUtils.isEmpty(map)) {
            // Entries are removed through the iterator, which ConcurrentHashMap entry sets support
            // while other threads keep adding queues.
            Iterator<Map.Entry<String, Queue<String>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Queue<String>> entry = iterator.next();
                String dateformat = entry.getKey();
                // Only keys containing '#' are checked. The date text is taken from the part
                // before the first '#', after its first 'S', and passed with the type to
                // getDayDiffer; entries whose difference is greater than 1 are dropped.
                if (dateformat.contains("#")) {
                    String date = dateformat.split("#")[0].split("S")[1];
                    try {
                        if (SequenceConfigUtil.getDayDiffer(date, Type) > 1) {
                            iterator.remove();
                        }
                    } catch (ParseException e) {
                        // A date that fails to parse only prints the stack trace and keeps its
                        // entry, so the sweep goes on with the remaining keys.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
