package cn.com.torlario.icsp.commons.mapper.interceptor;

import cn.com.torlario.icsp.commons.mapper.provider.OGNLUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 类AbstractDataAuthHandler.java的实现描述：数据权限处理器抽象实现类
 *
 * 约定： 数据权限处理模板 <br>
 *        参数为dataAuthTemplate、数据权限处理参数，参数为dataAuthParams
 *
 */
public abstract class AbstractDataAuthHandler implements DataAuthHandler {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public boolean handDataAuth(String sqlId, Object queryParameter) {
		// 如果参数为空，或者为简单数据类型，则不进行处理
		if (queryParameter == null || OGNLUtil.isBasic(queryParameter)) {
			logger.debug("The parameter is null or the basic data type cannot set the recordset permission");
			return false;
		}

		// 清空数据权限字段，避免中间应用临时设置
		clearDataAuthField(queryParameter);

		// 获取模板
		final String template = getTemplate(sqlId);
		// 如果模板为空，返回false
		if (template == null || "".equals(template.trim())) {
			return false;
		}

		// 获取参数
		final Map<String, Object> params = getParams(sqlId);
		// 替换模板中的参数
		final String dataAuthValue = replaceTemplateParams(sqlId, template, params);

		// 将替换完成SQL语句设置到实体参数属性中
		return setDataAuthParams(queryParameter, dataAuthValue);
	}

	/**
	 * 获取SQL模板
	 * 
	 * @param sqlId
	 * @return
	 */
	public abstract String getTemplate(final String sqlId);

	/**
	 * 获取SQL中的参数
	 * 
	 * @param sqlId
	 * @return
	 */
	public abstract Map<String, Object> getParams(final String sqlId);

	/**
	 * 替换模板中的参数
	 * 
	 * @param sqlId
	 * @param template
	 * @param params
	 * @return
	 */
	public abstract String replaceTemplateParams(final String sqlId, final String template, final Map<String, Object> params);

	/**
	 * 将dataAuthValue值设置到queryParameter中
	 * 
	 * @param queryParameter
	 * @param dataAuthValue
	 * @return
	 */
	public abstract boolean setDataAuthParams(final Object queryParameter, final String dataAuthValue);

	/**
	 * 清除范型类中的数据权限字段
	 * 
	 * @param queryParameter
	 * @return
	 */
	public abstract boolean clearDataAuthField(final Object queryParameter);
}
