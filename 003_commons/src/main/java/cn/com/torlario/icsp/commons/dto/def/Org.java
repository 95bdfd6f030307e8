/*
 * Serializable organisation record that User returns as its own, parent and current organisation.
 * It holds identity, hierarchy, address, licence, contact, status and opening-time fields, all as
 * strings. Most setters trim: a null stays null, and any other value is stored without leading or
 * trailing whitespace. Ten setters store the value unchanged: branchCode, province, city,
 * district, street, addresses, contOther, orgHrId, orgInCode and orgParents. Getters return fields
 * as stored, so trimming applies only to values that pass through a setter.
 */
package cn.com.torlario.icsp.commons.dto.def;

import java.io.Serializable;

public class Org implements Serializable {
    /**
     * Fixed serial version; changing it breaks reading previously serialized Org instances.
     */
    private static final long serialVersionUID = 1;
    private String orgId;
    private String instuId;//所属的金融机构ID
    private String orgCode;
    private String orgName;
    private String orgFullName;//机构全称
    private String checkOrgId;//审核机构ID
    /**
     * Names the parent organisation by id only; no object link is held.
     */
    private String upOrgId;
    private String orgHrId;
    private String orgInCode;//内部机构码
    private String orgGrade;
    private String orgType;

    /**
     * 机构号
     */
    private String branchCode;
    private String orgCategory;//机构类别
    private String province;
    private String city;
    private String district;
    private String street;
    private String addresses;
    private String orgAddr;
    private String location;//机构位置
    private String zipCode;
    private String bankOrgId;//人行机构编码
    private String financialLicense;
    private String businessLicense;
    private String contUser;//联系人
    private String contDuty;//联系人职称
    private String contTel;//联系人电话
    private String  contOther;
    private String area;//所在区域
    private String orgSts;
    private String establishTime;//成立时间
    private String workStartTime;//开始营业时间
    private String workEndTime;//结束营业时间
    /**
     * Stored as one string and never parsed or split by this class.
     */
    private String orgParents;
    private String lastChgUser;
    private String lastChgDt;

    /**
     * The no-argument constructor lets tools that fill objects through setters create an empty Org
     * first.
     */
    public Org() {
        super();
    }

    public void setOrgId(String orgId) {
        // Null stays null and other values lose leading and trailing whitespace: " A01 " becomes
        // "A01", and an all-blank "   " becomes an empty string, not null.
        this.orgId = orgId == null ? null : orgId.trim();
    }

    /**
     * Getters return the stored field as is; any trimming has already happened in the setter.
     */
    public String getOrgId() {
        return this.orgId;
    }

    public void setInstuId(String instuId) {
        this.instuId = instuId == null ? null : instuId.trim();
    }

    public String getInstuId() {
        return this.instuId;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode == null ? null : orgCode.trim();
    }

    public String getOrgCode() {
        return this.orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName == null ? null : orgName.trim();
    }

    public String getOrgName() {
        return this.orgName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName == null ? null : orgFullName.trim();
    }

    public String getOrgFullName() {
        return this.orgFullName;
    }

    public void setCheckOrgId(String checkOrgId) {
        this.checkOrgId = checkOrgId == null ? null : checkOrgId.trim();
    }

    public String getCheckOrgId() {
        return this.checkOrgId;
    }

    /**
     * Trimmed like orgId, so a parent id set here matches an orgId set through setOrgId even if
     * either one arrived with padding.
     */
    public void setUpOrgId(String upOrgId) {
        this.upOrgId = upOrgId == null ? null : upOrgId.trim();
    }

    public String getUpOrgId() {
        return this.upOrgId;
    }

    public void setOrgGrade(String orgGrade) {
        this.orgGrade = orgGrade == null ? null : orgGrade.trim();
    }

    public String getOrgGrade() {
        return this.orgGrade;
    }

    /**
     * Trimmed but not checked against any list of types; any string is accepted.
     */
    public void setOrgType(String orgType) {
        this.orgType = orgType == null ? null : orgType.trim();
    }

    public String getOrgType() {
        return this.orgType;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        // Unlike the orgCode setter, this one stores the value as given, so " 01" keeps its
        // leading space.
        this.branchCode = branchCode;
    }

