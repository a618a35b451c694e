package cn.brimetec.chat.kit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息上下文菜单项。被标注的方法签名为 (View itemView, UiMessage message)；
 * 标题来自 ViewHolder 的 contextMenuTitle(context, tag)，priority 小的排在前面。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MessageContextMenuItem {
    String tag();

    boolean confirm() default false;

    int priority() default 0;
}
