package cn.com.torlario.icsp.commons.mapper;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.torlario.icsp.commons.aop.dataauth.DataAuthAspect;
import cn.com.torlario.icsp.commons.aop.dataauth.handler.DefaultDataAuthParamHander;
import cn.com.torlario.icsp.commons.config.MyBatisExtendAutoConfiguration;
import cn.com.torlario.icsp.commons.mapper.annotation.Generated;
import cn.com.torlario.icsp.commons.mapper.annotation.OracleSequence;
import cn.com.torlario.icsp.commons.mapper.domain.BaseDomain;
import cn.com.torlario.icsp.commons.mapper.interceptor.DataAuthHandler;
import cn.com.torlario.icsp.commons.mapper.interceptor.DefaultDataAuthHandler;
import cn.com.torlario.icsp.commons.mapper.key.OracleSequenceGenSql;
import cn.com.torlario.icsp.commons.mapper.log.SqlLogger;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.github.pagehelper.autoconfigure.PageHelperAutoConfiguration;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.junit.After;
import org.junit.Test;
import org.mybatis.spring.boot.autoconfigure.MybatisAutoConfiguration;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigurationPackage;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import tk.mybatis.mapper.annotation.KeySql;
import tk.mybatis.mapper.autoconfigure.MapperAutoConfiguration;
import tk.mybatis.mapper.code.ORDER;
import tk.mybatis.mapper.entity.EntityColumn;
import tk.mybatis.mapper.entity.EntityTable;
import tk.mybatis.mapper.mapperhelper.EntityHelper;

/**
 * The MyBatis extension wired as a host has it: DataSource, MyBatis, tk.mybatis mapper, PageHelper and
 * MyBatisExtendAutoConfiguration over H2 in Oracle mode, mapper.mappers naming CommonMapper.
 */
