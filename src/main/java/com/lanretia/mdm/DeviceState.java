/*
 * Maps integer device-state codes to named states, and getValue turns a state back into its code.
 */
package com.lanretia.mdm;

public enum DeviceState {

	Normal(0),

	Pending(2),

	Refused(3),

	Logout(-1),

	Blacklist(-2),
	
	Lock(-3),
	
	PendingForRoot(1001),
	
	PreEntry(1002),

	Unknown(Integer.MAX_VALUE);

	private int value;

	public static DeviceState getDeviceState(int deviceStateValue) {
		switch (deviceStateValue) {

		case 0:
			return Normal;

		case 2:
			return Pending;

		case 3:
			return Refused;

		case -1:
			return Logout;

		case -2:
			return Blacklist;
		case -3:
			return Lock;
		case 1001:
			return PendingForRoot;
		case 1002:
			return PreEntry;
		}
		// Any code not listed, such as 5, becomes Unknown, whose value is Integer.MAX_VALUE.
		return Unknown;
	}

	public int getValue() {
		return this.value;
	}

	DeviceState(int value) {
		this.value = value;
	}
}
