/*
 * Renders a file message in the conversation list. onBind shows the file name after turning
 * full-width punctuation and characters into ASCII forms, picks an icon from the name through
 * FileUtils, and shows a readable size. A tap opens PreviewFileActivity with the whole message
 * unless the message is still downloading. The fileMessageContent field is replaced on each bind,
 * and changeFileIcon reads it, so that helper only works after onBind has run.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.wildfirechat.message.FileMessageContent;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.PreviewFileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@EnableContextMenu
@MessageContentType(FileMessageContent.class)
public class FileMessageContentViewHolder extends MediaMessageContentViewHolder {

    @BindView(R.id.fileNameTextView)
    TextView nameTextView;
    @BindView(R.id.fileSizeTextView)
    TextView sizeTextView;
    @BindView(R.id.fileIconImageView)
    ImageView fileIconImageView;
    private FileMessageContent fileMessageContent;
    private String  access_token;

    public FileMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // The token is read once per holder from the private "config" preferences, and getString
        // returns null when none has been stored.
        SharedPreferences sp = fragment.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
       access_token=sp.getString("access_token",null);
    }

    @Override
    public void onBind(UiMessage message) {
        // The base onBind shows or hides the progress bar from message.isDownloading before the
        // file fields are filled.
        super.onBind(message);

        // The cast throws ClassCastException if the content is any type other than
        // FileMessageContent.
        fileMessageContent = (FileMessageContent) message.message.content;
       Mlog.d("onBind: "+fileMessageContent.getName());
       // stringFilter runs first, so its bracket replacements, removal and trim see the raw name,
       // and then ToDBC maps the remaining full-width characters; for example "【报告】：v１.doc"
       // becomes "[报告]:v1.doc".
       String filename=ToDBC(stringFilter(fileMessageContent.getName()));
       nameTextView.setText(filename);
       // The icon is chosen from the unfiltered name, so the extension is read exactly as it was
       // sent.
       fileIconImageView.setImageResource(FileUtils.getFileTypeImageResId(fileMessageContent.getName()));
        sizeTextView.setText(FileUtils.getReadableFileSize(fileMessageContent.getSize()));

        fileMessageContent = (FileMessageContent) message.message.content;
        nameTextView.setText(filename);
        sizeTextView.setText(FileUtils.getReadableFileSize(fileMessageContent.getSize()));

    }

    /**
     * The background, not the image, is set from case-sensitive endsWith checks that need no dot,
     * so "notes_pdf" gets the pdf icon and "A.DOCX" falls through to the unknown-file icon.
     */
    private void changeFileIcon(ImageView fileIconImageView) {
        if (fileMessageContent.getName().endsWith("doc")||fileMessageContent.getName().endsWith("docx")){
            fileIconImageView.setBackground(fragment.getContext().getResources().getDrawable(R.mipmap.word));
        }else if (fileMessageContent.getName().endsWith("zip")||fileMessageContent.getName().endsWith("rar")){
            fileIconImageView.setBackground(fragment.getContext().getResources().getDrawable(R.mipmap.zip));
        }else if (fileMessageContent.getName().endsWith("xls")||fileMessageContent.getName().endsWith("xlsx")){
            fileIconImageView.setBackground(fragment.getContext().getResources().getDrawable(R.mipmap.excel));
        }else if (fileMessageContent.getName().endsWith("ppt")||fileMessageContent.getName().endsWith("pptx")){
            fileIconImageView.setBackground(fragment.getContext().getResources().getDrawable(R.mipmap.icon_ppt));
        }

        else if (fileMessageContent.getName().endsWith("txt")){
            fileIconImageView.setBackground(fragment.getContext().getResources().getDrawable(R.mipmap.icon_txt));
        }
        else if (fileMessageContent.getName().endsWith("pdf")){
            fileIconImageView.setBackground(fragment.getContext().getResources().getDrawable(R.mipmap.icon_pdf));
        }
        else {
            fileIconImageView.setBackground(fragment.getContext().getResources().getDrawable(R.mipmap.icon_unknowfile));
        }
    }

    @OnClick(R.id.imageView)
    public void onClick(View view) {
        // While isDownloading is set, the tap does nothing.
        if (message.isDownloading) {
            return;
        }
        Intent openfile = new Intent(fragment.getContext(), PreviewFileActivity.class);
        // The preview screen receives the full message under the "message" key rather than a path
        // and name.
        openfile.putExtra("message", message.message);
        fragment.getContext().startActivity(openfile);
    }
    //将部分全角标点替换为半角，并去除『』
    public static String stringFilter(String str){
        // replaceAll takes a regex, but these single characters have no special meaning in one. A
        // null str throws NullPointerException.
        String replaced = str.replaceAll("\u3010", "[").replaceAll("\u3011", "]").replaceAll("\uff01", "!")
                .replaceAll("\uff1a", ":");
        Pattern p = Pattern.compile("[\u300e\u300f]");
        return p.matcher(replaced).replaceAll("").trim();
    }
    /**
     * 功能：字符串全角转换为半角
     * @param input
     * @return 返回半角字符串
     */
    private String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space. It becomes the ordinary space 32 and skips the range
            // test below.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 sit exactly 65248 above printable ASCII 33 to 126,
            // so for example 65306 becomes 58 (':'). The bounds are exclusive, so 65280 and 65375
            // stay unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    /***
     *
     * 判定文件后缀名
     * **/
    private boolean contanins(String fileName) {
        List<String> list = new ArrayList<>();
        list.add("doc");
        list.add("wps");
        list.add("xls");
        list.add("xlsx");
        list.add("pdf");
        list.add("txt");
        list.add("ppt");
        list.add("epub");
        boolean flag=false;
        // This is a substring test, not a suffix test, and it stops at the first hit. "docx" and
        // "pptx" match through "doc" and "ppt", and "docs_readme.png" also returns true; the test
        // is case-sensitive.
        for (int i = 0; i < list.size(); i++) {
            if(fileName.contains(list.get(i))){
               flag=true;
               break;
            }
        }
        return flag;
    }

    /*****
     * 通过open方式打开EMM文档
     * ***/
    private void openEMMFile(String path,String fileName){
        // Unlike onClick, this passes a path and name instead of the message and starts the
        // activity through the fragment.
        Intent openfile = new Intent(fragment.getContext(), PreviewFileActivity.class);
        openfile.putExtra("filePath", path);
        openfile.putExtra("fileName", fileName);
        fragment.startActivity(openfile);

    }

}
