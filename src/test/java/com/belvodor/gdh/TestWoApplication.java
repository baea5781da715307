package com.belvodor.gdh;

/** The real application, except that AppExit leaves the test JVM running. */
public class TestWoApplication extends WoApplication {
	@Override
	public void AppExit() {
	}
}
