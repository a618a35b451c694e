/*
 * Process-wide singleton owning four lock-free FIFO queues, a priority one and a normal one for
 * each direction, which producer and consumer threads share through the getters. The queues are
 * created once, and only their contents change. clearQueueMessage empties all four together.
 */
package com.velnevik.icolleague2.imservice.core;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 请求与响应队列：发送线程（RequestSender）和分发线程（ResponseDispitcher）各取其一，优先队列先取完
 */
public class QueueContext {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final QueueContext instance = new QueueContext();

    /**
     * ConcurrentLinkedQueue lets several threads offer and poll without external locks. poll
     * returns null when the queue is empty.
     */
    private final Queue<IcolleagueProtocol.Message> firstRequestQueue = new ConcurrentLinkedQueue<>();
    private final Queue<IcolleagueProtocol.Message> normalRequestQueue = new ConcurrentLinkedQueue<>();
    private final Queue<IcolleagueProtocol.Message> firstResponseQueue = new ConcurrentLinkedQueue<>();
    private final Queue<IcolleagueProtocol.Message> normalResponseQueue = new ConcurrentLinkedQueue<>();

    private QueueContext() {
    }

    public static QueueContext getInstance() {
        return instance;
    }

    public Queue<IcolleagueProtocol.Message> getFirstRequestQueue() {
        return firstRequestQueue;
    }

    public Queue<IcolleagueProtocol.Message> getNormalRequestQueue() {
        return normalRequestQueue;
    }

    public Queue<IcolleagueProtocol.Message> getFirstResponseQueue() {
        return firstResponseQueue;
    }

    public Queue<IcolleagueProtocol.Message> getNormalResponseQueue() {
        return normalResponseQueue;
    }

    /**
     * Each queue is cleared separately, so a message offered at the same moment may survive in one
     * queue while another has already been emptied.
     */
    public void clearQueueMessage() {
        firstRequestQueue.clear();
        normalRequestQueue.clear();
        firstResponseQueue.clear();
        normalResponseQueue.clear();
    }
}
