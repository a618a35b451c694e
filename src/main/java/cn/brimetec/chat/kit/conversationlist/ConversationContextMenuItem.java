package cn.brimetec.chat.kit.conversationlist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (View itemView, ConversationInfo conversationInfo) of a conversation view holder
 * as an item of the menu that a long press on a row of a holder with @EnableContextMenu opens;
 * items are listed by ascending priority.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConversationContextMenuItem {
    String title();

    int priority() default 0;
}
