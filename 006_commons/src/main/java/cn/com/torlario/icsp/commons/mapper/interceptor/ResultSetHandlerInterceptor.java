/*
 * MyBatis plugin around ResultSetHandler.handleResultSets that renames the keys of Map result rows
 * once the results are built. Each key is lowercased and then passed to underlineToCamelhump, so
 * DEPT_ID becomes deptId, while a key already in camel case, such as deptId, becomes deptid.
 */
package cn.com.torlario.icsp.commons.mapper.interceptor;

import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;

import tk.mybatis.mapper.util.StringUtil;

@Intercepts(@Signature(type= ResultSetHandler.class,method ="handleResultSets", args = Statement.class))
public class ResultSetHandlerInterceptor implements Interceptor {
	
	@SuppressWarnings("unchecked")
	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		//Gets the query result and converts the keys of map rows to camel case
		Object result = invocation.proceed();
		if(result instanceof List){
			List<Object> resultList = (List<Object>)result;
			Iterator<Object> iterator = resultList.iterator();
			while(iterator.hasNext()){
				Object row = iterator.next();
				if(row instanceof Map){
					convertMapKey((Map<String, Object>)row);
				}else{
					// Stops at the first non-Map row, so any later Map rows keep their original
					// keys.
					break;
				}
			}
			return resultList;
		}else{
			if(result instanceof Map){
				convertMapKey((Map<String, Object>)result);
			}
			return result;
		}
	}
	
	private void convertMapKey(Map<String,Object> map){
		// Iterates over a copy of the key set because the loop removes and puts keys in the same
		// map. If two keys convert to the same name, whichever is handled last wins, which depends
		// on HashSet order.
		Set<String> keySet = new HashSet<String>(map.keySet());
		Iterator<String> keySetIterator = keySet.iterator();
		while(keySetIterator.hasNext()){
			String key = keySetIterator.next();
			Object value = map.get(key);
			map.remove(key);
			key = StringUtil.underlineToCamelhump(key.toLowerCase());
			map.put(key, value);
		}
	}
	
	public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }

	@Override
	public void setProperties(Properties prop) {}

}
