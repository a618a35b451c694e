/*
 * Runtime class annotation listing the content classes a view holder shows; an array lets one
 * holder serve several types.
 */
package cn.brimetec.chat.kit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import cn.wildfirechat.message.MessageContent;

/**
 * 消息 ViewHolder 所展示的消息内容类型；MessageViewHolderManager 据此为每种消息找到它的 ViewHolder。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageContentType {
    Class<? extends MessageContent>[] value();
}
