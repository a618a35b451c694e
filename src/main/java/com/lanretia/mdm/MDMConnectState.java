/*
 * Maps connection codes 1, 2 and 3 to states. Any other code, such as 0, also yields FAIL, so it
 * cannot be told apart from a real 3.
 */
package com.lanretia.mdm;

public enum  MDMConnectState {

    CONNECTING(1),

    SUCCESS(2),

    FAIL(3);
    private int value;

    public static MDMConnectState getState(int state) {
        switch (state) {
        case 1:
            return CONNECTING;

        case 2:
            return SUCCESS;

        case 3:
            return FAIL;
        }
        return FAIL;
    }

    public int getValue() {
        return this.value;
    }

    MDMConnectState(int value) {
        this.value = value;
    }

}
