/*
 * Supplies the key-generation SQL for a column from its @OracleSequence annotation: a sequence
 * value of SEQ_USER yields SELECT SEQ_USER.NEXTVAL FROM DUAL. A column without the annotation
 * raises a RuntimeException naming its table and column.
 */
package cn.com.torlario.icsp.commons.mapper.key;

import cn.com.torlario.icsp.commons.mapper.annotation.OracleSequence;
import cn.com.torlario.icsp.commons.util.CommonUtil;

import java.util.Objects;

import tk.mybatis.mapper.entity.EntityColumn;
import tk.mybatis.mapper.entity.EntityTable;
import tk.mybatis.mapper.gensql.GenSql;

public class OracleSequenceGenSql implements GenSql {
    @Override
    public String genSql(EntityTable entityTable, EntityColumn entityColumn) {
        OracleSequence oracleSequence = entityColumn.getEntityField().getAnnotation(OracleSequence.class);
        if (Objects.isNull(oracleSequence)) {
            throw new RuntimeException(CommonUtil.formatMessage("Table[{}], Column[{}] Unspecified OracleSequence!", entityTable.getName(), entityColumn.getColumn()));
        }
        return CommonUtil.formatMessage("SELECT {}.NEXTVAL FROM DUAL", oracleSequence.value());
    }
}
