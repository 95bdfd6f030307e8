/*
 * Spring bean implementing the shared clean-handler contract: dropSequence passes its reset type
 * straight to SequenceTemplateService.remove, which prunes old cached queues for DAY, MONTH or
 * YEAR.
 */
package cn.com.torlario.icsp.sequence.client;

import cn.com.torlario.icsp.sequence.common.clean.SequenceConfigCleanHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("SequenceConfigCleanHandlerClient")
public class SequenceConfigCleanHandlerClient implements SequenceConfigCleanHandler {

    @Autowired
    private SequenceTemplateService sequenceTemplateService;

    @Override
    public void dropSequence(String type) {
        sequenceTemplateService.remove(type);
    }
}
