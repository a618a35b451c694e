// Stand-in for the IM client SDK (cn.wildfirechat, not served): a file message (content type 5),
// made from a local file; its name and size are read from the file.
package cn.wildfirechat.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileMessageContent extends MediaMessageContent {
    private String name;
    private int size;

    public FileMessageContent() {
    }

    public FileMessageContent(String path) {
        File file = new File(path);
        localPath = path;
        name = file.getName();
        size = (int) file.length();
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int getMessageContentType() {
        return 5;
    }

    @Override
    public void encode(JSONObject json) throws JSONException {
        super.encode(json);
        json.putOpt("name", name);
        json.put("size", size);
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        name = json.optString("name", null);
        size = json.optInt("size", 0);
    }

    @Override
    public String digest() {
        return "[文件]" + name;
    }
}
