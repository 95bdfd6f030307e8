/*
 * Drives the user and role Feign clients, the token-keyed UserServiceCacheImpl and the access and
 * data permission filters through the example host, against the in-process services server, which
 * answers by Authorization token. asCaller puts a mock request carrying that header on the thread
 * for the length of one call, and no-argument calls such as getUserCode learn the caller only from
 * it. The filter test builds MockMvc from the context's FilterRegistrationBeans in their order and
 * calls a small Orders controller. The last test checks the fallbacks with nothing listening.
 */
package cn.com.torlario.icsp.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.com.torlario.icsp.admin.service.RoleProviderService;
import cn.com.torlario.icsp.admin.service.UserProviderService;
import cn.com.torlario.icsp.admin.service.UserServiceCacheImpl;
import cn.com.torlario.icsp.commons.dto.Contr;
import cn.com.torlario.icsp.commons.dto.Menu;
import cn.com.torlario.icsp.commons.dto.def.ContrBean;
import cn.com.torlario.icsp.commons.dto.def.DataContrDTO;
import cn.com.torlario.icsp.commons.dto.def.MenuContrDTO;
import cn.com.torlario.icsp.commons.dto.def.UserInfoDTO;
import cn.com.torlario.icsp.commons.mapper.QueryModel;
import cn.com.torlario.icsp.commons.mapper.interceptor.DefaultDataAuthHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;

import org.junit.Test;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 002_service's user and role clients, UserServiceCacheImpl and 005's access and data permission
 * filters over them, against the icsp-app-oca stand-in. The Authorization token names the caller.
 */
public class UserClientsTest extends ServicesHostSupport {

    /**
     * The tests expect the ALICE token to hold the audit control and a data permission, and the
     * BOB token to hold neither.
     */
    static final String ALICE = "Bearer tok-alice";
    static final String BOB = "Bearer tok-bob";

    @Test
    public void callerQueries() {
        host().run(ctx -> {
            UserProviderService users = ctx.getBean(UserProviderService.class);
            assertThat(asCaller(ALICE, users::getUserCode)).isEqualTo("alice");
            // With a null authorization no header is set, and the call gives null rather than
            // failing.
            assertThat(asCaller(null, users::getUserCode)).isNull();

            UserInfoDTO info = asCaller(ALICE, () -> users.getUserInfo("alice", "icsp"));
            assertThat(info.getUserId()).isEqualTo("U1");
            assertThat(info.getSysId()).isEqualTo("icsp");
            assertThat(info.getOwnOrg().getOrgId()).isEqualTo("111");
            assertThat(info.getUpOrg().getOrgId()).isEqualTo("110");
            assertThat(info.getRoles()).extracting("roleCode").containsExactly("AUDITOR", "TELLER");
            assertThat(info.getDutys()).extracting("dutyCode").containsExactly("MGR");
            // another user's session is not given out
            assertThat(asCaller(BOB, () -> users.getUserInfo("alice", "icsp"))).isNull();

            MenuContrDTO mc = asCaller(ALICE, () -> users.getMenuandContr("alice", "icsp"));
            assertThat(mc.getMenu()).extracting(Menu::getMenuId).containsExactly("M1", "M2");
            // The one control arrives as ContrBean, the concrete type the Contr list is read into.
            assertThat(mc.getContr()).hasSize(1).allMatch(c -> c instanceof ContrBean)
                    .extracting(Contr::getContrUrl).containsExactly("/api/orders/audit");

            List<DataContrDTO> auth = asCaller(ALICE, () -> users.getDataAuth("alice", "icsp"));
            // The permission's SQL keeps its ${orgId} placeholder, and its details carry the 111
            // that fills it, giving the org_id = '111' seen in the filter test.
            assertThat(auth).extracting(DataContrDTO::getSqlString).containsExactly("org_id = ${orgId}");
            assertThat(auth.get(0).getDetails()).containsEntry("orgId", "111");
            // Another system id, or BOB's token, gives an empty list rather than null.
            assertThat(asCaller(ALICE, () -> users.getDataAuth("alice", "other"))).isEmpty();
            assertThat(asCaller(BOB, () -> users.getDataAuth("bob", "icsp"))).isEmpty();

            // The four clean calls run inside one BOB request, and the server records each path
            // with its caller in call order.
            asCaller(BOB, () -> {
                users.cleanAllContrUrlCache();
                users.cleanUserInfoCache();
                users.cleanMenuAndContrCache();
                users.cleanDataContrCache();
                return null;
            });
            assertThat(services.getOca().getCleared()).containsExactly("/api/contr/clearUrl by bob",
                    "/api/cleanUserInfoCache by bob", "/api/cleanMenuAndContrCache by bob", "/api/cleanDataContrCache by bob");
        });
    }

