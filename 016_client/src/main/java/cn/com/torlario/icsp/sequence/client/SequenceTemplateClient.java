/*
 * Declarative Feign client for the sequence service under /api/sequenceconfig: each method POSTs
 * its argument wrapped in an IcspRequest and gets back an IcspResultDto whose body holds the
 * answer. The service name comes from configuration, with icsp-sequence as the default, and
 * SequenceTemplateClientHystrix answers in place of the service when a call fails.
 */
package cn.com.torlario.icsp.sequence.client;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.sequence.common.entity.SequenceConfigSeqIdRelation;
import cn.com.torlario.icsp.sequence.common.entity.SequenceTemp;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 把本地方法调到服务端进行执行
 */
@FeignClient(name = "${service.feignclient.name.icsp-sequence:icsp-sequence}", path = "/api/sequenceconfig", fallback = SequenceTemplateClientHystrix.class)
public interface SequenceTemplateClient {

    /**
     * 根据传入的序列号配置标识获取下一个序列号
     */
    @PostMapping("/getNextSeqBySeqId")
    IcspResultDto<String> getNextSeq(@RequestBody IcspRequest<String> seqId);

    /**
     * 根据模板获取序列号
     */
    @PostMapping("/getSequenceTemplateBySeqId")
    IcspResultDto<String> getSequenceTemplate(@RequestBody IcspRequest<SequenceTemp> sequenceTemp);

    /**
     * Returns the configuration record that SequenceTemplateService caches and reads for reset
     * type, template, zero fill and place.
     */
    @PostMapping("/getSequenceconfigBySeqId")
    IcspResultDto<SequenceConfigSeqIdRelation> getSequenceConfigSeqIdRelationBySeqId(
            @RequestBody IcspRequest<String> seqId);

    /**
     * Returns a batch of next values for one id, which SequenceTemplateService stores in its local
     * queues.
     */
    @PostMapping("/getNextSequenceWithCountBySeqId")
    public IcspResultDto<List<String>> getNextSeqWithCount(
            @RequestBody IcspRequest<String> seqId);

    @PostMapping("/getSequenceWithTemplateWithCount")
    public IcspResultDto<List<String>> getSequenceTemplateWithCount(
            @RequestBody IcspRequest<SequenceTemp> sequenceTemp);

}
