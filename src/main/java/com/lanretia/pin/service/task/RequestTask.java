/*
 * Single-method task contract: run takes no input and returns nothing.
 */
package com.lanretia.pin.service.task;

public interface RequestTask {
    void run();
}
