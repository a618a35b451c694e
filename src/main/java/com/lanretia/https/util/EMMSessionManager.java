/*
 * Process-wide holder, reached through the lazily created singleton, for a session id, a list of
 * code strings and a callback. Removing a code that leaves five or fewer entries calls the
 * callback's onRequest. The list comes only from setCodeList and is never created here, so add and
 * remove do nothing until it is set.
 */
package com.lanretia.https.util;

import com.lanretia.base.listener.CodeCheckCallBack;

import java.util.List;

public class EMMSessionManager {
    private static EMMSessionManager instance;
    private List<String> codeList;
    private String sessionId;
    private CodeCheckCallBack callBack;
    public static synchronized EMMSessionManager getInstance(){
        if(instance == null){
           instance = new EMMSessionManager();
        }
        return instance;
    }
    public void setCallBack(CodeCheckCallBack callBack){
        this.callBack = callBack;
    }

    public synchronized List<String> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }

    /**
     * location must be a valid index of the non-empty list, or List.remove throws. Example:
     * removing from six entries leaves five, which triggers onRequest.
     */
    public synchronized void removeCodeFromList(int location){
        if(codeList!=null && codeList.size()>0){
            codeList.remove(location);
            if(codeList.size() < 5 || codeList.size()==5){
                if(callBack!=null){
                    callBack.onRequest();
                }
            }
        }
    }

    public synchronized void addCodeToList(String code){
        // A code already in the list is not added again.
        if(codeList!=null && codeList.contains(code)==false){
            codeList.add(code);
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