    @Test
    public void userOrgRoleAndDutyQueries() {
        host().run(ctx -> {
            UserProviderService users = ctx.getBean(UserProviderService.class);
            // These calls carry no caller; the answers come from the server's fixed data, with U1
            // in org 111, U2 in org 112, and 111's parents 110 then 100.
            assertThat(users.queryUserByOrgId("111")).containsExactly("U1");
            assertThat(users.queryUserByOrgIds(Arrays.asList("111", "112"))).containsExactly("U1", "U2");
            assertThat(users.queryUserByRoleId("R2")).containsExactly("U1", "U2");
            assertThat(users.queryUserByDutyId("D2")).containsExactly("U2");
            assertThat(users.queryOrgsByUserId("U2")).containsExactly("112");
            assertThat(users.queryOrgsByUpOrgId("110")).containsExactly("111", "112");
            assertThat(users.queryUpOrgByOrgId("111")).containsExactly("110", "100");
            assertThat(users.queryUserInfoByUserId("U2")).containsEntry("loginCode", "bob");
            assertThat(users.queryUserByUserId("U1").getUserName()).isEqualTo("Alice");
            assertThat(users.queryUserByUserId("U9")).isNull();
            assertThat(users.getUserCodebyRoleCode(Collections.singletonList("AUDITOR"))).containsExactly("A001");
            assertThat(users.getUserCodebyDutyCode(Arrays.asList("CLK", "MGR"))).containsExactly("A001", "B002");

            RoleProviderService roles = ctx.getBean(RoleProviderService.class);
            QueryModel qm = new QueryModel();
            // The condition is a JSON string; with page 2 of size 1 only the second match, R2,
            // comes back, and its code is TELLER.
            qm.setCondition("{\"orgIds\":[\"110\",\"111\"]}");
            assertThat(roles.findRolesByOrgIds(qm)).extracting(r -> r.get("roleId")).containsExactly("R1", "R2");
            qm.setPage(2);
            qm.setSize(1);
            assertThat(roles.findRolesByOrgIds(qm)).extracting(r -> r.get("roleCode")).containsExactly("TELLER");
        });
    }

    @Test
    public void userServiceCachesPerToken() {
        host().run(ctx -> {
            UserServiceCacheImpl userService = ctx.getBean(UserServiceCacheImpl.class);
            CacheManager caches = ctx.getBean(CacheManager.class);
            // sessionInfo holds each token's entries: the user info under the bare token, and the
            // rest under the userCode_, menuandContr_ and dataContr_ prefixes.
            Cache session = caches.getCache("sessionInfo");
            for (String token : new String[] {ALICE, BOB}) {
                // The login code from the first call feeds the other three, so each token's
                // entries describe that token's own user.
                String login = asCaller(token, () -> userService.getUserCode(token));
                asCaller(token, () -> userService.getUserInfo(login, "icsp", token));
                asCaller(token, () -> userService.getMenuandContr(login, null, "icsp", token));
                asCaller(token, () -> userService.getDataAuth(login, "icsp", token));
                assertThat(session.get("userCode_" + token).get()).isEqualTo(login);
                assertThat(((UserInfoDTO) session.get(token).get()).getLoginCode()).isEqualTo(login);
                assertThat(session.get("menuandContr_" + token).get()).isInstanceOf(MenuContrDTO.class);
                assertThat(session.get("dataContr_" + token).get()).isInstanceOf(List.class);
            }
            // the cached answer is used: the three-argument form reads the entry without a call
            assertThat(userService.getUserInfo("bob", "icsp", ALICE).getLoginCode()).isEqualTo("alice");
            // The URL list is cached once under the fixed key findAllContrUrl in contrurl, not per
            // token.
            assertThat(userService.findAllContrUrl(BOB)).hasSize(2);
            assertThat(caches.getCache("contrurl").get("findAllContrUrl")).isNotNull();

            String nobody = "Bearer nobody";
            assertThat(asCaller(nobody, () -> userService.getUserCode(nobody))).isNull();
            assertThat(asCaller(ALICE, () -> userService.getUserInfo("bob", "icsp", "Bearer other"))).isNull();
            // Null answers leave no entry, neither for an unknown token nor for a token asked
            // about another user.
            assertThat(session.get("userCode_" + nobody)).isNull();
            assertThat(session.get("Bearer other")).isNull();
        });
    }