public class CommonMapperTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, MybatisAutoConfiguration.class,
                    MapperAutoConfiguration.class, PageHelperAutoConfiguration.class,
                    MyBatisExtendAutoConfiguration.class))
            .withUserConfiguration(Host.class)
            .withPropertyValues("spring.datasource.url=jdbc:h2:mem:m006;MODE=Oracle",
                    "spring.datasource.schema=classpath:mapper-schema.sql",
                    "mapper.mappers=cn.com.torlario.icsp.commons.mapper.CommonMapper");

    @After
    public void clearThreadLocals() {
        DataAuthHandler.dataAuthTemplate.remove();
        DataAuthHandler.dataAuthParams.remove();
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    public void crudThroughCommonMapper() {
        assertTrue(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null)
                .contains(MyBatisExtendAutoConfiguration.class.getName()));
        runner.run(ctx -> {
            UserMapper mapper = ctx.getBean(UserMapper.class);
            assertEquals(1, mapper.insert(user("u4", "dan", "D", 60)));
            assertEquals("dan", mapper.selectByPrimaryKey("u4").userName);
            assertEquals("[u2]", ids(mapper.select(user(null, null, "B", null))));

            QueryModel model = new QueryModel();
            model.setCondition("{\"age\":40}");
            assertEquals("[u2]", ids(mapper.selectByModel(model)));
            model.setCondition(null);
            model.setSort("age desc");
            assertEquals("[u4, u3, u2, u1]", ids(mapper.selectByModel(model)));

            assertEquals(1, mapper.updateByPrimaryKeySelective(user("u4", null, "E", null)));
            User u4 = mapper.selectByPrimaryKey("u4");
            assertEquals("dan E 60", u4.userName + " " + u4.orgId + " " + u4.age);
            assertEquals(1, mapper.updateByPrimaryKey(user("u4", "dave", null, null)));
            u4 = mapper.selectByPrimaryKey("u4");
            assertEquals("dave null null", u4.userName + " " + u4.orgId + " " + u4.age);

            assertEquals(1, mapper.delete(user(null, null, "C", null)));
            assertEquals(1, mapper.deleteByPrimaryKey("u4"));
            assertEquals(1, mapper.deleteByIds("u2,nope"));
            assertEquals("[u1]", ids(mapper.select(new User())));
        });
    }

    @Test
    public void generatedUuidFilledOnlyWhenEmpty() {
        runner.run(ctx -> {
            UserMapper mapper = ctx.getBean(UserMapper.class);
            User fresh = user(null, "eve", "A", 1);
            mapper.insert(fresh);
            assertTrue(fresh.userId, fresh.userId.matches("[0-9a-f]{32}"));
            assertEquals("eve", mapper.selectByPrimaryKey(fresh.userId).userName);
            User kept = user("kept", "fay", "A", 2);
            mapper.insert(kept);
            assertEquals("kept", kept.userId);
        });
    }

    @Test
    public void dataAuthFromThreadLocalsReachesSelectsUpdatesAndDeletes() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("orgs", Arrays.asList("A", "B"));
        params.put("name", "O'Neil");
        params.put("n", 2);
        assertEquals("org_id IN ('A','B') AND x = 2 AND y = ${absent}", new DefaultDataAuthHandler()
                .replaceTemplateParams("id", "org_id IN (${orgs}) AND x = ${n} AND y = ${absent}", params));

        runner.run(ctx -> {
            UserMapper mapper = ctx.getBean(UserMapper.class);
            DataAuthHandler.dataAuthTemplate.set("AND org_id IN (${orgs}) AND user_name <> ${name}");
            DataAuthHandler.dataAuthParams.set(params);
            assertEquals("[u2]", ids(mapper.select(new User())));
            assertEquals("[u2]", ids(mapper.selectByModel(new QueryModel())));
            assertEquals("[u2]", mapper.selectIds(new HashMap<>()).toString());
            assertNull(mapper.selectByPrimaryKey(user("u3", null, null, null)));
            // a basic key carries no condition
            assertEquals("carl", mapper.selectByPrimaryKey("u3").userName);
            assertEquals(0, mapper.updateByPrimaryKeySelective(user("u3", "x", null, null)));
            assertEquals(0, mapper.updateByPrimaryKey(user("u1", "x", "A", 1)));
            assertEquals(0, mapper.deleteByPrimaryKey(user("u1", null, null, null)));
            assertEquals(1, mapper.deleteByIds("u1,u2,u3"));

            DataAuthHandler.dataAuthTemplate.remove();
            assertEquals("[u1, u3]", ids(mapper.select(new User())));

            // the aspect takes the template and the URL-encoded JSON params from the request headers
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.addHeader(DataAuthAspect.DATAAUTH_TEMPLATE, "AND org_id = ${org}");
            request.addHeader(DataAuthAspect.DATAAUTH_PARAMS, URLEncoder.encode("{\"org\":\"C\"}", "UTF-8"));
            RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
            new DataAuthAspect(new DefaultDataAuthParamHander()).before(null);
            assertEquals("[u3]", ids(mapper.select(new User())));
            assertEquals(1, mapper.delete(new User()));
        });
    }

    @Test
    public void mapRowKeysBecomeCamelCase() {
        runner.run(ctx -> {
            List<Map<String, Object>> rows = ctx.getBean(UserMapper.class).selectMaps();
            assertEquals(3, rows.size());
            assertEquals("{userId=u2, userName=bob}", new TreeMap<>(rows.get(1)).toString());
        });
    }

    @Test
    public void eachStatementLeavesOneSqlLoggerLine() {
        Logger logger = (Logger) LoggerFactory.getLogger(SqlLogger.class);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        logger.addAppender(appender);
        try {
            runner.run(ctx -> {
                UserMapper mapper = ctx.getBean(UserMapper.class);
                mapper.selectByPrimaryKey("u2");
                mapper.insert(user("u9", "ian", "A", 9));
                QueryModel bad = new QueryModel();
                bad.setSort("no_such_column");
                try {
                    mapper.selectByModel(bad);
                    fail();
                } catch (RuntimeException expected) {
                }
                try {
                    // a Long key that isn't a number fails while the SQL is built
                    ctx.getBean(OrderMapper.class).deleteByIds("abc");
                    fail();
                } catch (RuntimeException expected) {
                    assertThat(expected.getMessage(), containsString("abc"));
                }
            });
        } finally {
            logger.detachAppender(appender);
        }
        List<ILoggingEvent> lines = appender.list;
        assertEquals(4, lines.size());
        String select = lines.get(0).getFormattedMessage();
        assertThat(select, containsString("\"SqlId\":\"" + UserMapper.class.getName() + ".selectByPrimaryKey\""));
        assertThat(select, containsString("WHERE user_id = ?"));
        assertThat(select, containsString("\"Success\":\"true\",\"Parameters\":\"[u2]\""));
        assertThat(lines.get(1).getFormattedMessage(), containsString("\"Parameters\":\"[u9, ian, A, 9]\""));
        assertEquals(Level.ERROR, lines.get(2).getLevel());
        assertThat(lines.get(2).getFormattedMessage(), containsString("order by no_such_column\",\"Success\":\"false\""));
        assertThat(lines.get(3).getFormattedMessage(), containsString(OrderMapper.class.getName() + ".deleteByIds"));
    }

    @Test
    public void oracleSequenceGivesTheKey() {
        runner.run(ctx -> {
            OrderMapper mapper = ctx.getBean(OrderMapper.class);
            Order order = new Order();
            order.item = "pen";
            mapper.insert(order);
            assertEquals(Long.valueOf(100), order.orderId);
            order.orderId = null;
            mapper.insert(order);
            assertEquals(Long.valueOf(101), order.orderId);
            assertEquals(2, mapper.deleteByIds("100, 101"));

            EntityTable table = EntityHelper.getEntityTable(User.class);
            EntityColumn name = table.getEntityClassColumns().stream()
                    .filter(c -> c.getProperty().equals("userName")).findFirst().get();
            try {
                new OracleSequenceGenSql().genSql(table, name);
                fail();
            } catch (RuntimeException e) {
                assertEquals("Table[T_USER], Column[user_name] Unspecified OracleSequence!", e.getMessage());
            }
        });
    }

    private static User user(String id, String name, String org, Integer age) {
        User user = new User();
        user.userId = id;
        user.userName = name;
        user.orgId = org;
        user.age = age;
        return user;
    }

    private static String ids(List<User> users) {
        return users.stream().map(u -> u.userId).collect(Collectors.toList()).toString();
    }

    @Configuration
    @AutoConfigurationPackage
    static class Host {
    }
}

@Table(name = "T_USER")
class User extends BaseDomain {
    @Id
    @Generated
    public String userId;
    public String userName;
    public String orgId;
    public Integer age;
}

@Table(name = "T_ORDER")
class Order extends BaseDomain {
    @Id
    @KeySql(genSql = OracleSequenceGenSql.class, order = ORDER.BEFORE)
    @OracleSequence("SEQ_ORDER")
    public Long orderId;
    public String item;
}

@Mapper
interface UserMapper extends CommonMapper<User> {
    @Select("select user_id, user_name from t_user order by user_id")
    List<Map<String, Object>> selectMaps();

    @Select("select user_id from t_user where 1 = 1 ${dataAuth}")
    List<String> selectIds(Map<String, Object> query);
}

@Mapper
interface OrderMapper extends CommonMapper<Order> {
}
