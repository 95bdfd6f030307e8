/*
 * Exercises four groups of Feign clients through the example host against the in-process services
 * server: file record lookup and deletion, notice insertion, sequence generation with its
 * per-period queues and their cleanup, and trade logging driven by aspects on a small Teller bean.
 * Each test builds a fresh context from host(), while the server is started once for the class and
 * the sequence queues live in static maps of SequenceTemplateService. The last test points every
 * client at a port nothing listens on and checks what each fallback gives back.
 */
package cn.com.torlario.icsp.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.commons.web.rest.req.IcspSysHead;
import cn.com.torlario.icsp.commons.web.rest.req.IcspTradeHead;
import cn.com.torlario.icsp.file.dto.AdminFileUploadInfoDTO;
import cn.com.torlario.icsp.file.dto.AdminSmRicheditFileInfoDTO;
import cn.com.torlario.icsp.file.service.FileProviderService;
import cn.com.torlario.icsp.notice.dto.AdminSmNoticeDTO;
import cn.com.torlario.icsp.notice.service.AdminSmNoticeService;
import cn.com.torlario.icsp.sequence.client.SequenceTemplateService;
import cn.com.torlario.icsp.sequence.common.clean.SequenceConfigCleanHandler;
import cn.com.torlario.icsp.sequence.common.exception.SequenceConfigException;
import cn.com.torlario.icsp.trade.aspect.RecordCommonLog;
import cn.com.torlario.icsp.trade.aspect.RecordRuntimeLog;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Test;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 013_file, 015_service, 016_client and 017_trade against the icsp-file, icsp-app-notice,
 * icsp-sequence and icsp-trade-log stand-ins (the sequence batch size there is 5).
 */
public class FileNoticeSequenceTradeClientsTest extends ServicesHostSupport {

    /** A host service whose methods are logged by 017's aspects. */
    public static class Teller {
        /**
         * transfer returns a failure result with code E100 for every request, giving the
         * common-log aspect a response to record; tradeLogging reads that code back from the
         * logged body.
         */
        @RecordCommonLog
        public IcspResultDto<String> transfer(IcspRequest<String> request) {
            return IcspResultDto.failure("E100", "insufficient balance for " + request.getBody());
        }

        /**
         * balance echoes the request body as a success, so a test can see that the call went
         * through even when its runtime log cannot be sent.
         */
        @RecordRuntimeLog
        public IcspResultDto<String> balance(IcspRequest<String> request) {
            return IcspResultDto.success(request.getBody());
        }
    }

    /**
     * Added only through withTeller, so the other tests' contexts have no Teller;
     * TestClassesExcludeFilter keeps this nested class out of the host's own scan.
     */
    @Configuration
    static class TellerHost {
        @Bean
        Teller teller() {
            return new Teller();
        }
    }

    private static WebApplicationContextRunner withTeller(WebApplicationContextRunner runner) {
        return runner.withUserConfiguration(TellerHost.class);
    }

    /**
     * Fills only the global sequence in the system head and the trade code in the trade head, the
     * two fields the log assertions read back.
     */
    private static IcspRequest<String> request(String globalSeq, String tradeCode, String body) {
        IcspRequest<String> request = new IcspRequest<>();
        request.setSysHead(new IcspSysHead());
        request.getSysHead().setGlobalSeq(globalSeq);
        request.setTradeHead(new IcspTradeHead());
        request.getTradeHead().setTradeCode(tradeCode);
        request.setBody(body);
        return request;
    }

    @Test
    public void fileRecords() {
        host().run(ctx -> {
            FileProviderService files = ctx.getBean(FileProviderService.class);
            Map<String, Object> model = new HashMap<>();
            model.put("busNo", "B2024001");
            // With only busNo set, the server matches both upload records of B2024001; adding
            // storageType narrows the match to one.
            assertThat(files.selectFileUploadByModel(model)).extracting(AdminFileUploadInfoDTO::getFileId)
                    .containsExactly("F1001", "F1002");
            model.put("storageType", "local");
            assertThat(files.selectFileUploadByModel(model)).extracting(AdminFileUploadInfoDTO::getFileName)
                    .containsExactly("idcard.jpg");
            Map<String, Object> rich = Collections.singletonMap("busNo", "N3001");
            assertThat(files.selectRicheditFileByModel(rich)).extracting(AdminSmRicheditFileInfoDTO::getFilePath)
                    .containsExactly("/data/rich/banner.png", "/data/rich/chart.png");

            // Each delete goes by record id, so F1002 and R2001 go while F1001 and R2002 stay.
            files.deleteFileRecods("F1002");
            files.deleteRicheidtFileRecods("R2001");
            // storageType is taken out so the next query filters by busNo alone again and would
            // still show F1002 had it survived.
            model.remove("storageType");
            assertThat(files.selectFileUploadByModel(model)).extracting(AdminFileUploadInfoDTO::getFileId)
                    .containsExactly("F1001");
            assertThat(files.selectRicheditFileByModel(rich)).extracting(AdminSmRicheditFileInfoDTO::getFileId)
                    .containsExactly("R2002");
        });
    }