    public void setOrgCategory(String orgCategory) {
        this.orgCategory = orgCategory == null ? null : orgCategory.trim();
    }

    public String getOrgCategory() {
        return this.orgCategory;
    }

    public String getProvince() {
        return province;
    }

    /**
     * The address parts from province through addresses are stored untrimmed, while orgAddr and
     * location below are trimmed.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    public void setOrgAddr(String orgAddr) {
        this.orgAddr = orgAddr == null ? null : orgAddr.trim();
    }

    public String getOrgAddr() {
        return this.orgAddr;
    }

    public void setLocation(String location) {
        this.location = location == null ? null : location.trim();
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * The zip code is kept as text and trimmed, so leading zeros survive.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode == null ? null : zipCode.trim();
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setBankOrgId(String bankOrgId) {
        this.bankOrgId = bankOrgId == null ? null : bankOrgId.trim();
    }

    public String getBankOrgId() {
        return this.bankOrgId;
    }

    /**
     * License numbers are trimmed but not otherwise checked.
     */
    public void setFinancialLicense(String financialLicense) {
        this.financialLicense = financialLicense == null ? null : financialLicense.trim();
    }

    public String getFinancialLicense() {
        return this.financialLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense == null ? null : businessLicense.trim();
    }

    public String getBusinessLicense() {
        return this.businessLicense;
    }

    public void setContUser(String contUser) {
        this.contUser = contUser == null ? null : contUser.trim();
    }

    public String getContUser() {
        return this.contUser;
    }

    public void setContDuty(String contDuty) {
        this.contDuty = contDuty == null ? null : contDuty.trim();
    }

    public String getContDuty() {
        return this.contDuty;
    }

    /**
     * The contact name, duty and phone are trimmed, but contOther below is kept as given.
     */
    public void setContTel(String contTel) {
        this.contTel = contTel == null ? null : contTel.trim();
    }

    public String getContTel() {
        return this.contTel;
    }

    public String getContOther() {
        return contOther;
    }

    public void setContOther(String contOther) {
        this.contOther = contOther;
    }

    public void setArea(String area) {
        this.area = area == null ? null : area.trim();
    }

    public String getArea() {
        return this.area;
    }

    /**
     * Status is only trimmed; this class enforces no set of allowed values.
     */
    public void setOrgSts(String orgSts) {
        this.orgSts = orgSts == null ? null : orgSts.trim();
    }

    public String getOrgSts() {
        return this.orgSts;
    }

    /**
     * Dates and times are plain strings that are only trimmed and never parsed, so their format is
     * whatever the caller supplies.
     */
    public void setEstablishTime(String establishTime) {
        this.establishTime = establishTime == null ? null : establishTime.trim();
    }

    public String getEstablishTime() {
        return this.establishTime;
    }

    /**
     * No check relates the start and end times; an end earlier than the start is stored as is.
     */
    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime == null ? null : workStartTime.trim();
    }

    public String getWorkStartTime() {
        return this.workStartTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime == null ? null : workEndTime.trim();
    }

    public String getWorkEndTime() {
        return this.workEndTime;
    }

    /**
     * The last change user and date are trimmed here, unlike Dpt and Role, which store them as
     * given.
     */
    public void setLastChgUser(String lastChgUser) {
        this.lastChgUser = lastChgUser == null ? null : lastChgUser.trim();
    }

    public String getLastChgUser() {
        return this.lastChgUser;
    }

    public void setLastChgDt(String lastChgDt) {
        this.lastChgDt = lastChgDt == null ? null : lastChgDt.trim();
    }

    public String getLastChgDt() {
        return this.lastChgDt;
    }

    public String getOrgHrId() {
        return orgHrId;
    }

    /**
     * orgHrId, orgInCode and orgParents skip trimming, unlike most other setters in this class.
     */
    public void setOrgHrId(String orgHrId) {
        this.orgHrId = orgHrId;
    }

    public String getOrgInCode() {
        return orgInCode;
    }

    public void setOrgInCode(String orgInCode) {
        this.orgInCode = orgInCode;
    }

    public String getOrgParents() {
        return orgParents;
    }

    public void setOrgParents(String orgParents) {
        this.orgParents = orgParents;
    }

}
