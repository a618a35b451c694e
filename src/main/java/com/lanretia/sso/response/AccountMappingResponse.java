/*
 * Plain holder for the account-mapping reply. Status code, message and raw content are public
 * fields; the SSO status and mapping string are private behind accessors.
 */
package com.lanretia.sso.response;

/**
 * 关联公众号账户报文，accountMapping 为原始 JSON 字符串
 */
public class AccountMappingResponse {
    public int statusCode;
    public String message;
    public String rawContent;
    private boolean ssostatus;
    private String accountMapping;

    public String getAccountMapping() {
        return accountMapping;
    }

    public void setAccountMapping(String accountMapping) {
        this.accountMapping = accountMapping;
    }

    public boolean isSsostatus() {
        return ssostatus;
    }

    public void setSsostatus(boolean ssostatus) {
        this.ssostatus = ssostatus;
    }
}
