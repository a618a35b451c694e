/*
 * Serializable shape of a published-document response: a status and message plus a list of titled
 * groups. Each group holds upload-file records whose name, paths, size, times, ids, user and key
 * are public strings.
 */
package com.lanretia.secure.policy.entity;

import java.io.Serializable;
import java.util.List;

public class PublishDocument implements Serializable {


    public String status;
    public String msg;
    public List<Document> document;

    public static class Document implements Serializable {

       public  String filetitle;
       public List<UploadFile> filecontent;

       public static class UploadFile implements Serializable {
           public String strfilename;
           public String strfilepath;
           public String strfiledesc;
           public String strfilesize;
           public String expiretime;
           public String struploadpath;
           public String uploadtime;
           public String strdocumentname;
           public String uidsecpolicyid;
           public String uidmobiledevid;
           public String strusername;
           public String strsecretkey;

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                // The exact class is compared, so a subclass instance is never equal to an
                // UploadFile.
                if(obj == null || getClass() != obj.getClass()) {
                    return false;
                }
                UploadFile uploadFile =(UploadFile) obj;
                // Records are equal whenever their file names match, whatever their other fields.
                // A null strfilename on this object throws NullPointerException.
                if (this.strfilename.equals(uploadFile.strfilename)){
                    return true;
                }
                return false;
            }

        }
    }
}