    @Test
    public void noticeInsert() {
        host().run(ctx -> {
            AdminSmNoticeDTO notice = new AdminSmNoticeDTO();
            notice.setNoticeTitle("System upgrade");
            notice.setNoticeContent("Saturday 22:00-23:00");
            notice.setPubUserId("u001");
            // A reachable service answers 1 here; fallbacksWhenServicesAreDown expects -1 from the
            // same call with the service down.
            assertThat(ctx.getBean(AdminSmNoticeService.class).noticeInsert(notice)).isEqualTo(1);
            // The server keeps each notice as a JsonNode, so the checks see the field names as
            // they were sent.
            List<JsonNode> held = services.getNotice().getNotices();
            assertThat(held).hasSize(1);
            assertThat(held.get(0).path("noticeTitle").asText()).isEqualTo("System upgrade");
            assertThat(held.get(0).path("pubUserId").asText()).isEqualTo("u001");
        });
    }

    @Test
    public void sequences() {
        host().run(ctx -> {
            SequenceTemplateService seq = ctx.getBean(SequenceTemplateService.class);
            // The period keys below are built from this date as S followed by yyyyMMdd, yyyyMM or
            // yyyy, then # and the sequence name.
            LocalDate today = LocalDate.now();
            // no reset type: one value after the other, refilled as batches run out
            String[] custNos = new String[7];
            // Seven calls against a batch of 5 force one refill: 1001 to 1005 from the first
            // batch, 1006 and 1007 from the second, with no gap between them.
            for (int i = 0; i < custNos.length; i++) {
                custNos[i] = seq.getNextSeq("CUST_NO");
            }
            assertThat(custNos).containsExactly("1001", "1002", "1003", "1004", "1005", "1006", "1007");

            // DAY / MONTH / YEAR: queued under the period's key, a batch of 5 at a time
            String dayKey = "S" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + "#TRADE_SEQ";
            // The first call takes 1 and leaves the rest of the batch, 2 to 5, queued under
            // today's key.
            assertThat(seq.getNextSeq("TRADE_SEQ")).isEqualTo("1");
            assertThat(SequenceTemplateService.nextSequenceDayMap.get(dayKey)).containsExactly("2", "3", "4", "5");
            // Calls for 2 to 5 empty the queue, and the call for 6 fetches a new batch, 6 to 10,
            // leaving 7 to 10 queued.
            for (int i = 2; i <= 6; i++) {
                assertThat(seq.getNextSeq("TRADE_SEQ")).isEqualTo(String.valueOf(i));
            }
            assertThat(SequenceTemplateService.nextSequenceDayMap.get(dayKey)).containsExactly("7", "8", "9", "10");
            // VOUCHER_NO and CONTRACT_NO start at 1 as well, but their queues are kept in the
            // month and year maps.
            assertThat(seq.getNextSeq("VOUCHER_NO")).isEqualTo("1");
            assertThat(SequenceTemplateService.nextSequenceMonthMap)
                    .containsKey("S" + today.format(DateTimeFormatter.ofPattern("yyyyMM")) + "#VOUCHER_NO");
            assertThat(seq.getNextSeq("CONTRACT_NO")).isEqualTo("1");
            assertThat(SequenceTemplateService.nextSequenceYearMap).containsKey("S" + today.getYear() + "#CONTRACT_NO");

            // templated values: zero-filled to seqPlace only when zeroFill says so
            assertThat(seq.getSequenceTemplate("ACCOUNT_NO", Collections.singletonMap("orgId", "9901")))
                    .isEqualTo("9901-000001");
            assertThat(seq.getSequenceTemplate("BATCH_NO", Collections.singletonMap("channel", "07"))).isEqualTo("B071");
            // An unknown name raises SequenceConfigException, and its message carries that name.
            assertThatThrownBy(() -> seq.getNextSeq("NO_SUCH_SEQ")).isInstanceOf(SequenceConfigException.class)
                    .hasMessageContaining("NO_SUCH_SEQ");

            // dropSequence removes earlier periods' queues, keeps the current one
            Object[][] periods = {
                    {"DAY", SequenceTemplateService.nextSequenceDayMap, dayKey,
                            "S" + today.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "#TRADE_SEQ"},
                    {"MONTH", SequenceTemplateService.nextSequenceMonthMap,
                            "S" + today.format(DateTimeFormatter.ofPattern("yyyyMM")) + "#VOUCHER_NO",
                            "S" + today.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM")) + "#VOUCHER_NO"},
                    {"YEAR", SequenceTemplateService.nextSequenceYearMap, "S" + today.getYear() + "#CONTRACT_NO",
                            "S" + (today.getYear() - 1) + "#CONTRACT_NO"}};
            // Each row of periods holds the period name, its static map, today's key and the
            // previous period's key.
            SequenceConfigCleanHandler cleaner = ctx.getBean(SequenceConfigCleanHandler.class);
            for (Object[] p : periods) {
                @SuppressWarnings("unchecked")
                ConcurrentHashMap<String, Queue<String>> map = (ConcurrentHashMap<String, Queue<String>>) p[1];
                // A queue is seeded under the previous period's key so dropSequence has a stale
                // entry to remove; the value 9 itself is never read.
                map.put((String) p[3], new ConcurrentLinkedQueue<>(Arrays.asList("9")));
                cleaner.dropSequence((String) p[0]);
                // Today's keys exist only because the getNextSeq calls above ran first in this
                // method, so those calls must stay ahead of this loop.
                assertThat(map).containsKey((String) p[2]).doesNotContainKey((String) p[3]);
            }
        });
    }

    @Test
    public void tradeLogging() {
        withTeller(host()).run(ctx -> {
            Teller teller = ctx.getBean(Teller.class);
            // The failure result comes back to the caller unchanged, while the aspect posts a
            // common log holding both request heads and a body with the response code.
            IcspResultDto<String> refused = teller.transfer(request("G-1", "T1001", "6222001"));
            assertThat(refused.getHead().getResponseMes()).isEqualTo("insufficient balance for 6222001");
            List<JsonNode> common = services.getTradeLog().getCommonLogs();
            assertThat(common).hasSize(1);
            assertThat(common.get(0).path("sysHead").path("globalSeq").asText()).isEqualTo("G-1");
            assertThat(common.get(0).path("tradeHead").path("tradeCode").asText()).isEqualTo("T1001");
            assertThat(common.get(0).path("body").path("respCode").asText()).isEqualTo("E100");

            // balance is recorded by the runtime aspect in its own list, read here apart from the
            // common logs.
            assertThat(teller.balance(request("G-2", "Q2001", "6222002")).getBody()).isEqualTo("6222002");
            List<JsonNode> runtime = services.getTradeLog().getRuntimeLogs();
            assertThat(runtime).hasSize(1);
            assertThat(runtime.get(0).path("sysHead").path("globalSeq").asText()).isEqualTo("G-2");
            assertThat(runtime.get(0).path("tradeHead").path("tradeCode").asText()).isEqualTo("Q2001");
        });
    }

    @Test
    public void fallbacksWhenServicesAreDown() throws Exception {
        // deadPort frees its port before the context starts, so every call fails to connect and
        // Hystrix runs the fallback.
        withTeller(host(deadPort())).run(ctx -> {
            // The file fallback gives null and the notice fallback -1, while the sequence client
            // surfaces a SequenceConfigException for a name not fetched earlier.
            assertThat(ctx.getBean(FileProviderService.class).selectFileUploadByModel(new HashMap<>())).isNull();
            assertThat(ctx.getBean(AdminSmNoticeService.class).noticeInsert(new AdminSmNoticeDTO())).isEqualTo(-1);
            assertThatThrownBy(() -> ctx.getBean(SequenceTemplateService.class).getNextSeq("SEQ_WHILE_DOWN"))
                    .isInstanceOf(SequenceConfigException.class);
            // The Teller call still returns its body even though its runtime log cannot reach the
            // trade-log service, so a logging failure does not break the business call.
            IcspResultDto<String> balance = ctx.getBean(Teller.class).balance(request("G-3", "Q2001", "6222003"));
            assertThat(balance.getBody()).isEqualTo("6222003");
        });
    }
}
