/*
 * Sets up each new socket channel once with length framing, protobuf codecs and ClientHandler; the
 * two nested codecs convert between the ICMessage envelope and the inner Message.
 */
package com.velnevik.icolleague2.imservice.init;

import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.MessageToMessageEncoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import java.util.List;

/**
 * 连接管道：varint32 长度帧 + ICMessage 外层包装；
 * 收：ICMessage → ICMessageDeCoder → Message → ClientHandler；
 * 发：Message → ICMessage（init 请求为 Init_Request，其余为 Im_Request）
 */
public class ClientInitializer extends ChannelInitializer<SocketChannel> {

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        // Inbound handlers run in the order they are added: frame split, ICMessage parse, inner
        // Message decode, then ClientHandler.
        pipeline.addLast(new ProtobufVarint32FrameDecoder());
        pipeline.addLast(new ICMessageFrameDecoder());
        pipeline.addLast(new ICMessageDeCoder(IcolleagueProtocol.Message.getDefaultInstance()));
        // Outbound handlers run in reverse add order, so a Message written from ClientHandler
        // passes ICMessageEnCoder, then ProtobufEncoder, then the length prepender. Adding the
        // encoder before ProtobufEncoder would send the inner Message without its envelope.
        pipeline.addLast(new ProtobufVarint32LengthFieldPrepender());
        pipeline.addLast(new ProtobufEncoder());
        pipeline.addLast(new ICMessageEnCoder());
        pipeline.addLast(new ClientHandler());
    }

    /**
     * 解码一帧为 ICMessage（netty 的 ProtobufDecoder 需要完整版 protobuf，这里用 lite 的 parseFrom）
     */
    static class ICMessageFrameDecoder extends MessageToMessageDecoder<ByteBuf> {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
            // getBytes copies the frame's readable bytes, and the decoder base class releases the
            // ByteBuf afterwards. A malformed frame throws InvalidProtocolBufferException into the
            // pipeline.
            out.add(IcolleagueFinalProtocol.ICMessage.parseFrom(ByteBufUtil.getBytes(msg)));
        }
    }

    /**
     * 编码：把业务消息包装成 ICMessage
     */
    static class ICMessageEnCoder extends MessageToMessageEncoder<IcolleagueProtocol.Message> {
        @Override
        protected void encode(ChannelHandlerContext ctx, IcolleagueProtocol.Message msg, List<Object> out) {
            // Only Init_Request keeps its own envelope type. Every other message type, ping and
            // login included, goes out as Im_Request.
            IcolleagueFinalProtocol.ICMSG type = msg.getType() == IcolleagueProtocol.MSG.Init_Request
                    ? IcolleagueFinalProtocol.ICMSG.Init_Request : IcolleagueFinalProtocol.ICMSG.Im_Request;
            // The inner Message is serialised into messageData, so the receiving side decodes
            // twice.
            out.add(IcolleagueFinalProtocol.ICMessage.newBuilder().setType(type).setMessageData(msg.toByteString()).build());
        }
    }
}
