/*
 * Stand-in for the IM server of com.velnevik.icolleague2 (its long connection and its push HTTP
 * service). A netty server on this machine (the stand-in address, port -Dstandin.im.port) speaks
 * the client's protocol: varint32-framed ICMessage frames carrying IcolleagueProtocol messages. It
 * answers init, login (plain: any user name gets a token), system message sync, online (with a
 * token from login or from the push bind), ping, logout and message receipts, and delivers each
 * user's messages as indications until the client acknowledges them. Over HTTP (host im.example)
 * it answers the push service's bind, device update and logout, and under /standin/im/ a test
 * sends a user a message and reads what the server knows of that user.
 */
package standin.server;

import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.util.AttributeKey;

public final class EmmImServer implements StubServer.Api {

    static final String HOST = "im.example";
    private static final String STARTED = "standin.im.started";
    private static final AttributeKey<String> USER = AttributeKey.valueOf("user");

    /** token → user */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** user → the channel the user is online on */
    private final Map<String, Channel> online = new ConcurrentHashMap<>();
    /** user → messages not yet acknowledged, oldest first */
    private final Map<String, List<IcolleagueProtocol.MessageRecord>> pending = new ConcurrentHashMap<>();
    /** user → device push token reported by the push service */
    private final Map<String, String> devices = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("POST", HOST, "/icolleague-web/sso/bind", this::bind);
        server.on("POST", HOST, "/icolleague-web/sso/updateDevice", this::updateDevice);
        server.on("POST", HOST, "/icolleague-web/sso/logout", this::logout);
        server.on("*", HOST, "/standin/im/send", this::send);
        server.on("GET", HOST, "/standin/im/user", this::userState);
        if (System.getProperty(STARTED) == null) {
            listen();
            System.setProperty(STARTED, "true");
        }
    }

    private void listen() {
        try {
            new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup(1))
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new ProtobufVarint32FrameDecoder(),
                                    new MessageToMessageDecoder<ByteBuf>() {
                                        @Override
                                        protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) throws Exception {
                                            out.add(IcolleagueFinalProtocol.ICMessage.parseFrom(ByteBufUtil.getBytes(frame)));
                                        }
                                    },
                                    new ProtobufVarint32LengthFieldPrepender(), new ProtobufEncoder(), new Handler());
                        }
                    })
                    .bind(InetAddress.getByName(System.getProperty("standin.server.address", "127.0.0.1")),
                            Integer.getInteger("standin.im.port", 5222)).sync();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in IM server did not start", e);
        }
    }

    // ---- the long connection ----

    private final class Handler extends SimpleChannelInboundHandler<IcolleagueFinalProtocol.ICMessage> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, IcolleagueFinalProtocol.ICMessage frame) throws Exception {
            IcolleagueProtocol.Message request = IcolleagueProtocol.Message.parseFrom(frame.getMessageData());
            answer(ctx.channel(), request);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            String user = ctx.channel().attr(USER).get();
            if (user != null) {
                online.remove(user, ctx.channel());
            }
        }
    }

    private void answer(Channel channel, IcolleagueProtocol.Message request) {
        IcolleagueProtocol.Request body = request.getRequest();
        IcolleagueProtocol.Response.Builder response = IcolleagueProtocol.Response.newBuilder().setResultFlag(true);
        IcolleagueProtocol.MSG type;
        String user = channel.attr(USER).get();
        switch (request.getType()) {
            case Init_Request:
                type = IcolleagueProtocol.MSG.Init_Response;
                break;
            case Ping_Request:
                type = IcolleagueProtocol.MSG.Ping_Response;
                break;
            case Login_Request:
                type = IcolleagueProtocol.MSG.Login_Response;
                String name = body.getLogin().getUsername();
                if (name.isEmpty()) {
                    response.setResultFlag(false).setErrorDescription("user name is empty");
                } else {
                    channel.attr(USER).set(name);
                    response.setLogin(IcolleagueProtocol.LoginResponse.newBuilder().setToken(newToken(name)));
                }
                break;
            case SynSysMessage_Request:
                type = IcolleagueProtocol.MSG.SynSysMessage_Response;
                IcolleagueProtocol.SynSysMessageResponse.Builder syn = IcolleagueProtocol.SynSysMessageResponse.newBuilder()
                        .setServerTime(System.currentTimeMillis());
                // the sync hands over what is pending: the records newer than the client's last sync
                for (IcolleagueProtocol.MessageRecord record : records(user)) {
                    if (record.getSendtime() > body.getSynSysMessage().getLastTime()) {
                        syn.addMessageRecord(record);
                    }
                }
                records(user).clear();
                response.setSynSysMessage(syn.setChatCount(syn.getMessageRecordCount()));
                break;
            case Online_Request:
                type = IcolleagueProtocol.MSG.Online_Response;
                user = tokens.get(body.getOnline().getToken());
                if (user == null) {
                    response.setResultFlag(false).setErrorDescription("token is not valid");
                } else {
                    channel.attr(USER).set(user);
                    online.put(user, channel);
                }
                break;
            case Logout_Request:
                type = IcolleagueProtocol.MSG.Logout_Response;
                if (user != null) {
                    online.remove(user, channel);
                    tokens.values().remove(user);
                    channel.attr(USER).set(null);
                }
                break;
            case MsgReceived_Request:
                type = IcolleagueProtocol.MSG.MsgReceived_Response;
                String id = body.getMsgReceived().getMsgId();
                records(user).removeIf(record -> record.getMsgId().equals(id));
                break;
            default:
                return;
        }
        write(channel, IcolleagueProtocol.Message.newBuilder().setType(type).setSequence(request.getSequence()).setResponse(response).build());
        if (type == IcolleagueProtocol.MSG.Online_Response && user != null) {
            for (IcolleagueProtocol.MessageRecord record : new ArrayList<>(records(user))) {
                indicate(channel, record);
            }
        }
    }

    private List<IcolleagueProtocol.MessageRecord> records(String user) {
        return user == null ? new ArrayList<>() : pending.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
    }

    /** A message for the user, as a ringing indication (sequence 0, with its msgid for the receipt). */
    private static void indicate(Channel channel, IcolleagueProtocol.MessageRecord record) {
        write(channel, IcolleagueProtocol.Message.newBuilder().setType(IcolleagueProtocol.MSG.Im_Indication).setSequence(0)
                .setMsgid(record.getMsgId())
                .setIndication(IcolleagueProtocol.Indication.newBuilder().setRing(IcolleagueProtocol.Ring.alert)
                        .setMsg(IcolleagueProtocol.MsgIndication.newBuilder().addMessageRecord(record)))
                .build());
    }

    /** The client reads init answers from Init_Response frames and everything else from Im_Indication frames. */
    private static void write(Channel channel, IcolleagueProtocol.Message message) {
        IcolleagueFinalProtocol.ICMSG frame = message.getType() == IcolleagueProtocol.MSG.Init_Response
                ? IcolleagueFinalProtocol.ICMSG.Init_Response : IcolleagueFinalProtocol.ICMSG.Im_Indication;
        channel.writeAndFlush(IcolleagueFinalProtocol.ICMessage.newBuilder().setType(frame).setMessageData(message.toByteString()).build());
    }

    private String newToken(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    // ---- HTTP: the push service and the test's own calls ----

    /** Binds a user (param username) to this device: answers the IM token the client then goes online with. */
    private void bind(StubServer.Call call) {
        String user = call.param("username");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", user != null && !user.isEmpty());
        if (user == null || user.isEmpty()) {
            answer.put("msg", "username is empty");
        } else {
            answer.put("token", newToken(user));
            devices.put(user, String.valueOf(call.param("pushToken")));
        }
        call.json(answer);
    }

    private void updateDevice(StubServer.Call call) {
        String user = tokens.get(String.valueOf(call.param("token")));
        if (user != null) {
            devices.put(user, String.valueOf(call.param("pushToken")));
        }
        call.json(Map.of("result", user != null));
    }

    private void logout(StubServer.Call call) {
        String user = tokens.remove(String.valueOf(call.param("token")));
        call.json(Map.of("result", user != null));
    }

    /** A test sends the user a message (params user, content, type 1 or 399): indicated at once when online. */
    private void send(StubServer.Call call) {
        String user = call.param("user");
        String type = call.param("type");
        IcolleagueProtocol.MessageRecord record = IcolleagueProtocol.MessageRecord.newBuilder()
                .setMsgId(UUID.randomUUID().toString()).setContent(call.param("content")).setSendtime(System.currentTimeMillis())
                .setType("399".equals(type) ? IcolleagueProtocol.RecordType.Emm : IcolleagueProtocol.RecordType.Text).build();
        records(user).add(record);
        Channel channel = online.get(user);
        if (channel != null) {
            indicate(channel, record);
        }
        call.json(Map.of("msgid", record.getMsgId(), "online", channel != null));
    }

    /** What the server knows of a user: online or not, messages not yet acknowledged, device push token. */
    private void userState(StubServer.Call call) {
        String user = call.param("user");
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("online", online.containsKey(user));
        state.put("pending", records(user).size());
        state.put("device", devices.get(user));
        call.json(state);
    }
}
