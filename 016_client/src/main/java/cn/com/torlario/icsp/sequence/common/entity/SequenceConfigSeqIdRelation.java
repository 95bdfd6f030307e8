/*
 * Holds one sequence configuration: its reset period, output template, whether to pad with zeros,
 * and to how many digits. These values match the inputs of SequenceConfigUtil.resetSeqId and
 * dealWithSeq2Templet. zeroFill is a Boolean, and padding happens only on Boolean.TRUE, so null
 * behaves as false.
 */
package cn.com.torlario.icsp.sequence.common.entity;

/**
 * 序列号配置: 重置类型、模板、补零标志及序列号位数
 */
public class SequenceConfigSeqIdRelation {

    /** 序列号配置标识 **/
    private String seqId;

    /** 重置类型: DAY、MONTH、YEAR, 其他值表示不重置 **/
    private String resetType;

    /** 序列号模板, 为空时直接返回序列号 **/
    private String seqTemplet;

    /** 是否补零至seqPlace位 **/
    private Boolean zeroFill;

    /** 序列号位数 **/
    private Integer seqPlace;

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getResetType() {
        return resetType;
    }

    public void setResetType(String resetType) {
        this.resetType = resetType;
    }

    public String getSeqTemplet() {
        return seqTemplet;
    }

    public void setSeqTemplet(String seqTemplet) {
        this.seqTemplet = seqTemplet;
    }

    public Boolean getZeroFill() {
        return zeroFill;
    }

    public void setZeroFill(Boolean zeroFill) {
        this.zeroFill = zeroFill;
    }

    public Integer getSeqPlace() {
        return seqPlace;
    }

    public void setSeqPlace(Integer seqPlace) {
        this.seqPlace = seqPlace;
    }
}
