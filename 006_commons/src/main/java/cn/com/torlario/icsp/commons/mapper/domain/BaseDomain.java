/*
 * Abstract base for entities that carries a dataAuth string: a data-permission SQL fragment that
 * the service fills in and passes to the persistence layer. Its annotations exclude it from JSON
 * output, persistence column mapping and API documentation.
 */
package cn.com.torlario.icsp.commons.mapper.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Transient;

/**
 *
 * 类BaseDomain.java的实现描述：实体类基类
 *
 */
public abstract class BaseDomain {

    /**
     * <p>临时变量，用以传输数据权限SQL片段</p>
     * <p>
     *     通常用在service的方法内部，用于查询数据权限配置之后SQL片段<br/>
     *     返回的数据将设置到该参数中，并传输给持久访问层
     * </p>
     * <p>
     *     该参数需由应用进行填充SQL片段
     *     在持久访问层中，将使用该值作为SQL参数，构建完整的SQL，访问数据库数据
     * </p>
     */
    @JsonIgnore
    @Transient
    @ApiModelProperty(hidden = true)
    private String dataAuth;

    public String getDataAuth() {
        return dataAuth;
    }
    public void setDataAuth(String dataAuth) {
        this.dataAuth = dataAuth;
    }
}
