package cn.com.torlario.icsp.commons.mapper.interceptor;

import cn.com.torlario.icsp.commons.mapper.annotation.Generated;

import java.lang.reflect.Field;
import java.util.UUID;

import org.apache.ibatis.mapping.SqlCommandType;

/**
 * Fills empty fields annotated with @Generated("UUID") with a random UUID on insert
 */
public class UUIDInsertGenerator implements ValueGenerator{

	@Override
	public void generate(Object domain, Field field)  {
		String value =UUID.randomUUID().toString().replace("-", "");
		BeanUtil.setFieldValue(domain, field, value);
	}

	@Override
	public boolean check(SqlCommandType commandType,Object domain, Field field) {
		if(!commandType.equals(SqlCommandType.INSERT))return false;
		Generated  annotation = BeanUtil.findAnnotation(field, Generated.class);
		if(annotation == null)return false;
		String annotationValue = annotation.value();
		if(!"UUID".equals(annotationValue)){
			return false;
		}else{
			Object fieldValue = BeanUtil.getFieldValue(field, domain);
			return fieldValue == null;
		}

	}

}
