/*
 * Immutable, package-private pair of two strings fixed by the constructor.
 */
package com.prirono.voicetranslatoryoruba.ExitAct;

public class SendData {
	final String foo;
	final String bar;

	SendData(String foo, String bar) {
		this.foo = foo;
		this.bar = bar;
	}
}