    @RestController
    public static class Orders {
        @PostMapping("/api/orders/audit")
        public String audit() {
            return "audited";
        }

        /** The data permission the filter found, applied to a query as the MyBatis interceptor applies it. */
        @GetMapping("/api/orders/list")
        public String list() {
            QueryModel qm = new QueryModel();
            // handDataAuth places the permission the filter found for this request on qm; with
            // none found, getDataAuth stays null and the text null is returned.
            new DefaultDataAuthHandler().handDataAuth("orders.list", qm);
            return String.valueOf(qm.getDataAuth());
        }
    }

    @Test
    public void accessAndDataPermissionFilters() {
        host().withUserConfiguration(Orders.class)
                .withPropertyValues("application.filter.access.enabled=true", "application.filter.dataauth.enabled=true")
                .run(ctx -> {
                    // Filters are sorted by their order so MockMvc runs them as the servlet
                    // container would, since webAppContextSetup adds none by itself.
                    List<FilterRegistrationBean> registrations = new ArrayList<>(ctx.getBeansOfType(FilterRegistrationBean.class).values());
                    AnnotationAwareOrderComparator.sort(registrations);
                    List<Filter> filters = new ArrayList<>();
                    registrations.forEach(r -> filters.add(r.getFilter()));
                    MockMvc mvc = MockMvcBuilders.webAppContextSetup(ctx).addFilters(filters.toArray(new Filter[0])).build();

                    // ALICE with the sysId header gets her clause with 111 filled in, while BOB
                    // without sysId gets no permission at all.
                    mvc.perform(get("/api/orders/list").header(HttpHeaders.AUTHORIZATION, ALICE).header("sysId", "icsp"))
                            .andExpect(status().isOk()).andExpect(content().string("org_id = '111'"));
                    mvc.perform(get("/api/orders/list").header(HttpHeaders.AUTHORIZATION, BOB))
                            .andExpect(status().isOk()).andExpect(content().string("null"));

                    // The access filter lets ALICE through because she holds the /api/orders/audit
                    // control, while BOB, and a request with no token, get 403.
                    mvc.perform(post("/api/orders/audit").header(HttpHeaders.AUTHORIZATION, ALICE))
                            .andExpect(status().isOk()).andExpect(content().string("audited"));
                    mvc.perform(post("/api/orders/audit").header(HttpHeaders.AUTHORIZATION, BOB))
                            .andExpect(status().isForbidden());
                    mvc.perform(post("/api/orders/audit")).andExpect(status().isForbidden());
                });
    }

    @Test
    public void fallbacksWhenServiceIsDown() throws Exception {
        host(deadPort()).run(ctx -> {
            // With the service down, both the user and the role fallback answer null.
            assertThat(asCaller(ALICE, ctx.getBean(UserProviderService.class)::getUserCode)).isNull();
            assertThat(ctx.getBean(RoleProviderService.class).findRolesByOrgIds(new QueryModel())).isNull();
        });
    }
}
