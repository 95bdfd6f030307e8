/*
 * Holds a snapshot of one user's profile as plain fields: identity and login data, certificate and
 * personal details, employment data, the owning and parent department and organisation, the
 * legal-entity organisation, role and duty lists, the current organisation and an open map of
 * extra details. Values enter through the all-arguments constructor or the setters and leave
 * through the getters and toString. No method checks, converts or copies anything. The class is
 * Serializable so instances can be written out whole.
 */
package cn.com.torlario.icsp.commons.dto.def;

import cn.com.torlario.icsp.commons.dto.User;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Every non-transient field is part of the serialized form, including the nested department,
 * organisation, role and duty objects. Writing an instance therefore fails unless each of those
 * referenced objects is itself serializable or null.
 */
public class UserInfoDTO implements User, Serializable{
	
	/**
	 * Fixed stream version; changing it, or reshaping fields incompatibly, makes previously
	 * serialized instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -8366929034564774130L;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 登录账号
	 */
	private String loginCode;
	
	/**
	 * 名称
	 */
	private String userName;
	
	/**
	 * 用户码
	 */
	private String userCode;
	
	/**
	 * 用户头像
	 */
	private String userAvatar;
	
	/**
	 * 用户邮箱
	 */
	private String userEmail;
	
	/**
	 * 用户手机
	 */
	private String userMobilephone;
	
	/**
	 * 登录时间
	 */
	private String loginTime;
	
	/**
	 * 登录方式
	 */
	private String loginType;
	
	/**
	 * 证件类型
	 */
	private String certType;
	
	/**
	 * 证件号码
	 */
	private String certNo;
	
	/**
	 * 证件有效期
	 */
	private String deadline;
	
	/**
	 * 是否开展业务
	 */
	private String isBusiness;
	
	/**
	 * 用户性别
	 */
	private String userSex;
	
	/**
	 * 用户生日
	 */
	private String userBirthday;
	
	/**
	 * 办公电话
	 */
	private String userOfficetel;
	
	/**
	 * 学历
	 */
	private String userEducation;
	
	/**
	 * 职称
	 */
	private String userCertificate;
	
	/**
	 * 入行日期
	 */
	private String entrantsDate;
	
	/**
	 * 入职时间
	 */
	private String positionTime;
	
	/**
	 * 从事金融业务年限
	 */
	private String financialJobTime;
	
	/**
	 * 职级
	 */
	private String positionDegree;
	
	/**
	 * 参考IP
	 */
	private String offenIp;
	
	/**
	 * 用户状态
	 */
	private String userSts;
	
	/**
	 * 所属部门
	 */
	private Dpt ownDpt;
	
	/**
	 * 所属机构
	 */
	private Org ownOrg;
	
	/**
	 * 所属法人行
	 */
	private Instu instuOrg;
	
	/**
	 * 上级机构
	 */
	private Org upOrg;
	
	/**
	 * 上级部门
	 */
	private Dpt upDpt;
	
	/**
	 * sysid
	 */
	private String sysId;
	
	/**
	 * 角色
	 */
	private List<Role> roles;
	
	/**
	 * 职务
	 */
	private List<Duty> dutys;
	
	/**
	 * 当前所在机构
	 */
	private Org currentOrg;
	
	//子类扩展信息
	private Map<String, Object> details;

	/**
	 * Leaves every field null, for callers that fill the object field by field through the
	 * setters.
	 */
	public UserInfoDTO() {}

	/**
	 * Takes one argument per field in declaration order and assigns each directly. The first
	 * twenty-four parameters are all Strings, and the two Org and two Dpt parameters share types
	 * too. Swapping two of them, say certType and certNo, still compiles and silently stores
	 * values in the wrong fields, so check the order when adding or moving a field.
	 */
	public UserInfoDTO(String userId, String loginCode, String userName, String userCode, String userAvatar,
			String userEmail, String userMobilephone, String loginTime, String loginType, String certType,
			String certNo, String deadline, String isBusiness, String userSex, String userBirthday,
			String userOfficetel, String userEducation, String userCertificate, String entrantsDate,
			String positionTime, String financialJobTime, String positionDegree, String offenIp, String userSts,
			Dpt ownDpt, Org ownOrg, Instu instuOrg, Org upOrg, Dpt upDpt, String sysId, List<Role> roles,
	        List<Duty> dutys, Org currentOrg, Map<String, Object> details) {
		// Explicit call to Object's constructor; it adds nothing beyond the implicit one.
		super();
		this.userId = userId;
		this.loginCode = loginCode;
		this.userName = userName;
		this.userCode = userCode;
		this.userAvatar = userAvatar;
		this.userEmail = userEmail;
		this.userMobilephone = userMobilephone;
		// Times and dates such as this one, the birthday, the certificate deadline and the entry
		// dates are kept as raw Strings; no format is parsed or enforced, so whatever text the
		// caller supplies is stored.
		this.loginTime = loginTime;
		this.loginType = loginType;
		this.certType = certType;
		this.certNo = certNo;
		this.deadline = deadline;
		this.isBusiness = isBusiness;
		this.userSex = userSex;
		this.userBirthday = userBirthday;
		this.userOfficetel = userOfficetel;
		this.userEducation = userEducation;
		this.userCertificate = userCertificate;
		this.entrantsDate = entrantsDate;
		this.positionTime = positionTime;
		this.financialJobTime = financialJobTime;
		this.positionDegree = positionDegree;
		this.offenIp = offenIp;
		this.userSts = userSts;
		this.ownDpt = ownDpt;
		this.ownOrg = ownOrg;
		this.instuOrg = instuOrg;
		this.upOrg = upOrg;
		this.upDpt = upDpt;
		this.sysId = sysId;
		// The lists and the details map are kept as the caller's own objects, not copies, so later
		// changes made through either reference show up in both.
		this.roles = roles;
		this.dutys = dutys;
		this.currentOrg = currentOrg;
		this.details = details;
	}

