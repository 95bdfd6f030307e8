/*
 * Fallback for SequenceTemplateClient: each of its five methods ignores the request and returns
 * IcspResultDto.failure with code "500" and a message naming the operation, so callers receive a
 * failure result in place of the remote answer.
 */
package cn.com.torlario.icsp.sequence.client;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.sequence.common.entity.SequenceConfigSeqIdRelation;
import cn.com.torlario.icsp.sequence.common.entity.SequenceTemp;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SequenceTemplateClientHystrix implements SequenceTemplateClient {
    @Override
    public IcspResultDto<String> getNextSeq(IcspRequest<String> seqId) {
        return IcspResultDto.failure("500", "获得下一序列值失败!");
    }

    @Override
    public IcspResultDto<String> getSequenceTemplate(IcspRequest<SequenceTemp> sequenceTemp) {
        return IcspResultDto.failure("500", "根据模板获取序列号失败!");
    }

    @Override
    public IcspResultDto<SequenceConfigSeqIdRelation> getSequenceConfigSeqIdRelationBySeqId(
            IcspRequest<String> seqId) {
        return IcspResultDto.failure("500", "获取序列号配置信息失败!");
    }

    /**
     * SequenceTemplateService.getSequenceByRest reads the body of this result and throws
     * SequenceConfigException when that body is null or empty.
     */
    @Override
    public IcspResultDto<List<String>> getNextSeqWithCount(IcspRequest<String> seqId) {
        return IcspResultDto.failure("500", "获取下一个序列号列表失败!");
    }

    @Override
    public IcspResultDto<List<String>> getSequenceTemplateWithCount(IcspRequest<SequenceTemp> sequenceTemp) {
        return IcspResultDto.failure("500", "根据模板获取序列号列表失败!");
    }
}
