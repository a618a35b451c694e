/*
 * Keeps references to dialogs so other code can look them up later, through two independent
 * stores: a single unnamed slot behind getDialog() and setDialog, and a name-keyed map filled by
 * addDialog. Writing to one store never changes the other.
 */
package com.lanretia.base.util;

import android.app.Dialog;

import java.util.concurrent.ConcurrentHashMap;

/**
* EMM登出界面工具类 
*/
public class EMMLogoutDialogUtil
{
    private Dialog mDialog;
    
    /**
     * Created lazily by the first addDialog call with a non-null dialog. Until then, lookup
     * returns null and remove does nothing.
     */
    private ConcurrentHashMap<String, Dialog> mDialogMap; 

    private static volatile EMMLogoutDialogUtil mDataUtil = null;
    
    public static EMMLogoutDialogUtil getInstance()
    {
        if (mDataUtil == null)
        {
            synchronized (EMMLogoutDialogUtil.class)
            {
                if (mDataUtil == null)
                {
                    mDataUtil = new EMMLogoutDialogUtil();
                }
            }
        }
        
        return mDataUtil;
    }
    
    private EMMLogoutDialogUtil()
    {
        
    }
    
    public Dialog getDialog()
    {
        return mDialog;
    }
    
    public void setDialog(Dialog dialog)
    {
        mDialog = dialog;
    }
    
    public void addDialog(String name, Dialog d)
    {
    	// A null dialog is ignored, so the map never holds null values. A null name still throws
    	// NullPointerException from ConcurrentHashMap.
    	if(d == null)
    		return;
        if(mDialogMap == null)
        	mDialogMap = new ConcurrentHashMap<String,Dialog>();
        // Adding under an existing name replaces the earlier dialog.
        mDialogMap.put(name, d);
    }
    
    public void removeDialog(String name)
    {
    	if(mDialogMap != null)
    		mDialogMap.remove(name);
    }
    
    public Dialog getDialog(String name)
    {
    	if(mDialogMap == null)
    		return null;
    	return mDialogMap.get(name);
    }
}
