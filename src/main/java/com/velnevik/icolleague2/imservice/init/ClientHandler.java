/*
 * Netty inbound handler at the end of the client pipeline. It passes each decoded protocol message
 * to the IColleagueClient singleton, logs channel activation and deactivation, and closes the
 * channel on any pipeline exception. The other overrides only delegate to the base class.
 */
package com.velnevik.icolleague2.imservice.init;

import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 客户连接handler
 * 
 * @ClassName ClientHandler
 * 
 */
public class ClientHandler extends SimpleChannelInboundHandler<IcolleagueProtocol.Message> {

	@Override
	public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
		super.channelRegistered(ctx);
	}

	@Override
	public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
		super.channelUnregistered(ctx);
	}

	/**
	 * The event is fired on before logging, so later handlers see it unchanged; the error log
	 * level is used even for normal activation.
	 */
	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		ctx.fireChannelActive();
		JQIMLogUtil.getInstance().errorLog(ClientHandler.class.getSimpleName(),"channelActive");
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		ctx.fireChannelInactive();
		JQIMLogUtil.getInstance().errorLog(ClientHandler.class.getSimpleName(),"channelInactive");
	}

	@Override
	public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
		super.channelReadComplete(ctx);
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		super.userEventTriggered(ctx, evt);
	}

	@Override
	public void channelWritabilityChanged(ChannelHandlerContext ctx) throws Exception {
		super.channelWritabilityChanged(ctx);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		// Any pipeline exception is logged and then closes the channel.
		JQIMLogUtil.getInstance().errorLog(ClientHandler.class.getSimpleName(), "exceptionCaught: " + cause);
		ctx.close();
	}

	@Override
	public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
		super.handlerAdded(ctx);
	}

	@Override
	public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
		super.handlerRemoved(ctx);
	}

	/**
	 * Each decoded message goes straight to the client singleton on the Netty I/O thread, so any
	 * slow work there delays further reads.
	 */
	@Override
	public void channelRead0(ChannelHandlerContext ctx, IcolleagueProtocol.Message message) throws Exception {
		IColleagueClient.getInstance().receiveMessage(message);
	}
}
