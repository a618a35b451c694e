package cn.brimetec.chat.kit.widget;

/**
 * 文本中的链接被点击；返回 true 表示已处理。
 */
public interface LinkClickListener {
    boolean onLinkClick(String link);
}
