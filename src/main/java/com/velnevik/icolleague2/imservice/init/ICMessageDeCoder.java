/*
 * Unwraps the ICMessage envelope by parsing its payload bytes as the prototype's protobuf type and
 * passing the result down the pipeline. Only Init_Response and Im_Indication envelopes produce
 * output, and any other type adds nothing, so it is dropped here. The only state is the final
 * prototype, which lets one instance be shared across channels.
 */
package com.velnevik.icolleague2.imservice.init;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.velnevik.icolleague2.imservice.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

/**
 * 解码:对ICMessage 做解析出业务类
 * 
 * @ClassName ICMessageDeCoder
 * 
 */
@ChannelHandler.Sharable
public class ICMessageDeCoder extends MessageToMessageDecoder<IcolleagueFinalProtocol.ICMessage> {

	private final MessageLite prototype;
	
	public ICMessageDeCoder(MessageLite prototype) {
		if (prototype == null) {
            throw new NullPointerException("prototype");
        }
		// Stores the default instance, so any message of the right type can be passed to the
		// constructor.
		this.prototype = prototype.getDefaultInstanceForType();
	}

	@Override
	protected void decode(ChannelHandlerContext ctx, IcolleagueFinalProtocol.ICMessage msg, List<Object> out) throws Exception {
		if(msg.getType() == IcolleagueFinalProtocol.ICMSG.Init_Response) {
			ByteString messageData = msg.getMessageData();
			MessageLite.Builder newBuilder = prototype.newBuilderForType();
			// Malformed bytes make mergeFrom throw, and Netty wraps that as a DecoderException
			// that reaches exceptionCaught.
			MessageLite newMessage = newBuilder.mergeFrom(messageData).build();
			out.add(newMessage);
		} else if (msg.getType() == IcolleagueFinalProtocol.ICMSG.Im_Indication) {
			ByteString messageData = msg.getMessageData();
			ALGContext.getInstance().getAlgPojo();
			// 数据不解密，直接解析
			MessageLite.Builder newBuilder = prototype.newBuilderForType();
			MessageLite newMessage = newBuilder.mergeFrom(messageData).build();
			out.add(newMessage);
		}
	}

}