	/**
	 * Static accessor for the stream version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Getters return the stored value as is, or null when it was never set; none supplies a
	 * default.
	 */
	public String getUserId() {
		return userId;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserMobilephone() {
		return userMobilephone;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getCertType() {
		return certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getIsBusiness() {
		return isBusiness;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public String getUserOfficetel() {
		return userOfficetel;
	}

	public String getUserEducation() {
		return userEducation;
	}

	public String getUserCertificate() {
		return userCertificate;
	}

	public String getEntrantsDate() {
		return entrantsDate;
	}

	public String getPositionTime() {
		return positionTime;
	}

	public String getFinancialJobTime() {
		return financialJobTime;
	}

	public String getPositionDegree() {
		return positionDegree;
	}

	public String getOffenIp() {
		return offenIp;
	}

	public String getUserSts() {
		return userSts;
	}

	public Dpt getOwnDpt() {
		return ownDpt;
	}

	public Org getOwnOrg() {
		return ownOrg;
	}

	public Instu getInstuOrg() {
		return instuOrg;
	}

	public Org getUpOrg() {
		return upOrg;
	}

	public Dpt getUpDpt() {
		return upDpt;
	}

	public String getSysId() {
		return sysId;
	}

	/**
	 * Returns the stored list itself rather than a copy, so edits made through it act on this
	 * object's roles.
	 */
	public List<Role> getRoles() {
		return roles;
	}

	public List<Duty> getDutys() {
		return dutys;
	}

	public Org getCurrentOrg() {
		return currentOrg;
	}

	/**
	 * Returns the same extension map that was stored, or null if none was set.
	 */
	public Map<String, Object> getDetails() {
		return details;
	}

	/**
	 * Setters overwrite the field with no null, blank or format checks.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserMobilephone(String userMobilephone) {
		this.userMobilephone = userMobilephone;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public void setIsBusiness(String isBusiness) {
		this.isBusiness = isBusiness;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public void setUserOfficetel(String userOfficetel) {
		this.userOfficetel = userOfficetel;
	}

	public void setUserEducation(String userEducation) {
		this.userEducation = userEducation;
	}

	public void setUserCertificate(String userCertificate) {
		this.userCertificate = userCertificate;
	}

	public void setEntrantsDate(String entrantsDate) {
		this.entrantsDate = entrantsDate;
	}

	public void setPositionTime(String positionTime) {
		this.positionTime = positionTime;
	}

	public void setFinancialJobTime(String financialJobTime) {
		this.financialJobTime = financialJobTime;
	}

	public void setPositionDegree(String positionDegree) {
		this.positionDegree = positionDegree;
	}

	public void setOffenIp(String offenIp) {
		this.offenIp = offenIp;
	}

	public void setUserSts(String userSts) {
		this.userSts = userSts;
	}

	public void setOwnDpt(Dpt ownDpt) {
		this.ownDpt = ownDpt;
	}

	public void setOwnOrg(Org ownOrg) {
		this.ownOrg = ownOrg;
	}

	public void setInstuOrg(Instu instuOrg) {
		this.instuOrg = instuOrg;
	}

	public void setUpOrg(Org upOrg) {
		this.upOrg = upOrg;
	}

	public void setUpDpt(Dpt upDpt) {
		this.upDpt = upDpt;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	public void setDutys(List<Duty> dutys) {
		this.dutys = dutys;
	}

	/**
	 * currentOrg is independent of ownOrg; setting one never updates the other.
	 */
	public void setCurrentOrg(Org currentOrg) {
		this.currentOrg = currentOrg;
	}

	public void setDetails(Map<String, Object> details) {
		this.details = details;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order. Null fields print as "null", and nested
		// objects, lists and the map contribute their own toString output, so the result can be
		// long.
		return "UserInfoDTO [userId=" + userId + ", loginCode=" + loginCode + ", userName=" + userName + ", userCode="
				+ userCode + ", userAvatar=" + userAvatar + ", userEmail=" + userEmail + ", userMobilephone="
				+ userMobilephone + ", loginTime=" + loginTime + ", loginType=" + loginType + ", certType=" + certType
				+ ", certNo=" + certNo + ", deadline=" + deadline + ", isBusiness=" + isBusiness + ", userSex="
				+ userSex + ", userBirthday=" + userBirthday + ", userOfficetel=" + userOfficetel + ", userEducation="
				+ userEducation + ", userCertificate=" + userCertificate + ", entrantsDate=" + entrantsDate
				+ ", positionTime=" + positionTime + ", financialJobTime=" + financialJobTime + ", positionDegree="
				+ positionDegree + ", offenIp=" + offenIp + ", userSts=" + userSts + ", ownDpt=" + ownDpt + ", ownOrg="
				+ ownOrg + ", instuOrg=" + instuOrg + ", upOrg=" + upOrg + ", upDpt=" + upDpt + ", sysId=" + sysId
				+ ", roles=" + roles + ", dutys=" + dutys + ", currentOrg=" + currentOrg + ", details=" + details + "]";
	}
}
