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
		Object obj = invocation.proceed();
		if(obj instanceof List){
			List<Object> objList = (List<Object>)obj;
			Iterator<Object> iterator = objList.iterator();
			while(iterator.hasNext()){
				Object rs = iterator.next();
				if(rs instanceof Map){
					convertMapKey((Map<String, Object>)rs);
				}else{
					break;
				}
			}
			return objList;
		}else{
			if(obj instanceof Map){
				convertMapKey((Map<String, Object>)obj);
			}
			return obj;
		}
	}
	
	private void convertMapKey(Map<String,Object> map){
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
	
	public Object plugin(Object o) {
        return Plugin.wrap(o, this);
    }

	@Override
	public void setProperties(Properties prop) {}

}
