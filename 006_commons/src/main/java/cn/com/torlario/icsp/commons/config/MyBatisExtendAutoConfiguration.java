/*
 * Spring Boot configuration that applies only when the MyBatis classes are present and a
 * DataSource bean exists. It runs after the MyBatis and PageHelper auto-configurations, so their
 * SqlSessionFactory beans already exist. One inner configuration registers the select, update,
 * result-set and SQL-logging interceptors on every SqlSessionFactory. The other supplies a default
 * DataAuthHandler and a UUID ValueGenerator, which the first receives through injection.
 */
package cn.com.torlario.icsp.commons.config;

import cn.com.torlario.icsp.commons.mapper.interceptor.DataAuthHandler;
import cn.com.torlario.icsp.commons.mapper.interceptor.DefaultDataAuthHandler;
import cn.com.torlario.icsp.commons.mapper.interceptor.ResultSetHandlerInterceptor;
import cn.com.torlario.icsp.commons.mapper.interceptor.SelectInterceptor;
import cn.com.torlario.icsp.commons.mapper.interceptor.SqlLoggerInterceptor;
import cn.com.torlario.icsp.commons.mapper.interceptor.UUIDInsertGenerator;
import cn.com.torlario.icsp.commons.mapper.interceptor.UpdateInterceptor;
import cn.com.torlario.icsp.commons.mapper.interceptor.ValueGenerator;

import com.github.pagehelper.autoconfigure.PageHelperAutoConfiguration;

import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.boot.autoconfigure.MybatisAutoConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 类MyBatisExtendAutoConfiguration.java的实现描述：配置MyBatis扩展
 */
@Configuration
@ConditionalOnClass({SqlSessionFactory.class, SqlSessionFactoryBean.class})
@ConditionalOnBean({DataSource.class})
@AutoConfigureAfter({MybatisAutoConfiguration.class, PageHelperAutoConfiguration.class})
public class MyBatisExtendAutoConfiguration {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	// The @Autowired method below runs once, during bean initialisation, with every
	// SqlSessionFactory in the context.
	@Configuration
	public class MyBatisExtendInterceptorConfiguration {

		@SuppressWarnings("unused")
		@Autowired
		public void addPageInterceptor(@Autowired(required = true) final List<SqlSessionFactory> sqlSessionFactoryList,
				@Autowired(required = false) final DataAuthHandler dataAuthHandler, @Autowired(required = false) final List<ValueGenerator> valueGenerators) {
			// Parameter conversion is off for both interceptors. dataAuthHandler is null only if
			// no handler bean exists, and valueGenerators is null when no generator bean exists;
			// the interceptors tolerate both.
			final SelectInterceptor selectInterceptor = new SelectInterceptor(false, dataAuthHandler);
			final UpdateInterceptor updateInterceptor = new UpdateInterceptor(false, dataAuthHandler, valueGenerators);
			final ResultSetHandlerInterceptor resultSetHandlerInterceptor = new ResultSetHandlerInterceptor();

			// MyBatis wraps the executor with the plugins in the order they were added, so the
			// interceptor added last becomes the outermost proxy and runs first.
			for (SqlSessionFactory sqlSessionFactory : sqlSessionFactoryList) {
				sqlSessionFactory.getConfiguration().addInterceptor(selectInterceptor);
				sqlSessionFactory.getConfiguration().addInterceptor(updateInterceptor);
				// The three instances above are shared by all factories, so they must not keep
				// per-factory or per-call state.
				sqlSessionFactory.getConfiguration().addInterceptor(resultSetHandlerInterceptor);

				// 增加日志拦截器
				sqlSessionFactory.getConfiguration().addInterceptor(new SqlLoggerInterceptor());
			}
		}
	}

	@Configuration
	public class MyBatisExtendHandlerConfiguration {
		/**
		 *  默认的数据权限处理器
		 *
		 * @return
		 */
		@Bean
		@ConditionalOnMissingBean
		public DataAuthHandler dataAuthHandler() {
			// This default is created only when the application defines no DataAuthHandler bean of
			// its own.
			return new DefaultDataAuthHandler();
		}

		/**
		 * UUID值生成器
		 *
		 * @return
		 */
		@Bean
		public ValueGenerator uuidInsertGenerator() {
			// Registered unconditionally, so it is always among the generators injected into the
			// interceptors, alongside any that the application defines.
			return new UUIDInsertGenerator();
		}
	}
}
