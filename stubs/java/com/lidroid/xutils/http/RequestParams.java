/*
 * Stand-in for xUtils 2's RequestParams (xUtils is not served): body fields and files, sent as a
 * multipart body when there is a file and as a form otherwise.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Keeps only body fields and files, whereas xUtils's RequestParams also carries headers and
 * query-string parameters, which this stub neither stores nor sends.
 */
public class RequestParams {

    private final List<String[]> fields = new ArrayList<String[]>();
    private final List<Object[]> files = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }

    public RequestBody toRequestBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : fields) {
                form.add(field[0], field[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] part : files) {
            File file = (File) part[1];
            multipart.addFormDataPart((String) part[0], file.getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), file));
        }
        for (String[] field : fields) {
            multipart.addFormDataPart(field[0], field[1]);
        }
        return multipart.build();
    }
}
