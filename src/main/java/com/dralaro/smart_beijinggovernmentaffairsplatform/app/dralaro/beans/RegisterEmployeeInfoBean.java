/*
 * Holds one employee registration record as plain fields, each with a getter and setter, so the
 * whole record can be passed around and stored through Java serialization. Every field except
 * createBy is a String kept exactly as set, with no parsing, trimming or validation. Unset fields
 * read back as null. createBy holds a SerializeJsonBean, so its JSON mappings travel with the
 * record when it is serialized. No method depends on another method or on the order of calls.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure. Adding, removing
 * or retyping a field therefore makes streams written with the earlier shape fail to read back,
 * with InvalidClassException.
 */
public class RegisterEmployeeInfoBean implements Serializable {


    /**
     * employId and id are separate fields with no link in this class, so setting one leaves the
     * other unchanged.
     */
    private String employId;
    /**
     * SerializeJsonBean extends JSONObject, whose own state is not Serializable; it writes its
     * mappings as JSON text, so createBy keeps them through Java serialization.
     */
    private SerializeJsonBean createBy;
    /**
     * Dates are kept as text, so whatever format the caller sets passes through unchanged, and
     * nothing here parses or orders them.
     */
    private String createDate;
    private String updateDate;
    /**
     * delFlag, isNewRecord and consummateFlag are flags held as Strings rather than booleans, so
     * whatever text is set comes back as is. Comparing them needs equals, not ==.
     */
    private String delFlag;
    private String id;
    private String orgId;
    private String employName;
    private String isNewRecord;
    private String documentType;             //证件类型
    private String certificateNumber;
    private String sex;
    private String corpCode;
    private String corpId;
    private String rank;                    //级别
    /**
     * Stored separately from certificateNumber; nothing here checks that the birth date agrees
     * with any document number.
     */
    private String dateOfBirth;
    private String cadreOrService;
    private String department;
    private String post;
    private String serviceAssuranceType;
    private String buildingNo;
    private String serviceOfficeArea;
    private String officePhone;
    /**
     * regionId and regionName are stored independently, so callers must set both to keep them
     * consistent.
     */
    private String regionId;   //所属区域
    private String regionName;
    private String consummateFlag;
    /**
     * Both this id and employWorkName below are tagged 工作单位 (work unit), but they are independent
     * fields, and changing one never updates the other.
     */
    private String employWorkId;             //工作单位
    private String employWorkName;             //工作单位
    private String serviceUnit;
    private String serviceDepartment;
    private String serviceBuildingNo;
    private String departmentName;
    private String employIdentityId;
    /**
     * officeArea and officeArea_Id are independent. The underscore carries into the accessors
     * getOfficeArea_Id and setOfficeArea_Id, so a mapper that derives property names from
     * accessors sees the property as officeArea_Id.
     */
    private String officeArea;
    private String officeArea_Id;           //办公区域

    private String employTelephone;

    public String getEmployName() {
        return employName;
    }

    /**
     * Like every setter here, this replaces the value with no check, so null or an empty string is
     * stored as given.
     */
    public void setEmployName(String employName) {
        this.employName = employName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getConsummateFlag() {
        return consummateFlag;
    }

    public void setConsummateFlag(String consummateFlag) {
        this.consummateFlag = consummateFlag;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmployWorkId() {
        return employWorkId;
    }

    public void setEmployWorkId(String employWorkId) {
        this.employWorkId = employWorkId;
    }

    public String getOfficeArea() {
        return officeArea;
    }

    public void setOfficeArea(String officeArea) {
        this.officeArea = officeArea;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getEmployId() {
        return employId;
    }

    public void setEmployId(String employId) {
        this.employId = employId;
    }

    public String getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(String isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getEmployIdentityId() {
        return employIdentityId;
    }

    public void setEmployIdentityId(String employIdentityId) {
        this.employIdentityId = employIdentityId;
    }

    /**
     * Returns the stored SerializeJsonBean itself, not a copy, so puts made through the returned
     * object change this record's createBy too. It returns null until setCreateBy is called.
     */
    public SerializeJsonBean getCreateBy() {
        return createBy;
    }

    /**
     * Stores the reference as passed, so later changes the caller makes to that object show up in
     * this record, and null is accepted.
     */
    public void setCreateBy(SerializeJsonBean createBy) {
        this.createBy = createBy;
    }

    public String getEmployWorkName() {
        return employWorkName;
    }

    public void setEmployWorkName(String employWorkName) {
        this.employWorkName = employWorkName;
    }

    public String getEmployTelephone() {
        return employTelephone;
    }

    public void setEmployTelephone(String employTelephone) {
        this.employTelephone = employTelephone;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getServiceOfficeArea() {
        return serviceOfficeArea;
    }

    public void setServiceOfficeArea(String serviceOfficeArea) {
        this.serviceOfficeArea = serviceOfficeArea;
    }

    public String getCadreOrService() {
        return cadreOrService;
    }

    public void setCadreOrService(String cadreOrService) {
        this.cadreOrService = cadreOrService;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getServiceAssuranceType() {
        return serviceAssuranceType;
    }

    public void setServiceAssuranceType(String serviceAssuranceType) {
        this.serviceAssuranceType = serviceAssuranceType;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public void setServiceUnit(String serviceUnit) {
        this.serviceUnit = serviceUnit;
    }

    public String getServiceDepartment() {
        return serviceDepartment;
    }

    public void setServiceDepartment(String serviceDepartment) {
        this.serviceDepartment = serviceDepartment;
    }

    public String getServiceBuildingNo() {
        return serviceBuildingNo;
    }

    public void setServiceBuildingNo(String serviceBuildingNo) {
        this.serviceBuildingNo = serviceBuildingNo;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOfficeArea_Id() {
        return officeArea_Id;
    }

    public void setOfficeArea_Id(String officeArea_Id) {
        this.officeArea_Id = officeArea_Id;
    }
}
